package util

import android.os.Handler
import android.os.Looper

/**
 * Runs a block later on the main thread, after the work already queued there.
 */
class Poster {
    private val handler = Handler(Looper.getMainLooper())

    fun post(block: () -> Unit) {
        handler.post(block)
    }
}
