/*
 * A card view that shows a count, a description and an icon, with a color variant chosen by name.
 * The init block inflates the card and copies each attribute that is present from the
 * CustomNumberCard styleable into the matching setter. Absent attributes therefore leave the
 * inflated layout's defaults in place. The same setters can be called later to update the card.
 */
package com.zalridor.androidapp.view.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zalridor.androidapp.R
import com.zalridor.androidapp.R.styleable as Styleable
import com.zalridor.androidapp.R.id as ViewIds

class CustomNumberCard @JvmOverloads constructor(context: Context,
                                                 attrs: AttributeSet? = null,
                                                 defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.custom_number_card, this, true)
        val typedArray = context.theme.obtainStyledAttributes(
                attrs,
                Styleable.CustomNumberCard, 0, 0)
        try {
            // These indices are positions in the CustomNumberCard styleable array (1 count, 2
            // description, 0 color name, 3 icon) and must match its attribute order.
            val countFromStyle = typedArray.getString(1)
            if (countFromStyle != null) {
                setCountText(countFromStyle)
            }
            val description = typedArray.getString(2)
            if (description != null) {
                setDescriptionText(description)
            }
            val color = typedArray.getString(0)
            if (color != null) {
                setBackgroundColor(color)
            }
            // -1 stands for an absent icon attribute and leaves the inflated icon as it is.
            val resId = typedArray.getResourceId(3, -1)
            if (resId != -1) {
                setIcon(resId)
            }
        } finally {
            typedArray.recycle()
        }
    }

    /**
     * This overload takes a name, not a color value, and changes no drawable itself. The four
     * names map to the four combinations of isSelected and isActivated; for example, red sets
     * selected only. Any other name leaves both flags as they were.
     */
    fun setBackgroundColor(color: String) {
        when (color) {
            "orange" -> {
                isSelected = false
                isActivated = false
            }
            "purple" -> {
                isSelected = false
                isActivated = true
            }
            "red" -> {
                isSelected = true
                isActivated = false
            }
            "blue" -> {
                isSelected = true
                isActivated = true
            }
            else -> {
            }
        }
    }

    fun setCountText(newCount: String) {
        findViewById<TextView>(ViewIds.countText).text = newCount
    }

    fun setDescriptionText(newDescription: String) {
        findViewById<TextView>(ViewIds.descriptionText).text = newDescription
    }

    fun setIcon(newIcon: Int) {
        findViewById<ImageView>(ViewIds.iconImageView).setImageDrawable(
                ContextCompat.getDrawable(context, newIcon))
    }
}
