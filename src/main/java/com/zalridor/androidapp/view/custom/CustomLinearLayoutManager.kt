/*
 * A linear layout manager whose vertical scrolling can be switched off through setScrollEnabled.
 * It starts enabled and allows scrolling only where the base manager also permits it.
 */
package com.zalridor.androidapp.view.custom

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

class CustomLinearLayoutManager(context: Context) : LinearLayoutManager(
        context) {

    private var scrollEnabled = true

    fun setScrollEnabled(b: Boolean) {
        scrollEnabled = b
    }

    override fun canScrollVertically(): Boolean {
        return scrollEnabled && super.canScrollVertically()
    }

}
