/*
 * Row marker with no data, tagged SearchHeader, which is the same tag SearchHeaderViewModel
 * reports.
 */
package com.zalridor.androidapp.model.viewModel.recycleItem

import com.zalridor.androidapp.model.viewModel.RecyclerItemViewModelType

class GlobalSearchHeaderViewModel : BaseRecyclerItemViewModel {
    override val viewModelType: RecyclerItemViewModelType
        get() = RecyclerItemViewModelType.SearchHeader
}
