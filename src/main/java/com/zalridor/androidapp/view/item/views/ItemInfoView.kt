/*
 * A ConstraintLayout that inflates the item_info layout once at construction and holds it as its
 * single child.
 */
package com.zalridor.androidapp.view.item.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.zalridor.androidapp.R

class ItemInfoView @JvmOverloads constructor(
    context: Context, set: AttributeSet?
): ConstraintLayout(
    context,
    set
) {

    init {
        inflateInfo()
    }

    private fun inflateInfo() {
        // With a null root, the inflated view carries no layout params, so addView gives it
        // default ones.
        val view = inflate(context, R.layout.item_info, null)
        addView(view)
    }

}
