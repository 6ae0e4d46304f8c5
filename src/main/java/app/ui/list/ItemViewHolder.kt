/*
 * Fills one list row from an ItemViewModel. It sets the favorite highlight, click targets, image,
 * adult-content cover, seller or Torlavo badge, price with its change arrow, and the shipping
 * line. The only state the holder keeps is the click listener. setClickListener must run before
 * bind for clicks to be wired, because bind reads the listener and attaches it only when it is
 * present. The item is stored as the tag of both the row and the more-menu layout. This lets one
 * onClick(view) callback recover the clicked item from the view it receives.
 */
package app.ui.list

import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import app.history2.HistoryAdapter
import span.CustomTypefaceSpan as TypefaceSpan
import app.utils.AppUtils
import app.utils.ImageLoader
import com.zalridor.androidapp.App
import com.zalridor.androidapp.R
import com.zalridor.androidapp.model.item.PriceChange
import com.zalridor.androidapp.model.viewModel.item.ItemViewModel
import com.zalridor.androidapp.util.Shop

class ItemViewHolder constructor(
    private var view: View
) : RecyclerView.ViewHolder(view) {

    /**
     * Set only through setClickListener. If it is still null when bind runs, bind attaches no
     * click listeners.
     */
    private var moreMenuListener: OnItemClickListener? = null

    fun bind(
        item: ItemViewModel,
        adapterType: HistoryAdapter.Mode
    ) = with(view) {
        val app = App.app

        // favorites whose price differs from the last seen one are highlighted
        if (adapterType == HistoryAdapter.Mode.Favorites) {

            // The row is marked unseen when a current price exists and either no last-seen price
            // is recorded or the last-seen maximum price in USD for this shop differs from it. For
            // example, a price of 12.5 against a last-seen 10.0 gives the unseen background. A
            // null current price always gives the plain background.
            if (item.getPrice() != null && (item.priceLastSeen == null || item.getPrice() != item.priceLastSeen?.getMaxPriceInUsd(item.shop)))
                findViewById<ConstraintLayout>(R.id.layout).setBackgroundResource(R.drawable.bg_item_history_unseen)
            else
                findViewById<ConstraintLayout>(R.id.layout).setBackgroundResource(R.drawable.bg_item_history)
        }

        // View.setForeground works on non-FrameLayout views only from API 23. On older devices the
        // row gets no ripple foreground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val outValue = TypedValue()
            view.context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
            findViewById<ConstraintLayout>(R.id.layout).foreground = ContextCompat.getDrawable(view.context, outValue.resourceId)
        }

        // Both tags hold the same item, so the listener can tell which item was tapped from
        // view.tag. It can tell the row from the menu only by the view's id.
        findViewById<ConstraintLayout>(R.id.layout).tag = item
        findViewById<LinearLayout>(R.id.moreMenuLayout).tag = item

        // The listener is attached only when it is non-null. Any listener set in an earlier bind
        // stays on these views.
        moreMenuListener?.let { listener ->
            findViewById<ConstraintLayout>(R.id.layout).setOnClickListener(listener::onClick)
            findViewById<LinearLayout>(R.id.moreMenuLayout).setOnClickListener(listener::onClick)
        }

        // set image
        ImageLoader.loadImage(findViewById<ImageView>(R.id.itemImage), item.getImage())

        // adult content alerter
        val isAdultAllowed = app.appComponent.preferences.isAdultAllowed()
        // The cover shows only when the item is adult and the preference disallows adult content.
        findViewById<ConstraintLayout>(R.id.adultLayout).visibility = if (item.isAdult && !isAdultAllowed) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.title).text = item.name

        if (item.shop == Shop.AliExpress) {
            // Text size and font are set on every bind because a reused holder may have been
            // styled for Torlavo.
            findViewById<TextView>(R.id.sellerPercent).setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.history_item_seller_title_size))
            findViewById<TextView>(R.id.sellerPercent).typeface = ResourcesCompat.getFont(app, R.font.roboto_bold)
            findViewById<ImageView>(R.id.imageTorlavo).visibility = View.GONE
            findViewById<ImageView>(R.id.imageSeller).visibility = View.VISIBLE
            // When the seller is known, its score string, color and icon are shown. When it is
            // null, a "?%" placeholder in violet with a smile icon is used instead.
            item.seller?.let {
                findViewById<TextView>(R.id.sellerPercent).text = it.getGeneralScoreString()
                findViewById<TextView>(R.id.sellerPercent).setTextColor(context.resources.getColor(it.getSellerColor()))
                findViewById<ImageView>(R.id.imageSeller).setImageResource(it.getMainIcon())
            } ?: kotlin.run {
                findViewById<TextView>(R.id.sellerPercent).text = "?%"
                findViewById<TextView>(R.id.sellerPercent).setTextColor(ContextCompat.getColor(context, R.color.purple_01_active))
                findViewById<ImageView>(R.id.imageSeller).setImageResource(R.drawable.ic_smile_violet)
            }
        } else if (item.shop == Shop.TorlaVo) {
            // Torlavo rows swap the seller icon for the Torlavo logo and show a fixed label
            // instead of a score. They also restyle the label's font, color and size.
            findViewById<ImageView>(R.id.imageTorlavo).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.imageSeller).visibility = View.GONE
            findViewById<TextView>(R.id.sellerPercent).text = "Torlavo"
            findViewById<TextView>(R.id.sellerPercent).typeface = ResourcesCompat.getFont(app, R.font.roboto_medium)
            findViewById<TextView>(R.id.sellerPercent).setTextColor(ContextCompat.getColor(context, R.color.black_01))
            findViewById<TextView>(R.id.sellerPercent).setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.history_item_seller_torlavo))
        }

        val priceChange = item.getPriceChange()

        // Up shows a red "+diff" and Down shows a green "-diff", each with the arrow and the price
        // visible. For example, a priceDiff of "2.50" going up displays "+2.50", with only the "+"
        // in bold Roboto. Any other change hides the arrow, sets the price color to black and
        // clears the description.
        when (priceChange.change) {
            PriceChange.Up -> {
                findViewById<ImageView>(R.id.imagePriceArrow).visibility = View.VISIBLE
                findViewById<TextView>(R.id.price).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.imagePriceArrow).setImageResource(R.drawable.arrow_up)
                findViewById<TextView>(R.id.price).text = item.getPriceString()
                // The span runs from index 0 to 1 and covers exactly the single sign character.
                val prefix = SpannableString("+")
                prefix.setSpan(
                    TypefaceSpan("Roboto", ResourcesCompat.getFont(app, R.font.roboto_bold)), 0, 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                val postfix = priceChange.priceDiff
                findViewById<TextView>(R.id.priceChangeDescription).text = SpannableStringBuilder(prefix).append(postfix)
                findViewById<TextView>(R.id.priceChangeDescription).setTextColor(resources.getColor(R.color.red_01_active))
            }
            PriceChange.Down -> {
                findViewById<ImageView>(R.id.imagePriceArrow).visibility = View.VISIBLE
                findViewById<TextView>(R.id.price).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.imagePriceArrow).setImageResource(R.drawable.arrow_down)
                findViewById<TextView>(R.id.price).text = item.getPriceString()
                val prefix = SpannableString("-")
                prefix.setSpan(
                    TypefaceSpan("Roboto", ResourcesCompat.getFont(app, R.font.roboto_bold)), 0, 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                val postfix = priceChange.priceDiff
                findViewById<TextView>(R.id.priceChangeDescription).text = SpannableStringBuilder(prefix).append(postfix)
                findViewById<TextView>(R.id.priceChangeDescription).setTextColor(resources.getColor(R.color.green_01_active))
            }
            else -> {
                findViewById<ImageView>(R.id.imagePriceArrow).visibility = View.GONE
                findViewById<TextView>(R.id.price).setTextColor(context.resources.getColor(R.color.black_01))
                findViewById<TextView>(R.id.priceChangeDescription).text = ""
                findViewById<TextView>(R.id.price).text = item.getPriceString()
            }
        }

        val shipping = item.shipping
        // A null shipping value or exactly 0.0 counts as free. The text is the free-shipping
        // string followed by the upper-cased country code, all in regular Roboto.
        if (shipping == null || shipping == 0.0) {
            val freeShipping = SpannableStringBuilder()
            freeShipping.append(resources.getString(R.string.item_shipping_free_in))
            freeShipping.append(AppUtils.getCountryCode(context).uppercase())
            freeShipping.setSpan(
                TypefaceSpan("Roboto", ResourcesCompat.getFont(app, R.font.roboto_regular)),
                0,
                freeShipping.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            findViewById<TextView>(R.id.shipping).text = freeShipping
            findViewById<TextView>(R.id.shipping).visibility = View.VISIBLE
        } else {
            // The paid-shipping text is built as "+ ", then the converted amount, then " (" with
            // the lower-cased item_delivery_to string, a space, the upper-cased country code and
            // ")".
            val currency = app.appComponent.userRepository.getCurrency()
            val priceStr = SpannableStringBuilder(" (")
            priceStr.append(resources.getString(R.string.item_delivery_to).lowercase())
            priceStr.append(" ")
            priceStr.append(AppUtils.getCountryCode(context).uppercase())
            priceStr.append(")")
            priceStr.setSpan(
                TypefaceSpan("Roboto", ResourcesCompat.getFont(app, R.font.roboto_regular)),
                0,
                priceStr.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            val plusStr = SpannableString("+ ")

            plusStr.setSpan(
                TypefaceSpan("Roboto", ResourcesCompat.getFont(app, R.font.roboto_regular)),
                0,
                2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // Shipping is converted by the currency's rate for the item's shop. For example,
            // shipping 3.0 with a rate of 90.0 passes 270.0 to getSpannableForShipping for
            // formatting.
            val shippingPrice = shipping * currency.getRate(item.shop)
            findViewById<TextView>(R.id.shipping).text = SpannableStringBuilder().append(plusStr)
                .append(currency.getSpannableForShipping(shippingPrice))
                .append(priceStr)
            findViewById<TextView>(R.id.shipping).visibility = View.VISIBLE
        }
    }

    /**
     * The listener takes effect only at the next bind, because bind is where it gets attached to
     * the views.
     */
    fun setClickListener(delegate: OnItemClickListener) {
        this.moreMenuListener = delegate
    }

    /**
     * One callback serves both the row and its more-menu. The tapped view's tag holds the bound
     * ItemViewModel.
     */
    interface OnItemClickListener {
        fun onClick(view: View)
    }
}
