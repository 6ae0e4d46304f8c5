/*
 * A recycler item shown when a search finds nothing; it carries the query text, and its type is
 * fixed to SearchNoResults.
 */
package com.zalridor.androidapp.model.viewModel.recycleItem

import com.zalridor.androidapp.model.viewModel.RecyclerItemViewModelType

class SearchNoResultsViewModel(
        val query: String
) : BaseRecyclerItemViewModel {
    override val viewModelType: RecyclerItemViewModelType
        get() = RecyclerItemViewModelType.SearchNoResults
}
