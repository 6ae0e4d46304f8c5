/*
 * Connects favorites-updater events to HomeView and starts a full favorites sync when the stored
 * update time is stale.
 */
package home

import app.currency.sync.FavoritesUpdaterEvent
import app.utils.AppUtils
import prefs.PreferenceStore
import app.base.BasePresenter
import app.base.EventCallback
import session.AuthManager
import java.util.Calendar

class HomePresenter(
    private val sharedPreferenceHelper: PreferenceStore,
    private val interactor: HomeInteractor,
    private val authManager: AuthManager
) : BasePresenter<HomeView>() {
    
    fun isUserLoggedIn(): Boolean = interactor.isLoggedIn()

    fun loadFavoritesIfStale() {
        // The subscription is made before any sync starts, so events from that sync reach the
        // view. Updating events show progress; finished ones refresh content before hiding
        // progress.
        this.subscribe(
            this.interactor.observeEvent(FavoritesUpdaterEvent::class.java),
            object : EventCallback<FavoritesUpdaterEvent> {
                override fun onEvent(event: FavoritesUpdaterEvent) {
                    if (event.isUpdating) {
                        this@HomePresenter.view?.showUpdating()
                    } else {
                        this@HomePresenter.view?.showContent()
                        this@HomePresenter.view?.hideUpdating()
                    }
                }
            })

        // 1800000 ms is thirty minutes. A last update 20 minutes ago gives 1,200,000, which is not
        // above the limit, so no sync runs. A sync also needs a network connection and a logged-in
        // AuthManager.
        if (Calendar.getInstance().time.time - this.sharedPreferenceHelper.favoritesUpdateTime > 1800000 && AppUtils.isNetworkConnected() && this.authManager.isLoggedIn()) {
            this.interactor.syncFavorites()
        }
    }
}
