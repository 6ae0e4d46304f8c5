/*
 * Fills one recycled sales row from a SalesItemViewModel: ripple foreground, click callback,
 * image, a locale-dependent title, a shop-dependent seller block, price, discount, order count and
 * rating. Because RecyclerView reuses the same view for other items, bind resets each piece it may
 * have changed before. The seller block has three looks: a rating with colour and smiley, a "?%"
 * fallback, and the TorlaVo name with the smiley hidden.
 */
package app.sales2

import android.annotation.SuppressLint
import android.os.Build
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.zalridor.androidapp.R.id as ViewIds
import span.CustomTypefaceSpan as TypefaceSpan
import app.utils.AppUtils
import app.utils.ImageLoader
import app.utils.RatingDisplay
import com.zalridor.androidapp.App
import com.zalridor.androidapp.R
import com.zalridor.androidapp.model.viewModel.recycleItem.SalesItemViewModel
import com.zalridor.androidapp.util.Shop

class SalesItemViewHolder(view: View, private val onItemClick: ((SalesItemViewModel) -> Unit)?) :
    RecyclerView.ViewHolder(view) {
    companion object {
        fun create(parent: ViewGroup, onItemClick: ((SalesItemViewModel) -> Unit)?): SalesItemViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return SalesItemViewHolder(
                inflater.inflate(R.layout.sales_item, parent, false),
                onItemClick
            )
        }
    }

    /**
     * Must be called on every rebind; each call replaces the tag and click listener so they refer
     * to the current item.
     */
    @SuppressLint("SetTextI18n", "StringFormatInvalid")
    fun bind(item: SalesItemViewModel) {
        // android 23 selectableItemBackground
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Get the selectable background drawable for this device.
            val typedValue = TypedValue()
            // With resolveRefs true the theme attribute is followed to its drawable, leaving its
            // id in typedValue.resourceId.
            itemView.context.theme.resolveAttribute(
                android.R.attr.selectableItemBackground,
                typedValue,
                true
            )

            itemView.foreground = ContextCompat.getDrawable(
                itemView.context,
                typedValue.resourceId
            )
        }

        // The click lambda captures this item, so a recycled row never reports the item it showed
        // before.
        itemView.tag = item
        itemView.setOnClickListener { onItemClick?.invoke(item) }

        // image
        ImageLoader.loadImage(itemView.findViewById(ViewIds.itemImage), item.image)

        // name
        if (AppUtils.isRussianOrUkrainian()) {
            // Russian or Ukrainian locales prefer name and fall back to nameEng when it is empty;
            // other locales do the reverse. For example, name "" and nameEng "Phone" shows "Phone"
            // either way.
            itemView.findViewById<TextView>(ViewIds.title).text =
                if (item.name.isNotEmpty()) item.name else item.nameEng
        } else {
            itemView.findViewById<TextView>(ViewIds.title).text =
                if (item.nameEng.isNotEmpty()) item.nameEng else item.name
        }

        // seller percent and icon
        if (item.shop == Shop.AliExpress || item.shop == Shop.WildBerries) {
            // Size and font are set on every bind because the TorlaVo branch changes them on the
            // same recycled view.
            itemView.findViewById<TextView>(ViewIds.sellerPercent).setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                itemView.context.resources.getDimension(R.dimen.history_item_seller_title_size)
            )
            // The font is loaded through the application context, not the item view's context.
            itemView.findViewById<TextView>(ViewIds.sellerPercent).typeface =
                ResourcesCompat.getFont(App.app, R.font.roboto_bold)

            // Made visible again here because the TorlaVo branch hides it on the same recycled
            // view.
            val imageSmile = itemView.findViewById<ImageView>(ViewIds.imageSeller)
            imageSmile.visibility = View.VISIBLE
            // A rating such as 95 shows "95%", with colour and smiley taken from RatingDisplay for
            // that value.
            if (item.sellerRating != null) {
                itemView.findViewById<TextView>(ViewIds.sellerPercent).text = "${item.sellerRating}%"
                val ratingDiaplay = RatingDisplay(item.sellerRating?.toFloat())

                itemView.findViewById<TextView>(ViewIds.sellerPercent).setTextColor(
                    itemView.context.resources.getColor(
                        ratingDiaplay.ratingColor
                    )
                )
                imageSmile.setImageResource(ratingDiaplay.smileyIcon)
            } else {
                // Without a seller rating the row shows "?%" in purple with the violet smiley.
                itemView.findViewById<TextView>(ViewIds.sellerPercent).text = "?%"
                itemView.findViewById<TextView>(ViewIds.sellerPercent).setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.purple_01_active
                    )
                )
                imageSmile.setImageResource(R.drawable.ic_smile_violet)
            }
        } else if (item.shop == Shop.TorlaVo) {
            // TorlaVo has no seller rating, so the smiley is hidden and the shop name takes the
            // place of the percentage.
            itemView.findViewById<ImageView>(ViewIds.imageSeller).visibility = View.GONE
            itemView.findViewById<TextView>(ViewIds.sellerPercent).text = "Torlavo"
            itemView.findViewById<TextView>(ViewIds.sellerPercent).typeface =
                ResourcesCompat.getFont(App.app, R.font.roboto_medium)
            itemView.findViewById<TextView>(ViewIds.sellerPercent).setTextColor(
                ContextCompat.getColor(
                    itemView.context,
                    R.color.black_01
                )
            )
            itemView.findViewById<TextView>(ViewIds.sellerPercent).setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                itemView.context.resources.getDimension(R.dimen.history_item_seller_torlavo)
            )
        }

        // price and price change
        itemView.findViewById<ImageView>(ViewIds.imagePriceArrow).visibility = View.VISIBLE
        // Price views are forced visible and the arrow reset to arrow_down on every bind.
        itemView.findViewById<TextView>(ViewIds.price).visibility = View.VISIBLE
        itemView.findViewById<ImageView>(ViewIds.imagePriceArrow).setImageResource(R.drawable.arrow_down)
        itemView.findViewById<TextView>(ViewIds.price).text = item.getPriceString()

        // Cleared first so a row without realSale shows no discount left over from a previous
        // item.
        itemView.findViewById<TextView>(ViewIds.priceChangeDescription).text = ""
        item.realSale?.let {
            // toInt drops any fraction, so a realSale of 23.7 is shown as "-23%".
            val sPriceChange = "-${it.toInt()}%"
            val ssPriceChange = SpannableString(sPriceChange)
            // The span covers the whole text, from 0 to its length, so the entire discount is
            // drawn in the bold font.
            ssPriceChange.setSpan(
                TypefaceSpan(
                    "Roboto", ResourcesCompat.getFont(
                        App.app,
                        R.font.roboto_bold
                    )
                ), 0, ssPriceChange.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            itemView.findViewById<TextView>(ViewIds.priceChangeDescription)
                .setText(SpannableStringBuilder(ssPriceChange))
            itemView.findViewById<TextView>(ViewIds.priceChangeDescription).setTextColor(
                itemView.resources.getColor(
                    R.color.green_01_active
                )
            )
        }

        // orders
        val subtitleText = StringBuilder()
        // getQuantityString picks the plural form by count and also inserts it, e.g. 5 gives the
        // form for 5 with 5 filled in. toInt keeps only the low 32 bits, so counts beyond Int
        // range come out wrong.
        item.orders?.let {
            val nrOfOrders = it.toLong()
            subtitleText.append(
                itemView.resources.getQuantityString(
                    R.plurals.orders_count,
                    nrOfOrders.toInt(),
                    nrOfOrders.toInt()
                )
            )
        }

        // rating
        if (item.rating != null) {
            // A null rating hides the whole rating layout rather than showing an empty value.
            itemView.findViewById<TextView>(ViewIds.rating).text = item.rating.toString()
            itemView.findViewById<LinearLayout>(ViewIds.ratingLayout).visibility = View.VISIBLE
        } else {
            itemView.findViewById<LinearLayout>(ViewIds.ratingLayout).visibility = View.GONE
        }

        // Set after the rating step; when orders is null the builder is empty and the view shows
        // nothing.
        itemView.findViewById<TextView>(ViewIds.orders).text = subtitleText
    }
}
