/*
 * Header row model holding the current SortOption and whether a filter is on (false unless given),
 * tagged SalesHeader.
 */
package com.zalridor.androidapp.model.viewModel.recycleItem

import com.zalridor.androidapp.model.viewModel.RecyclerItemViewModelType
import app.ui.category.SortOption

class SalesHeaderViewModel(
    val sortType: SortOption,
    val isFilterOn: Boolean = false
) : BaseRecyclerItemViewModel {
    override val viewModelType: RecyclerItemViewModelType
        get() = RecyclerItemViewModelType.SalesHeader
}
