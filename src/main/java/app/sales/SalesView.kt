/*
 * The screen callbacks the sales presenter uses to show categories and pages and to switch between
 * the loading and content states.
 */
package app.sales

import app.base.BaseView
import com.zalridor.androidapp.model.viewModel.CategoryViewModel

interface SalesView: BaseView {
    fun setCategories(categories: List<CategoryViewModel>)
    fun setQueryParameters(queryParameters: List<QueryParameters>)
    fun showSalesLayout()
    fun showContent()
    fun hideProgress()
}
