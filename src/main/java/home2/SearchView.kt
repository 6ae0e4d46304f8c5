/*
 * Calls that HomePresenter makes on its view to switch children and show search results.
 */
package home2

import app.base.BaseView
import com.zalridor.androidapp.model.viewModel.recycleItem.SearchItemViewModel

interface SearchView : BaseView {

    fun showItemsTabs()

    fun setRefreshing(isRefreshing: Boolean)

    fun showSearchResults(items: List<SearchItemViewModel>)
}
