/*
 * Row model wrapping a list of category view models, tagged CategoriesItem so the list can tell
 * this row kind apart.
 */
package com.zalridor.androidapp.model.viewModel.recycleItem

import com.zalridor.androidapp.model.viewModel.CategoryViewModel
import com.zalridor.androidapp.model.viewModel.RecyclerItemViewModelType

class CategoriesViewModel(val categories: List<CategoryViewModel>) : BaseRecyclerItemViewModel {
    override val viewModelType: RecyclerItemViewModelType
        get() = RecyclerItemViewModelType.CategoriesItem
}
