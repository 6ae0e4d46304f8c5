/*
 * Binds one similar-item row in the full layout. It sets the position tag, the converted price
 * with its comparison colour, the image, the title, the seller rating with its colour and icon,
 * the average rating and an orders and reviews summary line. isLoading swaps the description block
 * for a progress bar, whose shimmer drawable is set once in init. The price is first set in full.
 * A posted Runnable, tracked in pricePost and cancelled on each bind, later replaces it with the
 * short string if it does not fit the laid-out width.
 */
package app.item.similar

import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.zalridor.androidapp.R.id as ViewIds
import app.shimmer.ShimmerDrawable
import app.utils.ImageLoader
import app.utils.RatingDisplay
import com.zalridor.androidapp.App
import com.zalridor.androidapp.R
import com.zalridor.androidapp.model.viewModel.item.SimilarItemViewModel
import java.util.concurrent.atomic.AtomicReference

class ItemViewHolder(itemView: View) : SimilarViewHolder(itemView) {
    /**
     * Width check posted by the latest bind, cancelled before the next bind posts its own.
     */
    private var pricePost: Runnable? = null
    
    init {
        // 100 dp converted to pixels for the current density (200 px at density 2) and handed to
        // the shimmer drawable.
        val dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100F,
                itemView.resources.displayMetrics)
        itemView.findViewById<ProgressBar>(ViewIds.progress).indeterminateDrawable = ShimmerDrawable(dp)
    }
    
    override fun bind(item: SimilarItemViewModel, position: Int, comparePrice: Double?, isLoading: Boolean) {
        itemView.findViewById<ConstraintLayout>(ViewIds.container).setTag(R.id.itemPosition, position)
        
        val currency = App.app.appComponent.userRepository.getCurrency()
        // A matching currency keeps priceMax unchanged. Otherwise a null priceMax stays null
        // through let. A non-null one is divided by the item's rate and multiplied by the user
        // currency's rate for the shop, which must be non-null or !! throws. Example: 20 / 2 * 3 =
        // 30.
        val priceMax = when {
            currency.code == item.currency?.code -> item.priceMax
            else -> item.priceMax?.let { (it / item.getCurrencyRate()) * currency.getRate(item.shop)!! }
        }
        val priceString = AtomicReference<CharSequence>(item.priceString)
        val price = itemView.findViewById<TextView>(ViewIds.price)
        price.text = priceString.get()
        // Switch to the short price string when the full one does not fit
        price.removeCallbacks(pricePost)
        // Because the previous check was removed just above, only this item's strings are
        // measured. A zero width means the view is not laid out, and no swap happens. Example: 150
        // px of text in a 130 px view switches to shortPriceString.
        pricePost = Runnable {
            val width = price.paint.measureText(priceString.get().toString())
            if (itemView.findViewById<TextView>(ViewIds.price).width.toFloat() > 0 && width > itemView.findViewById<TextView>(
                            ViewIds.price).width) {
                priceString.set(item.shortPriceString)
                itemView.findViewById<TextView>(ViewIds.price).text = priceString.get()
            }
        }.also { price.post(it) }

        ImageLoader.loadImage(itemView.findViewById<ImageView>(ViewIds.userImage), item.image)
        
        if (comparePrice != null && priceMax != null) {
            // Below priceMax gives red_01_active, equal gives black_01, above gives
            // green_01_active. Example: comparePrice 15 against priceMax 12 is green.
            when (comparePrice.compareTo(priceMax)) {
                -1 -> price.setTextColor(
                        ContextCompat.getColor(
                                itemView.context,
                                R.color.red_01_active
                        )
                )
                0 -> price.setTextColor(ContextCompat.getColor(itemView.context, R.color.black_01))
                1 -> price.setTextColor(
                        ContextCompat.getColor(
                                itemView.context,
                                R.color.green_01_active
                        )
                )
                else -> price.setTextColor(ContextCompat.getColor(itemView.context, R.color.black_01))
            }
        } else {
            // Plain black when either value is missing, so a recycled row drops its earlier
            // colour.
            price.setTextColor(ContextCompat.getColor(itemView.context, R.color.black))
        }
        
        itemView.findViewById<TextView>(ViewIds.title).text = item.itemName
        // The rating is truncated to a whole percent, for example 87.9 becomes "87%".
        if (item.sellerRating != null) {
            itemView.findViewById<TextView>(ViewIds.sellerPercent).text =
                    "${item.sellerRating?.toInt()}%"
        }
        // While loading, the description block is hidden and the progress bar is shown in its
        // place.
        if (isLoading) {
            itemView.findViewById<ConstraintLayout>(ViewIds.descriptionLayout).visibility =
                    View.GONE
            itemView.findViewById<ProgressBar>(ViewIds.progress).visibility = View.VISIBLE
        } else {
            itemView.findViewById<ConstraintLayout>(ViewIds.descriptionLayout).visibility =
                    View.VISIBLE
            itemView.findViewById<ProgressBar>(ViewIds.progress).visibility = View.GONE
            // The "?%" placeholder is written only once loading is done and no seller rating
            // exists.
            if (item.sellerRating == null)
                itemView.findViewById<TextView>(
                        ViewIds.sellerPercent).text = "?%"
        }
        // RatingDisplay receives the truncated value (87.9 becomes 87f) or null. Its colour and
        // icon are applied on every bind, whether loading or not.
        val ratingDisplay = RatingDisplay(item.sellerRating?.toInt()?.toFloat())
        itemView.findViewById<TextView>(ViewIds.sellerPercent).setTextColor(
                itemView.resources.getColor(
                        ratingDisplay.ratingColor))
        itemView.findViewById<ImageView>(ViewIds.ratingIcon).setImageResource(
                ratingDisplay.smileyIcon)
    
        // The orders text comes first and the reviews text follows. " / " is added only when
        // orders text is already present, and with neither count the line is set empty.
        val text = StringBuilder()
        item.orders?.let {
            val count = it.toInt()
            text.append(itemView.resources.getQuantityString(R.plurals.orders_count, count, count))
        }
        item.reviewsCount?.let {
            val count = it.toInt()
            if (text.isNotEmpty()) {
                text.append(" / ")
            }
            text.append(itemView.resources.getQuantityString(R.plurals.reviews_count, count, count))
        }
        // The rating row is visible only when a rating exists, so a recycled row does not keep an
        // old value.
        if (item.rating != null) {
            itemView.findViewById<TextView>(ViewIds.rating).text = item.rating.toString()
            itemView.findViewById<LinearLayout>(ViewIds.ratingLayout).visibility =
                    View.VISIBLE
        } else {
            itemView.findViewById<LinearLayout>(ViewIds.ratingLayout).visibility =
                    View.GONE
        }
        itemView.findViewById<TextView>(ViewIds.orders).text = text
    }
    
    override fun setClickListener(listener: View.OnClickListener) {
        // Clicks go to the container, which bind has tagged with the current position.
        itemView.findViewById<ConstraintLayout>(ViewIds.container).setOnClickListener(listener)
    }
}
