/*
 * A selectable category chip that shows one button labelled with the category name, prefixed by an
 * emoji when the category has one. Tapping flips the category's selected flag, restyles the button
 * and tells the delegate. Assigning category rebinds the text and style through its setter. The
 * init block inflates the layout before assigning category, because the setter's binding looks up
 * the button inside view.
 */
package app.category.view

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import com.zalridor.androidapp.R
import com.zalridor.androidapp.model.viewModel.CategoryViewModel
import com.zalridor.androidapp.R.id as ViewIds

class CategoryChipView(context: Context, category: CategoryViewModel) : LinearLayout(context), View.OnClickListener {

    lateinit var view: View
    /**
     * The constructor argument sets the backing field without running this setter, which is why
     * init assigns it again. The setter reads view, so it must not run before initView.
     */
    var category = category
        set(value) {
            field = value
            bindCategory()
        }
    var delegate: OnCategoryClickListener? = null

    // Turns a "U+XXXX" code point string into the character it stands for
    private fun decode(unicode: String): String {
        // Takes a code point in hex after a "U+" prefix; text that is not valid hex makes toLong
        // throw NumberFormatException.
        val newString = unicode.replace("U+", "")
        // Parsed as base 16, e.g. "U+1F600" becomes 0x1F600 = 128512, which is above 0xFFFF, so
        // toChars returns a surrogate pair of two chars.
        val codePoint = newString.toLong(16).toInt()
        return String(Character.toChars(codePoint))
    }

    init {
        initView()
        // Reassigning the same object runs the setter, which binds the text and selection style
        // for the first time.
        this.category = category
    }

    private fun initView() {
        view = inflate(context, R.layout.category_view, null)
        view.findViewById<AppCompatButton>(ViewIds.button).setOnClickListener(this)
        addView(view)
    }

    private fun bindCategory() {
        val button = view.findViewById<AppCompatButton>(ViewIds.button)
        // The text is built in two steps: first the decoded emoji and a space, or an empty string
        // when there is no emoji, and then the name is appended.
        button.text = if (category.emoji != null) decode(category.emoji!!) + " " else ""
        button.text = button.text.toString() + category.name
        button.ellipsize = TextUtils.TruncateAt.END
        updateSelectionStyle()
    }

    fun updateSelectionStyle() {
        val button = view.findViewById<AppCompatButton>(ViewIds.button)
        if (category.selected) {
            button.background = view.resources.getDrawable(R.drawable.chip_bg_active)
            button.setTextColor(button.resources.getColor(R.color.white))
        } else {
            button.background = view.resources.getDrawable(R.drawable.chip_bg)
            button.setTextColor(button.resources.getColor(R.color.black_01))
        }
    }

    override fun onClick(p0: View?) {
        // Mutates the shared view model in place, so any other holder of the same object sees the
        // new selected state.
        category.selected = !category.selected
        updateSelectionStyle()
        delegate?.onCategoryClick(category)
    }

    interface OnCategoryClickListener {
        fun onCategoryClick(category: CategoryViewModel)
    }
}
