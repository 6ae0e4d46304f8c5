/*
 * Shows category chips as buttons and keeps one chip selected. updateCategories fills the list and
 * rebinds, and binding sets each chip's text and look and records the button of the selected chip.
 * A click on an unselected chip goes through the holder's callback to selectCategory, which
 * animates the old button off and the new one on, moves the selected flag, and then reports the
 * position to onCategorySelected. selectCategory can also be called directly, with a null view
 * when no chip button is at hand.
 */
package app.ui.category

import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.graphics.drawable.TransitionDrawable
import android.os.Build
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import span.CustomTypefaceSpan as TypefaceSpan
import com.zalridor.androidapp.App
import com.zalridor.androidapp.R
import com.zalridor.androidapp.model.viewModel.CategoryViewModel

class CategoryAdapter(private val onCategorySelected: ((Int) -> Unit)?) : RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder>() {

    private val categories: ArrayList<CategoryViewModel> = ArrayList()
    /**
     * The model currently marked selected; its flag is cleared when another category is chosen.
     */
    private var selectedCategory: CategoryViewModel? = null
    /**
     * The button showing the selected chip, so its look can be reverted without rebinding.
     */
    private var selectedButton: AppCompatButton? = null

    override fun getItemCount() = categories.size

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        holder.bind(categories[position], position)
        // A chip bound as selected is the one to deselect on the next selection.
        if (categories[position].selected) selectedButton = holder.itemView as AppCompatButton
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        // Selection happens before the listener is told, so the listener sees the new selection
        // already applied.
        return CategoryViewHolder.createViewHolder(parent) { position, selectedView ->
            selectCategory(position, selectedView)
            onCategorySelected?.invoke(position)
        }
    }

    fun updateCategories(categoriesList: List<CategoryViewModel>) {
        // The first item becomes the current selection, but its flag is not set here; the list's
        // own flags decide which chip is drawn as selected.
        selectedCategory = categoriesList.firstOrNull()
        this.categories.clear()
        this.categories.addAll(categoriesList)
        notifyDataSetChanged()
    }

    fun selectCategory(position: Int, view: View?) {
        // A chip click selects the chip, and the page change it causes asks again: nothing to do.
        if (selectedCategory === categories[position] && categories[position].selected) return
        // The previously selected chip fades back before the reference moves to the new view.
        selectedButton?.let {
            with(CategoryViewHolder) { it.changeSelection(false, true) }
        }
        // A null or non-button view leaves no chip to animate, and only the model flags change.
        selectedButton = view as? AppCompatButton
        selectedButton?.let {
            with(CategoryViewHolder) { it.changeSelection(true, true) }
        }

        // The flags are moved after the visuals, so the old model is cleared before the new one is
        // marked.
        selectedCategory?.selected = false

        selectedCategory = categories[position]
        selectedCategory?.selected = true
    }

    class CategoryViewHolder(view: View, private val onItemClick: ((Int, AppCompatButton) -> Unit)?) : RecyclerView.ViewHolder(view) {

        private val button = view as AppCompatButton

        fun bind(category: CategoryViewModel, position: Int) {
            // From KitKat on, the emoji and the name get separate typeface spans: the emoji font
            // on the decoded emoji and OpenSans semibold on the space-prefixed name. Older
            // versions get plain text.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                category.emoji?.let {
                    val emoji = SpannableString(decodeEmoji(it))
                    val app = App.app
                    val font = ResourcesCompat.getFont(app, R.font.emoji)
                    emoji.setSpan(TypefaceSpan("Apple Color Emoji", font), 0, emoji.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    val name = SpannableString(" " + category.name)
                    val fontSemi = ResourcesCompat.getFont(app, R.font.opensans_semibold)
                    name.setSpan(TypefaceSpan("OpenSans", fontSemi), 0, name.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    button.text = SpannableStringBuilder(emoji).append(name)
                } ?: run { button.text = category.name }
            } else {
                button.text = (category.emoji?.let { decodeEmoji(it) + " " } ?: "") + category.name
            }
            button.ellipsize = TextUtils.TruncateAt.END

            // Not animated: a 10 ms transition sets the state almost at once when a view is
            // rebound.
            button.changeSelection(category.selected, false)
            button.setOnClickListener {
                // Clicks on an already selected chip are ignored, and the position passed on is
                // the one captured at bind time.
                if (!category.selected) {
                    onItemClick?.invoke(position, button)
                }
            }
        }

        companion object {

            fun createViewHolder(parent: ViewGroup, onItemClick: ((Int, AppCompatButton) -> Unit)?): CategoryViewHolder {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.category_sales_view, parent, false)
                return CategoryViewHolder(view, onItemClick)
            }

            fun AppCompatButton.changeSelection(isSelected: Boolean, animate: Boolean) {
                val duration = if (animate) 150 else 10
                // The button's background must be a TransitionDrawable, otherwise this cast
                // throws.
                val background = this.background as TransitionDrawable
                // Selecting animates the text from black_01 to white and reverses the background
                // to its first layer; deselecting does the opposite and fades to the second layer.
                if (isSelected) {
                    val colors = intArrayOf(ContextCompat.getColor(context, R.color.black_01), ContextCompat.getColor(context, R.color.white))
                    val textAnimation = ObjectAnimator.ofInt(this, "textColor", *colors)
                    textAnimation.duration = duration.toLong()
                    textAnimation.setEvaluator(ArgbEvaluator())
                    textAnimation.start()
                    background.reverseTransition(duration)
                } else {
                    val colors = intArrayOf(ContextCompat.getColor(context, R.color.white), ContextCompat.getColor(context, R.color.black_01))
                    val textAnimation = ObjectAnimator.ofInt(this, "textColor", *colors)
                    textAnimation.duration = duration.toLong()
                    textAnimation.setEvaluator(ArgbEvaluator())
                    textAnimation.start()
                    background.startTransition(duration)
                }
            }

            // Turns a "U+XXXX" code point notation into the character it stands for
            private fun decodeEmoji(code: String): String {
                // For example, "U+00E9" becomes "00E9", which parses as hex 233 and gives one
                // char; code points above FFFF give a surrogate pair, and non-hex text throws
                // NumberFormatException.
                return String(Character.toChars(code.replace("U+", "").toLong(16).toInt()))
            }
        }
    }
}
