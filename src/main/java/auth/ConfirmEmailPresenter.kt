/*
 * Confirms an email with the secret it is given. On success it records analytics, logs in with the
 * returned email, username and token, resets push registration, refreshes favorites, and then
 * notifies the view. Any error only calls onConfirmError.
 */
package auth

import analytics.AnalyticsTracker
import analytics.EventName
import analytics.ScreenName
import app.auth.LoginProvider
import app.model.UserAccount
import com.zalridor.androidapp.data.source.remote.model.auth.EmailConfirmResponse
import app.base.BasePresenter
import app.base.Callback
import session.AuthManager

class ConfirmEmailPresenter(private val interactor: AuthInteractor,
                            private val analytics: AnalyticsTracker,
                            private val authManager: AuthManager): BasePresenter<ConfirmEmailView>() {

    fun confirmEmail(secret: String) {
        subscribe(interactor.confirmEmail(secret), object: Callback<EmailConfirmResponse>() {
            override fun onSuccess(result: EmailConfirmResponse) {
                analytics.trackEvent(ScreenName.AUTH, EventName.CONFIRMED)
                // The provider is always EMAIL here, because this path only follows email
                // registration.
                val userAccount = UserAccount(LoginProvider.EMAIL.value,
                    result.getEmail(), result.getUsername())
                authManager.login(userAccount, result.getToken())
                interactor.resetPushRegistration()
                interactor.syncFavorites()
                // view is nullable, so a view detached before the response arrives receives no
                // callback.
                view?.onEmailConfirmed()
            }
            override fun onError(throwable: Throwable) {
                view?.onConfirmError()
            }
        })
    }

}
