package com.zalridor.androidapp.view.navigation.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zalridor.androidapp.R
import com.zalridor.androidapp.view.navigation.NavigationTab

/**
 * The main screen's bottom bar. Its items are the child views the layout gives it; a tap on one
 * reports the child's id to the listener, and [setSelectedTab] marks the item of a tab.
 */
class CustomBottomNavigationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    interface OnItemSelectedListener {
        fun onItemSelected(itemId: Int)
    }

    private var listener: OnItemSelectedListener? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        for (i in 0 until childCount) {
            val item = getChildAt(i)
            item.setOnClickListener { listener?.onItemSelected(item.id) }
        }
    }

    fun setOnNavigationItemSelectedListener(listener: OnItemSelectedListener) {
        this.listener = listener
    }

    fun setSelectedTab(tab: NavigationTab) {
        val selectedId = when (tab) {
            NavigationTab.HOME -> R.id.navigation_home
            NavigationTab.SEARCH -> R.id.navigation_search
            NavigationTab.SALES -> R.id.navigation_sales
            NavigationTab.SETTINGS -> R.id.navigation_settings
        }
        for (i in 0 until childCount) {
            val item = getChildAt(i)
            item.isSelected = item.id == selectedId
            (item as? TextView)?.setTextColor(
                ContextCompat.getColor(context, if (item.isSelected) R.color.colorPrimary else R.color.grey_02)
            )
        }
    }
}
