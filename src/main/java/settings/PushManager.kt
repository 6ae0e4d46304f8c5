package settings

import app.api.ZalridorRepository
import app.di.CoreComponent
import app.item4.FcmRepository
import prefs.PreferenceStore
import session.AuthManager

/**
 * The push registration that the settings switch and currency picker drive: register() sends the
 * stored push token to the backend for the signed-in account (with the current language and
 * currency, through FcmRepository); unregister() takes it off the account but keeps it on the
 * device, so a later register() can send it again.
 */
class PushManager(
    private val fcmRepository: FcmRepository,
    private val backendRepository: ZalridorRepository,
    private val authManager: AuthManager,
    private val preferences: PreferenceStore
) {
    fun register() = fcmRepository.updateUser()

    fun unregister() {
        val token = preferences.fcmToken ?: return
        if (authManager.isLoggedIn) backendRepository.deleteFcmToken(authManager.token, token)
    }
}

fun CoreComponent.pushManager() = PushManager(getNetworkClient(), getAnalyticsTracker(), getConfig(), getPreferences())
