package com.zalridor.androidapp.view.settings

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import com.zalridor.androidapp.R

/**
 * One row of the settings screen: a title, an optional value on the right (the currency code) and,
 * for rows declared with `app:settingSwitch="true"`, a switch whose changes go to the row's
 * OnCheckedChangeListener.
 */
class SettingItemLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    interface OnCheckedChangeListener {
        fun onCheckedChanged(checked: Boolean)
    }

    private val titleView = TextView(context)
    private val valueView = TextView(context)
    private val switchView = SwitchCompat(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        minimumHeight = (56 * resources.displayMetrics.density).toInt()
        isClickable = true
        val padding = (16 * resources.displayMetrics.density).toInt()
        setPadding(padding, 0, padding, 0)
        val a = context.obtainStyledAttributes(attrs, R.styleable.SettingItemLayout)
        titleView.text = a.getString(R.styleable.SettingItemLayout_settingTitle)
        switchView.visibility = if (a.getBoolean(R.styleable.SettingItemLayout_settingSwitch, false)) View.VISIBLE else View.GONE
        a.recycle()
        titleView.textSize = 16f
        titleView.setTextColor(ContextCompat.getColor(context, R.color.black_01))
        valueView.textSize = 16f
        valueView.setTextColor(ContextCompat.getColor(context, R.color.blue_01))
        addView(titleView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(valueView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(switchView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    /** The text on the right of the row. */
    var value: String
        get() = valueView.text.toString()
        set(value) {
            valueView.text = value
        }

    var isSwitchEnabled: Boolean
        get() = switchView.isEnabled
        set(value) {
            switchView.isEnabled = value
        }

    var isSwitchChecked: Boolean
        get() = switchView.isChecked
        set(value) {
            switchView.isChecked = value
        }

    /** Detaches the switch listener, so the next isSwitchChecked is not taken as a user toggle. */
    fun reset() {
        switchView.setOnCheckedChangeListener(null)
    }

    fun setOnCheckedChangeListener(listener: OnCheckedChangeListener?) {
        switchView.setOnCheckedChangeListener { _, checked -> listener?.onCheckedChanged(checked) }
    }
}
