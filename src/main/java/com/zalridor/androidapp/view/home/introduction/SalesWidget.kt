/*
 * Shows a home-screen block with three sale items and a button. The constructor attaches the
 * inflated layout, setItems fills three fixed item slots, and a tap on a slot opens ItemActivity
 * for that item. The button tells the optional delegate and logs an analytics event. The slots and
 * the button are found through the private extension properties at the end, so they exist only
 * after init() has added the layout.
 */
package com.zalridor.androidapp.view.home.introduction

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import analytics.AnalyticsTracker
import analytics.EventName
import analytics.ScreenName
import span.CustomTypefaceSpan
import app.utils.ImageLoader
import com.zalridor.androidapp.App
import com.zalridor.androidapp.R
import com.zalridor.androidapp.model.viewModel.recycleItem.SalesItemViewModel
import com.zalridor.androidapp.util.Shop
import com.zalridor.androidapp.view.item.ItemActivity
import com.zalridor.androidapp.view.item.ItemOrigin
import com.zalridor.androidapp.view.item.ItemSource
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import androidx.core.content.ContextCompat as a_2
import androidx.core.content.res.ResourcesCompat as f_2

class SalesWidget(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    /**
     * Taken from the app component when the widget is constructed; only the button click uses it.
     */
    private val analytics: AnalyticsTracker = App.app.appComponent.dataStore

    var delegate: Listener? = null

    init {
        init()
    }

    @SuppressLint("SetTextI18n")
    private fun init() {
        val view = View.inflate(context, R.layout.sales_items_widget, null)
        // Inflating with a null parent drops the root's XML layout params, so full width and
        // wrapped height are set here before the view is added.
        val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        view.layoutParams = params
        addView(view)


        // This must come after addView: before that, findViewById finds no button and this call
        // would throw.
        button.setOnClickListener {
            delegate?.onButtonClicked()
            analytics.trackEvent(ScreenName.SALES, EventName.OPENED_FROM_HOME)
        }
    }

    fun openItem(itemId: String, shop: Shop) {
        val intent = Intent(context, ItemActivity::class.java)
        (ItemSource.LOCAL).also {
            it.marketplace = shop
            it.imageUrl = itemId
            // Only the ordinal goes into the Intent; the shop and id are written onto the shared
            // LOCAL constant itself.
            intent.putExtra(ItemSource::class.java.name, it.ordinal)
        }
        // Nothing starts when the context is not an Activity; otherwise the result returns to that
        // Activity's onActivityResult under request code 101.
        intent.putExtra(ItemOrigin::class.java.name, ItemOrigin.SALES_WIDGET.ordinal)
        (context as? Activity)?.startActivityForResult(intent, 101)
    }

    fun setItems(items: List<SalesItemViewModel>) {
        // With fewer than three items every slot stays as it was, and items past the third are
        // ignored.
        if (items.size < 3) return

        bindItem(item1, items[0])
        bindItem(item2, items[1])
        bindItem(item3, items[2])
    }

    // Each item view wraps a container holding the image, the price and the sale label.
    fun bindItem(view: View, item: SalesItemViewModel) {
        val group = view as ViewGroup
        // These casts throw if the child order in the layout changes.
        val img = (group.getChildAt(0) as ViewGroup).getChildAt(0) as ImageView
        val price = (group.getChildAt(0) as ViewGroup).getChildAt(1) as TextView
        val sale = (group.getChildAt(0) as ViewGroup).getChildAt(2) as TextView

        // The sized URL is the main request and the original image loads as a thumbnail. Both are
        // cached on disk, and ic_box shows until one arrives.
        ImageLoader.withImageUrlBySize(img, item.image) { imageBySize ->
            Glide.with(context)
                    .load(imageBySize)
                    .thumbnail(
                            Glide.with(context)
                                    .load(item.image)
                    )
                    .apply(com.bumptech.glide.request.RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(a_2.getDrawable(context, R.drawable.ic_box)))
                    .into(img)
        }

        price.text = item.getMaxPriceString()
        // This throws if realSale is null; a sale of 25 gives "-25%".
        val salePercent = "-" + item.realSale!!.toInt() + "%"
        val spannableString = SpannableString(salePercent)
        spannableString.setSpan(
                CustomTypefaceSpan("Roboto", f_2.getFont(App.app, R.font.roboto_bold)),
                0,
                spannableString.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        sale.text = SpannableStringBuilder(spannableString)

        view.setOnClickListener {
            openItem(item.id, item.shop)
        }
    }

    interface Listener {
        fun onButtonClicked()
    }
}

private val SalesWidget.button get() = findViewById<View>(R.id.button)
private val SalesWidget.item1 get() = findViewById<View>(R.id.item1)
private val SalesWidget.item2 get() = findViewById<View>(R.id.item2)
private val SalesWidget.item3 get() = findViewById<View>(R.id.item3)
