/*
 * Common contract for list rows: each row reports its RecyclerItemViewModelType tag.
 */
package com.zalridor.androidapp.model.viewModel.recycleItem

import com.zalridor.androidapp.model.viewModel.RecyclerItemViewModelType

interface BaseRecyclerItemViewModel {
    val viewModelType: RecyclerItemViewModelType
}
