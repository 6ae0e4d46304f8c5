/*
 * Callbacks the presenter uses to drive the sales screen: the loading state, initial and replaced
 * item lists, the load-more row, dialog tags and the category price range.
 */
package sales

import app.base.BaseView
import com.zalridor.androidapp.model.viewModel.recycleItem.SalesItemViewModel

interface SalesView : BaseView {

    fun hideLoading()

    fun setInitialItems(items: List<SalesItemViewModel>)

    fun showLoading()

    fun showDialog(tag: Int)

    fun replaceItems(items: List<SalesItemViewModel>)

    fun showLoadMore()

    fun updateCategoryFilter(categoryId: Long, minPrice: Int, maxPrice: Int)
}
