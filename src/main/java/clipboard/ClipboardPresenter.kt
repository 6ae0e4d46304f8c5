/*
 * Loads the item for the clipboard popup and routes the result, or the open request, back to its
 * view.
 */
package clipboard

import com.zalridor.androidapp.model.viewModel.item.ItemViewModel

import app.base.Callback
import app.base.BasePresenter

class ClipboardPresenter(private val clipboardInteractor: ItemLoader) : BasePresenter<ClipboardView>() {

    /**
     * The callback sends a failure to showError and a success to showItem.
     */
    fun loadItem(itemId: String) {
        subscribe(clipboardInteractor.loadItemViewModel(itemId),
            object : Callback<ItemViewModel>() {
                override fun onError(throwable: Throwable) {
                    view.showError()
                }

                override fun onSuccess(item: ItemViewModel) {
                    view.showItem(item)
                }
            })
    }

    fun openItem() {
        view.openItem()
    }
}
