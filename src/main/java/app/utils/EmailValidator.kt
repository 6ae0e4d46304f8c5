package app.utils

import android.net.Uri
import android.util.Patterns

/**
 * Checks e-mail addresses typed by the user, and reads the webmaster id (utm_source) out of an install referrer.
 */
object EmailValidator {
    @JvmStatic
    fun isValidEmail(email: String?): Boolean =
        !email.isNullOrBlank() && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches()

    @JvmStatic
    fun isValid(email: String?): Boolean = isValidEmail(email)

    /**
     * "utm_source=google-play&utm_medium=organic" gives "google-play"; a referrer without utm_source gives null.
     */
    @JvmStatic
    fun normalizeReferrer(referrer: String?): String? {
        if (referrer.isNullOrBlank()) return null
        val source = Uri.parse("http://referrer/?" + Uri.decode(referrer.trim())).getQueryParameter("utm_source")
        return if (source.isNullOrBlank()) null else source
    }
}
