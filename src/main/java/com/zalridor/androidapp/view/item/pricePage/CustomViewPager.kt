/*
 * A ViewPager whose touch handlers first call shouldBlockTouch with the event's raw screen
 * coordinates. A blocked event returns false from both interception and handling; otherwise the
 * stock ViewPager code runs.
 */
package com.zalridor.androidapp.view.item.pricePage

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class CustomViewPager : ViewPager {

	/**
	 * A null context throws here, because of the !! operator.
	 */
	constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)

	override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
		return if (shouldBlockTouch(event.rawX, event.rawY)) {
			false
		} else {
			super.onInterceptTouchEvent(event)
		}
	}

	override fun onTouchEvent(event: MotionEvent): Boolean {
		return if (shouldBlockTouch(event.rawX, event.rawY)) {
			false
		} else {
			super.onTouchEvent(event)
		}
	}

	// Touches are currently never blocked, so paging works as in a plain ViewPager
	private fun shouldBlockTouch(x: Float, y: Float) = false
}
