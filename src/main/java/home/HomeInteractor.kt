/*
 * Facade that the presenter calls. Login state comes from commonRepository, while favorites sync
 * and typed event streams come from the FavoritesUpdater. The preference store is passed to
 * BaseInteractor.
 */
package home

import app.currency.sync.CurrencyRateSync
import app.currency.sync.FavoritesUpdater
import app.item4.CommonRepository
import app.item4.FavoritesSyncManager
import app.base.BaseInteractor
import prefs.PreferenceStore
import session.AuthManager

class HomeInteractor(
    private val commonRepository: CommonRepository,
    authRepository: FavoritesSyncManager,
    authManager: AuthManager,
    private val favoritesSyncManager: FavoritesUpdater,
    currencyRatesManager: CurrencyRateSync,
    sharedPreferenceHelper: PreferenceStore
) : BaseInteractor(sharedPreferenceHelper) {
    
    fun isLoggedIn(): Boolean = commonRepository.isLoggedIn()
    fun syncFavorites() = favoritesSyncManager.fullFavoritesSync()
    /**
     * Returns the updater's stream of events of the given class, for HomePresenter to subscribe
     * to.
     */
    fun <T : Any> observeEvent(eventType: Class<T>) = favoritesSyncManager.eventsOfType(eventType)
}
