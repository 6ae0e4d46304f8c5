/*
 * Reads the currency code from CurrencyProvider and clears the stored FCM token through
 * FcmRepository.
 */
package settings

import app.item4.CurrencyProvider
import app.item4.FcmRepository

class SettingsInteractor(
        private val fcmRepository: FcmRepository,
        private val userRepository: CurrencyProvider
) {
    fun currencyCode(): String = userRepository.currencyCode
    fun clearFcmToken() = fcmRepository.clearToken()
}
