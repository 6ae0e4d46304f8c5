/*
 * Lets the fragment push a new item or a clear to the current adapter.
 */
package app.item.similar

import com.zalridor.androidapp.model.viewModel.item.ItemViewModel

interface SimilarView {
    fun setItem(item: ItemViewModel)
    fun clear()
}
