/*
 * Row marker with no data, tagged RateThisApp; it carries no fields, only the type tag.
 */
package com.zalridor.androidapp.model.viewModel.recycleItem

import com.zalridor.androidapp.model.viewModel.RecyclerItemViewModelType

class RateThisAppViewModel : BaseRecyclerItemViewModel {
    override val viewModelType: RecyclerItemViewModelType
        get() = RecyclerItemViewModelType.RateThisApp
}
