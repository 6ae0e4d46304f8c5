package app.item3

import app.crash.CrashReporter
import com.zalridor.androidapp.model.item.Item
import com.zalridor.androidapp.model.viewModel.item.ItemViewModel
import com.zalridor.androidapp.model.viewModel.item.SimilarItemViewModel
import com.zalridor.androidapp.util.Shop
import interactor.BaseInteractor
import java.util.concurrent.Callable
import prefs.PreferenceStore
import rd.b_2
import rd.l_2
import rd.s_2
import app.item4.AliexpressItemRepository
import app.item4.CommonRepository
import app.item4.FavoritesSyncManager
import app.item4.ItemLoader
import session.AuthManager

class ItemInteractor(
        sharedPreferenceHelper: PreferenceStore,
        private val aliexpressRepository: AliexpressItemRepository,
        private val authRepository: FavoritesSyncManager,
        private val torlavoRepository: ItemLoader,
        private val commonRepository: CommonRepository,
        private val authManager: AuthManager)
    : BaseInteractor(sharedPreferenceHelper) {

    fun addItem(id: String, shop: Shop) {
        commonRepository.addItem(id, shop)
    }

    fun addToFavorites(itemViewModel: ItemViewModel): s_2<ItemViewModel> {
        return authRepository.addFavorite(itemViewModel.shop, itemViewModel.id)
                .u(Callable<ItemViewModel> {
                    val item = commonRepository.getItem(itemViewModel.shop, itemViewModel.id)
                    if (item == null) itemViewModel else itemToItemViewModel(item)
                })
                .g { aliexpressRepository.markFavorite(itemViewModel.shop, itemViewModel.id) }
    }

    fun removeItem(id: String, shop: Shop) {
        // The argument order is (shop, id), the reverse of addItem here.
        commonRepository.removeItem(shop, id)
    }

    fun findItem(model: ItemViewModel?): Item? {
        // A null model returns null without querying the repository.
        model?:return null
        return commonRepository.getItem(model.shop, model.id)
    }

    private fun loadAliItem(url: String?, id: String?): l_2<ItemViewModel> {
        CrashReporter.log2("loadAliItem url is $url")
        return aliexpressRepository.loadItemFromUrl(url, id)
                .y { aliModelToItemViewModel(it.itemAliModel).apply { mainInfoLoaded = it.isItemInfoLoaded } }
    }

    private fun loadTorlavoItem(url: String?): l_2<ItemViewModel> {
        return torlavoRepository.loadItemFromUrl(url)
                .y { torlavoItemToItemViewModel(it) }
    }

    fun loadItem(url: String?, shop: Shop, id: String?): l_2<ItemViewModel> {
        // Any shop other than AliExpress goes to the torlavo loader, and that path ignores id.
        return if (shop == Shop.AliExpress)
            loadAliItem(url, id)
        else
            loadTorlavoItem(url)
    }

    fun loadItemInfo(id: String?, shop: Shop): l_2<ItemViewModel> {
        return if (shop == Shop.AliExpress)
            // Only the AliExpress path copies isItemInfoLoaded into mainInfoLoaded. The other path
            // does not set it here.
            aliexpressRepository.loadAliItemById(id).y { aliModelToItemViewModel(it.itemAliModel).apply { mainInfoLoaded = it.isItemInfoLoaded } }
        else
            torlavoRepository.loadStoredItem(id).y { torlavoItemToItemViewModel(it) }
    }

    fun removeFromFavorites(item: ItemViewModel): b_2 {
        return if (authManager.isLoggedIn())
            // Signed-in users delete the favorite through authRepository, with unmarkFavorite
            // chained through h. When signed out, removal and unmarking run at call time, not
            // inside the returned value.
            authRepository.deleteFavorite(item.shop, item.id).h { aliexpressRepository.unmarkFavorite(item.shop, item.id)}
        else {
            // Not signed in: only the locally stored item is updated
            aliexpressRepository.removeItem(item.shop, item.id)
            aliexpressRepository.unmarkFavorite(item.shop, item.id)
            b_2.e()
        }
    }

    fun trackSimilarItem(similarItem: SimilarItemViewModel) {
        aliexpressRepository.saveSimilarItem(similarItem)
    }
}
