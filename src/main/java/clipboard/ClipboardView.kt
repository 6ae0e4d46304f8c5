/*
 * Callbacks the presenter uses to drive the clipboard popup.
 */
package clipboard

import com.zalridor.androidapp.model.viewModel.item.ItemViewModel

import app.base.BaseView

interface ClipboardView : BaseView {
    fun showItem(item: ItemViewModel)
    fun showError()
    fun openItem()
}
