/*
 * Loads home sales items from SalesRepository through subscribe and hands them to the view as a
 * mutable list. On error it runs the base error handling first and then sends an empty list, so
 * the view hides its sales block.
 */
package app.home.introduction

import app.sales.SalesRepository
import com.zalridor.androidapp.model.viewModel.recycleItem.SalesItemViewModel
import app.base.BasePresenter
import app.base.Callback

class SalesPresenter(private val interactor: SalesRepository) : BasePresenter<SalesView>() {

    fun loadSalesItems() {
        subscribe(interactor.loadHomeItems(), object : Callback<List<SalesItemViewModel>>() {
            override fun onError(throwable: Throwable) {
                super.onError(throwable)
                view.showSalesItems(mutableListOf())
            }

            override fun onSuccess(salesResultItems: List<SalesItemViewModel>) {
                view.showSalesItems(salesResultItems.toMutableList())
            }
        })
    }

    fun clear() {
    }
}
