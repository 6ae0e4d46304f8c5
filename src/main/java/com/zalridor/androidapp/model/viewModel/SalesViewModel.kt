package com.zalridor.androidapp.model.viewModel

import com.zalridor.androidapp.model.viewModel.recycleItem.SalesItemViewModel

/**
 * Shows sales for category (including page, if it is a last page)
 */
data class SalesViewModel(var items: List<SalesItemViewModel>, var globalMin: Float?, var globalMax: Float?, var lastPage: Boolean? = true, val categoryViewModel: CategoryViewModel? = null)
