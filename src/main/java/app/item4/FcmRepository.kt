package app.item4

import android.content.Context
import app.api.ZalridorRepository
import app.migration.ItemRepository
import app.utils.AppUtils
import prefs.PreferenceStore
import session.AuthManager

/**
 * Keeps the push token (stored in preferences) registered with the app's backend for the
 * signed-in account, with the language and currency that price messages are written in.
 */
class FcmRepository(
    private val context: Context,
    private val backendRepository: ZalridorRepository,
    private val itemRepository: ItemRepository,
    private val preferences: PreferenceStore,
    private val authManager: AuthManager
) {
    /** Registers the stored token for the signed-in account; the language sent is remembered. */
    fun updateUser() {
        val token = preferences.fcmToken
        if (!authManager.isLoggedIn || token == null) return
        val language = AppUtils.getSupportedLocale().language
        preferences.language = language
        backendRepository.registerFcmToken(authManager.token, token, language, itemRepository.resolveCurrencyCode().code)
    }

    /** A new token from the push service (already stored) is registered. */
    fun syncFcmToken() = updateUser()

    /** Run after every login: the token is registered again, now for the new account. */
    fun reset() = updateUser()

    /** Takes the token off the signed-in account, so no more price messages come; the device keeps it for the next sign-in. */
    fun clearToken() {
        val token = preferences.fcmToken ?: return
        if (authManager.isLoggedIn) backendRepository.deleteFcmToken(authManager.token, token)
    }
}
