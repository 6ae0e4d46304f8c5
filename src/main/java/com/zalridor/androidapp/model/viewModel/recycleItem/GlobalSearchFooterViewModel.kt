/*
 * Row marker with no data, tagged SearchFooter; the type tag is its only content.
 */
package com.zalridor.androidapp.model.viewModel.recycleItem

import com.zalridor.androidapp.model.viewModel.RecyclerItemViewModelType

class GlobalSearchFooterViewModel : BaseRecyclerItemViewModel {
    override val viewModelType: RecyclerItemViewModelType
        get() = RecyclerItemViewModelType.SearchFooter
}
