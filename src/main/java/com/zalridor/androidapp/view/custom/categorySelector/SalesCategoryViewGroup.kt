/*
 * A LinearLayout that inflates the category_view_group layout and adds it as its only child when
 * constructed, and holds an optional Delegate that declares no callbacks yet.
 */
package com.zalridor.androidapp.view.custom.categorySelector

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.zalridor.androidapp.R

class SalesCategoryViewGroup(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {


    interface Delegate {

    }

    var delegate: Delegate? = null
    lateinit var view: View

    init {
        inflateView()
    }

    private fun inflateView() {
        view = View.inflate(context, R.layout.category_view_group, null)
        this.addView(view)
    }

}
