/*
 * Combines the item repositories into the operations an item screen needs: loading an item by URL
 * or by id, adding and removing stored items, and changing favorite status. Each load picks the
 * AliExpress repository or the torlavo loader by Shop and maps the result to an ItemViewModel,
 * setting isMainInfoLoaded on the AliExpress path. Favorite changes go through the sync manager
 * and then mark or unmark the item in the AliExpress repository, except removal without a login,
 * which skips the sync manager.
 */
package app.item3

import app.crash.CrashReporter
import com.zalridor.androidapp.model.item.Item
import com.zalridor.androidapp.model.viewModel.item.ItemViewModel
import com.zalridor.androidapp.model.viewModel.item.SimilarItemViewModel
import com.zalridor.androidapp.util.Shop
import app.base.BaseInteractor
import com.zalridor.androidapp.model.viewModel.item.aliModelToItemViewModel
import com.zalridor.androidapp.model.viewModel.item.itemToItemViewModel
import com.zalridor.androidapp.model.viewModel.item.torlavoItemToItemViewModel
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import java.util.concurrent.Callable
import prefs.PreferenceStore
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

    /**
     * The Callable runs after addFavorite completes and prefers the stored copy of the item; if
     * none is stored, the caller's model is returned as is. The local favorite mark is set only
     * after that value is produced, so a failed add leaves it unset.
     */
    fun addToFavorites(itemViewModel: ItemViewModel): Single<ItemViewModel> {
        return authRepository.addFavorite(itemViewModel.shop, itemViewModel.id)
                .toSingle(Callable<ItemViewModel> {
                    val item = commonRepository.getItem(itemViewModel.shop, itemViewModel.id)
                    if (item == null) itemViewModel else itemToItemViewModel(item)
                })
                .doOnSuccess { aliexpressRepository.markFavorite(itemViewModel.shop, itemViewModel.id) }
    }

    /**
     * The argument order differs from addItem: CommonRepository.removeItem takes shop first.
     */
    fun removeItem(id: String, shop: Shop) {
        commonRepository.removeItem(shop, id)
    }

    fun findItem(model: ItemViewModel?): Item? {
        // A null model returns null without querying the repository.
        model?:return null
        return commonRepository.getItem(model.shop, model.id)
    }

    private fun loadAliItem(url: String?, id: String?): Observable<ItemViewModel> {
        CrashReporter.log2("loadAliItem url is $url")
        // The loaded result's isItemInfoLoaded flag is copied onto the new view model as
        // isMainInfoLoaded.
        return aliexpressRepository.loadItemFromUrl(url, id)
                .map { aliModelToItemViewModel(it.itemAliModel).apply { isMainInfoLoaded = it.isItemInfoLoaded } }
    }

    private fun loadTorlavoItem(url: String?): Observable<ItemViewModel> {
        return torlavoRepository.loadItemFromUrl(url)
                .map { torlavoItemToItemViewModel(it) }
    }

    fun loadItem(url: String?, shop: Shop, id: String?): Observable<ItemViewModel> {
        // Any shop other than AliExpress goes to the torlavo loader, and that path ignores id.
        return if (shop == Shop.AliExpress)
            loadAliItem(url, id)
        else
            loadTorlavoItem(url)
    }

    /**
     * Splits by shop the same way as loadItem, but by id; the torlavo branch calls loadStoredItem
     * instead of fetching from a URL.
     */
    fun loadItemInfo(id: String?, shop: Shop): Observable<ItemViewModel> {
        return if (shop == Shop.AliExpress)
            aliexpressRepository.loadAliItemById(id).map { aliModelToItemViewModel(it.itemAliModel).apply { isMainInfoLoaded = it.isItemInfoLoaded } }
        else
            torlavoRepository.loadStoredItem(id).map { torlavoItemToItemViewModel(it) }
    }

    fun removeFromFavorites(item: ItemViewModel): Completable {
        // When logged in, the local mark is cleared only after the remote delete completes, so a
        // failed delete leaves it set.
        return if (authManager.isLoggedIn())
            authRepository.deleteFavorite(item.shop, item.id).doOnComplete { aliexpressRepository.unmarkFavorite(item.shop, item.id)}
        else {
            // Not signed in: only the locally stored item is updated
            aliexpressRepository.removeItem(item.shop, item.id)
            aliexpressRepository.unmarkFavorite(item.shop, item.id)
            // Returned already completed because the local calls above have run by the time it is
            // created.
            Completable.complete()
        }
    }

    fun trackSimilarItem(similarItem: SimilarItemViewModel) {
        aliexpressRepository.saveSimilarItem(similarItem)
    }
}
