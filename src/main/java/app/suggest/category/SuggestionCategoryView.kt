/*
 * Builds a LinearLayout holding one inflated button that shows a suggestion and reports it to a
 * delegate when tapped. The init block inflates before it sets the text, because setAutocomplete
 * reads the lateinit view and would throw if it ran first. A click passes the stored raw string,
 * not the formatted button text.
 */
package app.suggest.category

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import com.zalridor.androidapp.R.id as ViewIds
import com.zalridor.androidapp.R
import java.util.Locale
import text.NumberParser

/**
 * The class has only a code-side constructor, not the standard view constructors, so the lint
 * warning about them is suppressed.
 */
@SuppressLint("ViewConstructor")
class SuggestionCategoryView(context: Context?, autocomplete: String) : LinearLayout(context), View.OnClickListener {

    lateinit var view: View
    var delegate: OnCategoryClickListener? = null
    private var autocomplete: String? = null

    private fun setAutocomplete(autocomplete: String) {
        this.autocomplete = autocomplete
        // The label is formatted by NumberParser with the English locale and ends in an ellipsis
        // when too long.
        this.view.findViewById<AppCompatButton>(ViewIds.button)!!.text = NumberParser.format(autocomplete, Locale.ENGLISH)
        this.view.findViewById<AppCompatButton>(ViewIds.button)!!.ellipsize = TextUtils.TruncateAt.END
    }

    init {
        initView()
        setAutocomplete(autocomplete)
    }

    private fun initView() {
        this.view = View.inflate(context, R.layout.sugg_category_view, null)
        this.view.findViewById<AppCompatButton>(ViewIds.button)!!.setOnClickListener(this)
        addView(this.view)
    }

    override fun onClick(v: View?) {
        // With no delegate set, the click is ignored.
        delegate?.onCategoryClick(autocomplete)
    }

    interface OnCategoryClickListener {
        fun onCategoryClick(category: String?)
    }
}
