package tracking

import android.content.Context

/**
 * Start-up of a further tracker that App.initAnalytics prepares and starts (with no listener).
 * The first commit names no tracker behind it and reads nothing from it, so both calls do nothing.
 */
object TrackingManager {
    @JvmStatic
    fun prepare() {
    }

    @JvmStatic
    fun start(context: Context, listener: Any?) {
    }
}
