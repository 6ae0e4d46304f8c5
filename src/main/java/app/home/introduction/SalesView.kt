/*
 * Receives the sales items the presenter loaded, or an empty list.
 */
package app.home.introduction

import app.base.BaseView
import com.zalridor.androidapp.model.viewModel.recycleItem.SalesItemViewModel

interface SalesView : BaseView {
    fun showSalesItems(salesResultItems: MutableList<SalesItemViewModel>)
}
