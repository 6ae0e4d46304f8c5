package com.zalridor.androidapp.view.search

import androidx.recyclerview.widget.LinearLayoutManager

class SearchFragmentLayoutManager protected constructor() : LinearLayoutManager(null) {

    /**
     * Defaults to false, so the list cannot scroll until a caller enables it.
     */
    var scrollEnabled: Boolean = false

    // Scrolling is allowed only while scrollEnabled is set
    override fun canScrollVertically(): Boolean {
        return scrollEnabled
    }
}
