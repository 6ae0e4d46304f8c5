/*
 * Header row model carrying a search SortType and a filter flag that defaults to false, tagged
 * SearchHeader like GlobalSearchHeaderViewModel.
 */
package com.zalridor.androidapp.model.viewModel.recycleItem

import com.zalridor.androidapp.model.viewModel.RecyclerItemViewModelType
import app.search.SortType

class SearchHeaderViewModel(
    val sortType: SortType,
    val isFilterOn: Boolean = false
) : BaseRecyclerItemViewModel {
    override val viewModelType: RecyclerItemViewModelType
        get() = RecyclerItemViewModelType.SearchHeader
}
