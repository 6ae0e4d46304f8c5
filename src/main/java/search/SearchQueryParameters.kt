/*
 * Mutable holder of the category, sort and filter sent with each search request.
 */
package search

import com.zalridor.androidapp.model.Filter
import com.zalridor.androidapp.model.viewModel.CategoryViewModel
import app.search.SortType

data class SearchQueryParameters(var category: CategoryViewModel?, var sort: SortType,
        var filter: Filter? = null)
