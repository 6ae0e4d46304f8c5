package app.item3

import app.base.BaseView
import com.zalridor.androidapp.model.viewModel.item.ItemViewModel
import com.zalridor.androidapp.model.viewModel.item.SimilarItemViewModel
import com.zalridor.androidapp.view.item.ItemTab

/**
 * Content states each have separate show and hide calls, rather than one call taking a
 * flag.
 */
interface ItemView : BaseView {
    val adapter : ItemTab?
    fun showFavoriteState()
    fun setFavorite(inFavorites:Boolean)
    fun showError()
    fun openSignIn()
    fun showEmpty()
    fun showContent()
    fun hideContent()
    fun showItem(item: ItemViewModel?)
    fun close()
    fun showSimilarItems(items: List<SimilarItemViewModel>)
    fun showConnecting()
    fun showInternetError()
}
