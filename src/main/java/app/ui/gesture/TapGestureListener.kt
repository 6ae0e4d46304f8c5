/*
 * Forwards confirmed single taps and double taps to optional handlers that run with the event as
 * receiver; a missing handler reports the event as unhandled.
 */
package app.ui.gesture

import android.view.GestureDetector
import android.view.MotionEvent

class TapGestureListener(
    private val singleTapHandler: (MotionEvent.() -> Boolean)?,
    private val doubleTapHandler: (MotionEvent.() -> Boolean)?
): GestureDetector.SimpleOnGestureListener() {

    override fun onDoubleTap(event: MotionEvent): Boolean {
        return doubleTapHandler?.invoke(event) ?: false
    }

    override fun onSingleTapConfirmed(event: MotionEvent): Boolean {
        return singleTapHandler?.invoke(event) ?: false
    }
}
