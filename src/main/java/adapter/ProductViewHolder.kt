/*
 * Binds a product suggestion row: a thumbnail through ImageLoader, the title, the current price,
 * an optional discount badge and a tap that passes the model to the shared click listener. The
 * badge appears only for a negative discount, as a bold green percentage.
 */
package adapter

import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.zalridor.androidapp.R.id.PRODUCT_CURRENT_PRICE
import com.zalridor.androidapp.R.id.PRODUCT_DISCOUNTED_PRICE
import com.zalridor.androidapp.R.id.PRODUCT_IMAGE_VIEW
import com.zalridor.androidapp.R.id.SUGGESTIONS_CONSTRAINT_LAYOUT
import com.zalridor.androidapp.R.id.SUGGESTIONS_PRODUCT_TITLE
import span.CustomTypefaceSpan as TypefaceSpan
import app.utils.ImageLoader
import com.zalridor.androidapp.App
import com.zalridor.androidapp.R
import com.zalridor.androidapp.model.viewModel.recycleItem.SearchSuggestionItemViewModel

internal class ProductViewHolder(itemView: View) : BaseViewHolder(itemView) {

    fun bind(itemViewModel: SearchSuggestionItemViewModel) {
        val productThumbnail = itemView.findViewById<ImageView>(PRODUCT_IMAGE_VIEW)
        ImageLoader.load(productThumbnail, itemViewModel.imageUrl)

        val productTitle = itemView.findViewById<TextView>(SUGGESTIONS_PRODUCT_TITLE)
        productTitle.text = itemViewModel.title

        val productPrice = itemView.findViewById<TextView>(PRODUCT_CURRENT_PRICE)
        productPrice.text = itemViewModel.price
        // Only negative values count as a discount. A value of zero or above hides the badge with
        // GONE, so the badge takes no space in the layout.
        if (itemViewModel.discount < 0) {
            // toInt drops any fractional part, so a discount of -20 gives the text "-20%".
            var discount = itemViewModel.discount.toInt().toString()

            val finalDiscount = SpannableString("$discount%")

            // The span runs from index 0 to the string's length, so the sign, the digits and the
            // percent sign all render in bold Roboto.
            finalDiscount.setSpan(
                TypefaceSpan(
                    "Roboto",
                    ResourcesCompat.getFont(App.app, R.font.roboto_bold)
                ),
                0,
                finalDiscount.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            itemView.findViewById<TextView>(PRODUCT_DISCOUNTED_PRICE).text = SpannableStringBuilder(finalDiscount)
            itemView.findViewById<TextView>(PRODUCT_DISCOUNTED_PRICE).setTextColor(itemView.resources.getColor(R.color.green_01_active))
            itemView.findViewById<TextView>(PRODUCT_DISCOUNTED_PRICE).visibility = View.VISIBLE
        } else
            itemView.findViewById<TextView>(PRODUCT_DISCOUNTED_PRICE).visibility = View.GONE

        // As in the other rows, the click listener must be set before bind for the tap to work.
        getListener()?.let { listener ->
            itemView.findViewById<ConstraintLayout>(SUGGESTIONS_CONSTRAINT_LAYOUT).setOnClickListener {
                listener.onSuggestionClick(itemViewModel)
            }
        }
    }

}
