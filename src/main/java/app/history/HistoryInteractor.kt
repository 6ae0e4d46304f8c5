/*
 * Supplies the history presenter with item data from CommonRepository as view models. When the
 * user is logged in, favorite removal goes to FavoritesSyncManager; otherwise it goes to local
 * storage. getItems() returns favoriteItems unsorted, while getSortedItems() returns historyItems
 * newest saved first.
 */
package app.history

import analytics.AnalyticsTracker
import com.zalridor.androidapp.model.item.Item
import com.zalridor.androidapp.model.viewModel.item.ItemViewModel
import com.zalridor.androidapp.util.Shop
import app.base.BaseInteractor
import io.reactivex.Completable
import prefs.PreferenceStore
import app.item4.CommonRepository
import app.item4.FavoritesSyncManager
import session.AuthManager
import app.currency.sync.FavoritesUpdater
import java.util.Comparator

class HistoryInteractor(
        private val commonRepository: CommonRepository,
        private val authRepository: FavoritesSyncManager,
        analytics: AnalyticsTracker,
        private var authManager: AuthManager,
        sharedPreferenceHelper: PreferenceStore,
        private val favoritesSyncManager: FavoritesUpdater
) : BaseInteractor(sharedPreferenceHelper) {

    fun deleteItem(shop: Shop, itemId: String) {
        commonRepository.deleteItem(shop, itemId)
    }

    fun getItems() =
            commonRepository.favoriteItems.toViewModels()

    fun getSortedItems() =
            commonRepository.historyItems.toMutableList().sortedWith(NewestFirstComparator).toViewModels()

    /**
     * When logged out, the local removal happens at call time, before anyone subscribes, and the
     * returned Completable is already complete.
     */
    fun removeFromFavorites(item: ItemViewModel): Completable =
            if (authManager.isLoggedIn) {
                authRepository.deleteFavorite(item.shop, item.id)
            } else {
                commonRepository.removeFavorite(item.shop, item.id)
                Completable.complete()
            }

    fun syncFavorites() {
        favoritesSyncManager.fullFavoritesSync()
    }

    /**
     * Orders by dateSaved descending by reading item2 into dateSaved1. Dates 5 and 9 give
     * compare(5, 9) = 1, so 9 comes first. A null date counts as 0 and sorts after any positive
     * date.
     */
    private object NewestFirstComparator : Comparator<Item> {
        override fun compare(item1: Item, item2: Item): kotlin.Int {
            val dateSaved1 = item2.dateSaved ?: 0L
            val dateSaved2 = item1.dateSaved ?: 0L

            return when {
                dateSaved1 < dateSaved2 -> -1
                dateSaved1 == dateSaved2 -> 0
                else -> 1
            }
        }
    }
}
