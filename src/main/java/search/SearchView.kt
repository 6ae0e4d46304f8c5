/*
 * Declares what a search screen offers its presenter: suggestions, loading state, header
 * visibility, the filter dialog, result refresh and a Context; SearchFragment implements it.
 */
package search

import android.content.Context
import app.base.BaseView
import com.zalridor.androidapp.model.viewModel.recycleItem.SearchSuggestion
import com.zalridor.androidapp.model.Filter

interface SearchView : BaseView {

    fun showSuggestions(suggestions: List<SearchSuggestion>)


    fun onSearchTabOpened()

    val hostContext: Context

    fun showLoading()

    fun updateHeaderVisibility(showHeader: Boolean)

    fun showLoadingList()

    fun showFilters(filter: Filter)

    fun refreshResults()

    fun hideLoading()
}
