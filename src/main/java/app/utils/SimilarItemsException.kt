package app.utils

import com.zalridor.androidapp.model.viewModel.item.SimilarItemViewModel

/**
 * A load that found similar items instead of the item; the item screen shows those.
 */
class SimilarItemsException(val similarItems: MutableList<SimilarItemViewModel>) : Exception()
