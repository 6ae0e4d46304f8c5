/*
 * A number field that keeps its text framed by a prefix and a suffix, and reports the parsed
 * integer to selectionListener when focus is lost. onTextChanged rebuilds the text as prefix,
 * cleaned number and suffix whenever an edit breaks that framing. setValue writes an already
 * framed number directly.
 */
package com.zalridor.androidapp.view.custom.filter

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import utils.cleanPrice
import utils.stringToInt

class FilterEditText : AppCompatEditText {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                // Event on focus lost
                selectionListener?.onValueSelected(value)
            }
        }
    }

    var selectionListener: SelectionListener? = null

    /**
     * Parsed from the whole current text, prefix and suffix included.
     */
    val value: Int?
        get() {
            return text.stringToInt()
        }

    @SuppressLint("SetTextI18n")
    fun setValue(value: Int?) {
        // A null value leaves only the framing: prefix "from " and suffix " kr" give "from  kr".
        setText(prefix + (value?.toString() ?: "") + suffix)
    }

    private var prefix: String = ""
    private var suffix: String = ""

    /**
     * Changing the prefix or suffix does not rewrite the current text. The new value is used from
     * the next edit or setValue.
     */
    fun setPrefix(prefix: String) { this.prefix = prefix }

    fun setSuffix(suffix: String) { this.suffix = suffix }

    @SuppressLint("SetTextI18n")
    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        // The super constructor may call this before prefix and suffix are initialised
        if (text != null && prefix != null && suffix != null &&
            (!text.toString().startsWith(prefix, true) ||
                    !text.toString().substringAfter(prefix).endsWith(suffix, true))
        ) {
            val price = text.cleanPrice()
            // This setText re-enters onTextChanged. The rebuilt text starts with the prefix and
            // ends with the suffix, so the check fails and the recursion stops after one level.
            this.setText(prefix + price + suffix)
            // Puts the cursor just before the suffix: prefix "from " and cleaned price "120" place
            // it at 5 + 3 = 8.
            this.setSelection(prefix.length + price.length)
        }
    }

    interface SelectionListener {
        fun onValueSelected(value: Int?)
    }
}
