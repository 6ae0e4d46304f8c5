/*
 * Callbacks a view receives for item deletion, unfavouring and error display.
 */
package app.history

import app.base.BaseView
import com.zalridor.androidapp.util.Shop

interface ItemActionListener : BaseView {
    fun onItemDeleted(shop: Shop, itemId: String)
    fun onItemUnfavoured(shop: Shop, itemId: String)
    fun showError()
}
