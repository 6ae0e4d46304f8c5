/*
 * A recycler item for the search loading indicator; headerIsVisible is carried along, and its type
 * is fixed to SearchProgressBar.
 */
package com.zalridor.androidapp.model.viewModel.recycleItem

import com.zalridor.androidapp.model.viewModel.RecyclerItemViewModelType

class SearchProgressBarViewModel(
    val headerIsVisible: Boolean
) : BaseRecyclerItemViewModel {
    override val viewModelType: RecyclerItemViewModelType
        get() = RecyclerItemViewModelType.SearchProgressBar
}
