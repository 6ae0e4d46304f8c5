/*
 * Binds one similar-item row in a compact layout. It tags the row container with its adapter
 * position, shows the price converted to the user's currency, colours that price against a
 * comparison price and loads the item image. The full price text is set first. A Runnable posted
 * to the price view then checks it after layout and swaps in the short price string if the full
 * one is wider than the view. The Runnable is kept in pricePost so that each new bind cancels the
 * one still pending from the previous bind. The isLoading flag is not read here.
 */
package app.item.similar

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.zalridor.androidapp.R.id as ViewIds
import app.utils.ImageLoader
import com.zalridor.androidapp.App
import com.zalridor.androidapp.R
import com.zalridor.androidapp.model.viewModel.item.SimilarItemViewModel
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import java.util.concurrent.atomic.AtomicReference

class CompactItemViewHolder(itemView: View) : SimilarViewHolder(itemView) {
    /**
     * Width check posted by the latest bind, kept so the next bind can cancel it before this
     * holder shows another item.
     */
    private var pricePost: Runnable? = null
    
    override fun bind(item: SimilarItemViewModel, position: Int, comparePrice: Double?, isLoading: Boolean) {
        // The position is stored as a tag on the same container view that setClickListener
        // attaches the listener to.
        itemView.findViewById<ConstraintLayout>(ViewIds.container).setTag(R.id.itemPosition, position)
        
        val currency = App.app.appComponent.userRepository.getCurrency()
        // Converts to the user's currency only when the item's currency differs. Example: 20 /
        // rate 2 * user rate 3 = 30. With no price, the result is null rather than a failed
        // conversion.
        val priceMax = when {
            currency.code == item.currency?.code -> item.priceMax
            item.priceMax == null -> null
            else -> (item.priceMax!! / item.getCurrencyRate()) * currency.getRate(item.shop)!!
        }
        // Holds the text the posted Runnable measures and may replace, starting with the full
        // price string.
        val priceString = AtomicReference<CharSequence>(item.priceString)
        val price = itemView.findViewById<TextView>(ViewIds.price)
        price.text = priceString.get()
        // Switch to the short price string when the full one does not fit
        price.removeCallbacks(pricePost)
        // Runs after layout, when the view's width is known; a width of 0 means the view is not
        // measured yet, and no swap happens. Example: text measuring 140 px in a 120 px view is
        // replaced by shortPriceString.
        pricePost = Runnable {
            val width = price.paint.measureText(priceString.get().toString())
            if (itemView.findViewById<TextView>(ViewIds.price).width.toFloat() > 0 && width > itemView.findViewById<TextView>(ViewIds.price).width) {
                priceString.set(item.shortPriceString)
                itemView.findViewById<TextView>(ViewIds.price).text = priceString.get()
            }
        }.also { price.post(it) }
        
        // The callback loads the url that ImageLoader hands it, with item.image as a thumbnail
        // request shown until the full image arrives; results are disk-cached, and ic_box shows
        // until anything loads.
        ImageLoader.loadImageWithCallback(itemView.findViewById<ImageView>(ViewIds.userImage), item.image) { url->
            Glide.with(itemView.context)
                    .load(url)
                    .thumbnail(
                            Glide.with(itemView.context).load(item.image)
                    )
                    .apply(
                            RequestOptions()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(ContextCompat.getDrawable(itemView.context, R.drawable.ic_box))
                    )
                    .into(itemView.findViewById<ImageView>(ViewIds.userImage))
        }
        
        if (comparePrice != null && priceMax != null) {
            // A comparePrice below priceMax gives -1 and red_01_active, equal gives black_01, and
            // above gives green_01_active. Example: comparePrice 10 against priceMax 12 is red.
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
            // Without a comparison price or a converted price the text is plain black, so a
            // recycled row drops its earlier colour.
            price.setTextColor(ContextCompat.getColor(itemView.context, R.color.black))
        }
    }
    
    override fun setClickListener(listener: View.OnClickListener) {
        // Clicks go to the container, which bind has tagged with the current position.
        itemView.findViewById<ConstraintLayout>(ViewIds.container).setOnClickListener(listener)
    }
}
