package utils

import android.content.Context
import app.utils.AppUtils

/**
 * Tells whether the user's country falls under the GDPR (the EU and the rest of the EEA, plus the
 * United Kingdom), where collecting user data needs consent first.
 */
object GdprChecker {
    private val gdprCountries = setOf(
        "at", "be", "bg", "hr", "cy", "cz", "dk", "ee", "fi", "fr", "de", "gr", "hu", "ie", "it",
        "lv", "lt", "lu", "mt", "nl", "pl", "pt", "ro", "sk", "si", "es", "se",
        "is", "li", "no", "gb"
    )

    @JvmStatic
    fun isConsentRequired(context: Context): Boolean =
        AppUtils.getCountryCode(context) in gdprCountries
}
