/*
 * Mediates between the settings view and the auth and settings data, answering login-state,
 * current-user and currency queries directly.
 */
package settings

import analytics.AnalyticsTracker
import app.utils.ReferralLinkManager
import com.zalridor.androidapp.model.AuthUser
import app.base.BasePresenter
import app.base.ErrorCallback
import io.reactivex.Completable
import prefs.PreferenceStore
import session.AuthManager

class SettingsPresenter(
        sharedPreferenceHelper: PreferenceStore,
        private var interactor: SettingsInteractor,
        private var authManager: AuthManager,
        analytics: AnalyticsTracker,
        referralLinkManager: ReferralLinkManager
) : BasePresenter<ScreenActionsListener>() {
    fun getAuthManager(): AuthManager = authManager
    fun getCurrentUser(): AuthUser = authManager.user
    fun getInteractor() = interactor
    fun currencyCode() = interactor.currencyCode()
    fun isLoggedIn() = authManager.isLoggedIn()

    /**
     * Clears the FCM token and then logs out inside a Completable run by execute, and refreshes
     * the view on completion. If clearFcmToken throws, RxJava routes the error to onError, so
     * logout and the refresh are skipped.
     */
    fun logout() {
        execute(
            Completable.create { completableEmitter ->
                interactor.clearFcmToken()
                authManager.logout()
                completableEmitter.onComplete()
            },
            object : ErrorCallback() {
                override fun onComplete() {
                    getView().refresh()
                }
            }
        )
    }
}
