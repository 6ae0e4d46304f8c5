/*
 * A grid layout manager that reports vertical scrolling as unavailable while scrollEnabled is
 * false, which is its starting value.
 */
package com.zalridor.androidapp.view.custom

import androidx.recyclerview.widget.GridLayoutManager

class CustomGridLayoutManager protected constructor() : GridLayoutManager(null, 0) {

    private var scrollEnabled = false

    override fun canScrollVertically(): Boolean {
        return scrollEnabled && super.canScrollVertically()
    }

}
