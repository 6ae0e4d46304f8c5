package app.sales

import app.base.BasePresenter
import app.base.Callback
import app.ui.category.SortOption
import com.zalridor.androidapp.model.Filter
import com.zalridor.androidapp.model.viewModel.CategoryViewModel

/**
 * Presenter of the Sales tab container: loads the categories that have deals and keeps one
 * QueryParameters (sort and filter) per category page. sort and filter are those of the selected
 * category; the pages read the same QueryParameters objects when they reload.
 */
class SalesFragmentPresenter(private val salesRepository: SalesRepository) : BasePresenter<SalesView>() {

    var queryParameters: List<QueryParameters>? = null
    private var categoryIndex = 0

    /**
     * A page reports its dialogs with its position; only the selected page's are shown.
     */
    val requestCode: Int
        get() = categoryIndex

    var sort: SortOption?
        get() = queryParameters?.getOrNull(categoryIndex)?.sort
        set(value) {
            value?.let { queryParameters?.getOrNull(categoryIndex)?.sort = it }
        }

    val filter: Filter?
        get() = queryParameters?.getOrNull(categoryIndex)?.filter

    fun setCategoryIndex(index: Int) {
        categoryIndex = index
    }

    fun reload() {
        subscribe(salesRepository.loadCategoriesWithSales(), object : Callback<List<CategoryViewModel>>() {
            override fun onSuccess(result: List<CategoryViewModel>) {
                val parameters = result.map { QueryParameters(it, SortOption.Popular, Filter.salesFilter()) }
                queryParameters = parameters
                view?.hideProgress()
                if (parameters.isEmpty()) {
                    view?.showContent()
                    return
                }
                view?.setCategories(result)
                view?.setQueryParameters(parameters)
                view?.showSalesLayout()
            }

            override fun onError(throwable: Throwable) {
                super.onError(throwable)
                view?.hideProgress()
                view?.showContent()
            }
        })
    }
}
