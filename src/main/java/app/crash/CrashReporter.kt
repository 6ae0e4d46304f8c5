package app.crash

import app.utils.NoConnectionException
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.yandex.metrica.YandexMetrica
import retrofit2.HttpException

/**
 * Static class. Responsible for sending crashreports and exceptions to
 * Firebase Crashlytics and Yandex AppMetrica
 */
object CrashReporter {
    /**
     * Adds [text] to the Crashlytics log, so it is attached to the next crash report. Null is ignored.
     */
    @JvmStatic
    fun log2(text: String?) {
        // A null message is skipped rather than logged as text.
        if (text != null) {
            FirebaseCrashlytics.getInstance().log(text)
        }
    }

    @JvmStatic
    fun setKeyValue(key: String?, value: String?) {
        // A null value is stored as the text "null", so the key still shows up in the report.
        FirebaseCrashlytics.getInstance().setCustomKey(key!!, if (value != null) value else "null")
    }

    @JvmStatic
    fun setBooleanKey(key: String, value: Boolean) {
        FirebaseCrashlytics.getInstance().setCustomKey(key, value)
    }

    @JvmStatic
    fun reportThrowable(throwable: Throwable) {
        val message = throwable.message
        if (message != null) {
            // Logged before recordException so the message is attached to this report.
            log2(message)
        }
        // Offline failures, direct or as the cause, are only logged and never reported to either
        // service.
        if (throwable !is NoConnectionException && throwable.cause !is NoConnectionException) {
            YandexMetrica.reportError("CrashReports report error", throwable)
            if (throwable is HttpException) {
                val networkResponse = throwable.response()?.raw()?.networkResponse
                if (networkResponse != null) {
                    // Set before recordException so this report carries the failing request.
                    setKeyValue("Request", networkResponse.request.url.toUrl().toString())
                }
            }
            FirebaseCrashlytics.getInstance().recordException(throwable)
        }
    }
}
