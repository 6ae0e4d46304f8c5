/*
 * Keeps the attached view under an AppBarLayout, shifted down by the toolbar height, and updates
 * that shift whenever the app bar's position changes.
 */
package com.zalridor.androidapp.view.item.tabView

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.zalridor.androidapp.R
import com.google.android.material.appbar.AppBarLayout

class TabLayoutBehaviorOld(
    context: Context,
    attrs: AttributeSet
) : AppBarLayout.ScrollingViewBehavior(
    context,
    attrs
) {
    /**
     * getDimension returns pixels, and truncating to Int drops any fraction.
     */
    private val toolbarHeight: Int = context.resources.getDimension(
        R.dimen.custom_toolbar_height
    ).toInt()

    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        return dependency is AppBarLayout
    }

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        val scroll = -dependency.y.toInt()
        // Once the app bar has scrolled past the toolbar height, the terms reduce to y plus
        // scroll, which is only the fractional part of y, so the child stays at the top.
        if (scroll > toolbarHeight) {
            child.translationY = dependency.y + toolbarHeight + (scroll - toolbarHeight)
        } else {
            child.translationY = dependency.y + toolbarHeight
        }
        return true
    }

}
