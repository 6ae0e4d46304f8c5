/*
 * A NestedScrollView that checks each touch's screen coordinates against an excluded area and, on
 * a hit, neither intercepts nor consumes the touch.
 */
package com.zalridor.androidapp.view.item

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.widget.NestedScrollView

class CustomNestedScrollView(context: Context?, attrs: AttributeSet?) : NestedScrollView(context!!, attrs) {

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        // Returning false leaves the gesture to the child views instead of starting a scroll.
        return if (isInExcludedArea(event.rawX, event.rawY)) false else super.onInterceptTouchEvent(event)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return if (isInExcludedArea(event.rawX, event.rawY)) false else super.onTouchEvent(event)
    }

    // No area is excluded at the moment, so touches always reach the scroll view.
    private fun isInExcludedArea(x: Float, y: Float): Boolean {
        return false
    }
}
