/*
 * A compound button that inflates an icon and a text view and switches between two full sets of
 * text, text color, icon and background: a normal set and a pressed set. The init block reads both
 * sets from the CustomButtonWithImage styleable and then applies the initial state. applyState
 * later shows the chosen set and records the choice in buttonIsPressed. setShop rewrites only the
 * normal set for a given shop and switches the button back to it.
 */
package com.zalridor.androidapp.view.custom

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zalridor.androidapp.R
import com.zalridor.androidapp.util.Shop
import com.zalridor.androidapp.R.id as ViewIds

class CustomButtonWithImage @JvmOverloads constructor(context: Context,
                                                      attrs: AttributeSet? = null,
                                                      defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Mirrors the last state passed to applyState. Changing it directly does not update the views.
     */
    var buttonIsPressed = false

    /**
     * A null text or icon hides the matching view in that state instead of showing it empty.
     */
    private var normalText: String? = null
    private var normalTextColor = 0
    private var normalIcon: Drawable? = null
    private var normalBackground: Drawable? = null

    private var pressedText: String? = null
    private var pressedTextColor = 0
    private var pressedIcon: Drawable? = null
    private var pressedBackground: Drawable? = null

    init {
        val shop = Shop.AliExpress
        LayoutInflater.from(context).inflate(R.layout.custom_button_with_image, this, true)
        // The numeric indices below are positions in the CustomButtonWithImage styleable array, so
        // they have to match its attribute order. Index 2 holds the initial pressed flag.
        val typedArray = context.theme.obtainStyledAttributes(
                attrs,
                R.styleable.CustomButtonWithImage, 0, 0)
        try {
            normalText = typedArray.getString(7)
            normalTextColor = typedArray.getColor(8, 0)
            val drawableNormalId =
                    typedArray.getResourceId(1, -1)
            if (drawableNormalId != -1) {
                normalIcon = ContextCompat.getDrawable(context, drawableNormalId)
            }
            normalBackground = typedArray.getDrawable(0)

            pressedText = typedArray.getString(5)
            pressedTextColor = typedArray.getColor(6, 0)
            val drawablePressedId =
                    typedArray.getResourceId(4, -1)
            if (drawablePressedId != -1) {
                pressedIcon =
                        ContextCompat.getDrawable(context, drawablePressedId)
            }
            pressedBackground = typedArray.getDrawable(3)

            applyState(typedArray.getBoolean(2, false))
        } finally {
            // Recycling in finally returns the typed array even when a lookup throws.
            typedArray.recycle()
        }
    }

    /**
     * Each call sets visibility, content and background from one set only, so views from the other
     * state never linger. The background is assigned even when it is null, which removes it.
     */
    fun applyState(pressed: Boolean = false) {
        buttonIsPressed = pressed
        if (pressed) {
            // Example: a pressed set with text but no icon shows only the text view, colored with
            // pressedTextColor.
            if (pressedIcon == null) {
                findViewById<ImageView>(ViewIds.buttonImageView).visibility = View.GONE
            } else {
                findViewById<ImageView>(ViewIds.buttonImageView).visibility =
                        View.VISIBLE
                findViewById<ImageView>(ViewIds.buttonImageView).setImageDrawable(pressedIcon)
            }
            if (pressedText == null) {
                findViewById<TextView>(ViewIds.buttonTextView).visibility = View.GONE
            } else {
                findViewById<TextView>(ViewIds.buttonTextView).visibility = View.VISIBLE
                findViewById<TextView>(ViewIds.buttonTextView).setTextColor(pressedTextColor)
                findViewById<TextView>(ViewIds.buttonTextView).text = pressedText
            }
            // The pressed background replaces the whole background drawable of this layout.
            background = (pressedBackground)
        } else {
            if (normalIcon == null) {
                findViewById<ImageView>(ViewIds.buttonImageView).visibility = View.GONE
            } else {
                findViewById<ImageView>(ViewIds.buttonImageView).visibility =
                        View.VISIBLE
                findViewById<ImageView>(ViewIds.buttonImageView).setImageDrawable(normalIcon)
            }
            if (normalText == null) {
                findViewById<TextView>(ViewIds.buttonTextView).visibility = View.GONE
            } else {
                findViewById<TextView>(ViewIds.buttonTextView).visibility = View.VISIBLE
                findViewById<TextView>(ViewIds.buttonTextView).setTextColor(normalTextColor)
                findViewById<TextView>(ViewIds.buttonTextView).text = normalText
            }
            background = (normalBackground)
        }
    }

    /**
     * Only the normal fields change, and the pressed fields keep their values. Any shop other than
     * AliExpress or TorlaVo falls into the last branch.
     */
    fun setShop(shop: Shop) {
        if (shop === Shop.AliExpress) {
            normalText = resources.getString(R.string.open_in_aliexpress)
            normalTextColor = ContextCompat.getColor(context, R.color.red_03)
            normalIcon = ContextCompat.getDrawable(context, R.drawable.ic_aliexpress)
            normalBackground = ContextCompat.getDrawable(context, R.drawable.button_open_ali)
        } else if (shop === Shop.TorlaVo) {
            normalText = resources.getString(R.string.open_in_torlavo)
            normalTextColor = ContextCompat.getColor(context, R.color.black_01)
            normalIcon = ContextCompat.getDrawable(context, R.drawable.ic_shop_torlavo)
            normalBackground = ContextCompat.getDrawable(context, R.drawable.button_open_gear)
        } else {
            normalText = resources.getString(R.string.open_in_wildberries)
            normalTextColor = ContextCompat.getColor(context, R.color.purple_wb)
            normalIcon = ContextCompat.getDrawable(context, R.drawable.ic_wb)
            normalBackground = ContextCompat.getDrawable(context, R.drawable.button_open_wb)
        }
        // Passing false shows the new normal set at once and resets buttonIsPressed, even if the
        // button was pressed.
        applyState(false)
    }

}
