/*
 * Positions the attached view in a CoordinatorLayout below any AppBarLayout, offset by the toolbar
 * height, and re-applies that offset each time the app bar moves.
 */
package com.zalridor.androidapp.view.item.tabView

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.zalridor.androidapp.R
import com.google.android.material.appbar.AppBarLayout

class TabLayoutBehavior(
    context: Context,
    attrs: AttributeSet
) : AppBarLayout.ScrollingViewBehavior(
    context,
    attrs
) {
    private val toolbarHeight: Int = context.resources.getDimension(R.dimen.custom_toolbar_height).toInt()

    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        return dependency is AppBarLayout
    }

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {

        // Example with a 56px toolbar: y -30 gives scroll 30 and a translation of 26; y -80 takes
        // the first branch, -80+56+24, so the child sits at 0.
        val scroll = -dependency.y.toInt()

        if (scroll > toolbarHeight) {
            child.translationY = dependency.y + toolbarHeight + (scroll - toolbarHeight)
        } else {
            child.translationY = dependency.y + toolbarHeight
        }

        return true
    }

}
