/*
 * A stateless recycler item whose only job is to report the SpinningProgress view type to the
 * list.
 */
package com.zalridor.androidapp.model.viewModel.recycleItem

import com.zalridor.androidapp.model.viewModel.RecyclerItemViewModelType

class SpinningProgressViewModel : BaseRecyclerItemViewModel{
    override val viewModelType: RecyclerItemViewModelType
        get() = RecyclerItemViewModelType.SpinningProgress
}
