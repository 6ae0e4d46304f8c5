package utils

import android.content.Context
import app.utils.AppUtils
import java.util.Locale

object GdprChecker {
    /** The EU/EEA countries and the UK and Switzerland, where collecting user data needs consent. */
    private val consentCountries = setOf(
        "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV",
        "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE", "IS", "LI", "NO", "GB", "CH"
    )

    fun isConsentRequired(context: Context): Boolean =
        AppUtils.getCountryCode(context).uppercase(Locale.ENGLISH) in consentCountries
}
