/*
 * Shows how an item's price changed in a tab. A neutral change shows the last price, or a shimmer
 * progress while extra info is still loading. An up or down change shows the difference with a
 * bold "+" or "-" and a red or green color. initView installs the shimmer drawable, bindViews
 * hides the progress, and setData draws the active state through updateState.
 */
package app.pricechange

import android.content.Context
import android.widget.ProgressBar
import android.widget.TextView
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.TypedValue
import android.view.View
import androidx.core.content.res.ResourcesCompat
import app.shimmer.ShimmerDrawable
import span.CustomTypefaceSpan as TypefaceSpan
import com.zalridor.androidapp.App
import com.zalridor.androidapp.R
import com.zalridor.androidapp.model.item.PriceChange
import com.zalridor.androidapp.model.viewModel.item.ItemViewModel
import com.zalridor.androidapp.util.Shop
import java.util.Locale

class PriceTab(context: Context) : BaseItemView(context) {
    
    override val contentLayoutId get() = R.layout.tab_price

    private val progress get() = findViewById<ProgressBar>(R.id.progress)
    private val textViewInfo get() = findViewById<TextView>(R.id.textViewInfo)
    private val description_text get() = findViewById<TextView>(R.id.description_text)
    
    override fun bindViews() {
        progress.visibility = View.GONE
    }
    
    override fun initView() {
        super.initView()
        // Converts 100dp to pixels for the shimmer size. For example, a density of 3 gives 300px.
        val sizeInPixels = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            100.0f, resources.displayMetrics
        )
        progress.indeterminateDrawable = ShimmerDrawable(sizeInPixels)
    }
    
    override fun updateState(active: Boolean, item: ItemViewModel) {
        val change = item.getPriceChange()
        when (change.change) {
            PriceChange.Neutral -> {
                description_text.setText(R.string.price_has_not_changed)
                var priceString: CharSequence = ""
                if (item.getLastPrice() != null) {
                    val currency = App.app.appComponent.userRepository.currency
                    val price = item.getLastPrice()!!.getMaxPriceInUserCurrency(Shop.AliExpress)
                    // Prices below 10 get two decimals and others none. For example, 7.5 is shown
                    // with two decimals, while 250 is shown with none.
                    priceString = currency.getSpannableForPrice(price, if (price < 10) 2 else 0)
                }
                // A missing price with extra info not yet loaded shows the shimmer, and replaces
                // the description with the lowercased short tab title. Once extra info is loaded,
                // a missing price shows empty text instead.
                if (priceString == "" && !item.isExtraInfoLoaded) {
                    progress.visibility = View.VISIBLE
                    description_text.text = resources.getString(
                        R.string.tab_dynamics_of_prices_short
                    ).lowercase(Locale.getDefault())
                } else {
                    progress.visibility = View.GONE
                    textViewInfo.text = priceString
                    textViewInfo.setTextColor(
                        resources.getColor(if (active) R.color.black_01 else R.color.grey_05)
                    )
                }
            }
            PriceChange.Up -> {
                description_text.setText(R.string.price_up)
                // The span covers index 0 to 1, only the sign. SPAN_EXCLUSIVE_EXCLUSIVE keeps the
                // appended difference out of the bold font.
                val signSpannable: Spannable = SpannableString("+")
                signSpannable.setSpan(
                    TypefaceSpan(
                        "Roboto",
                        ResourcesCompat.getFont(App.app, R.font.roboto_bold)
                    ),
                    0,
                    1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                textViewInfo.text = SpannableStringBuilder(signSpannable).append(change.priceDiff)
                textViewInfo.setTextColor(
                    resources.getColor(
                        if (active) R.color.red_01_active else R.color.red_01_inactive
                    )
                )
                progress.visibility = View.GONE
            }
            PriceChange.Down -> {
                description_text.setText(R.string.price_down)
                val signSpannable: Spannable = SpannableString("-")
                signSpannable.setSpan(
                    TypefaceSpan(
                        "Roboto",
                        ResourcesCompat.getFont(App.app, R.font.roboto_bold)
                    ),
                    0,
                    1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                textViewInfo.text = SpannableStringBuilder(signSpannable).append(change.priceDiff)
                textViewInfo.setTextColor(
                    resources.getColor(
                        if (active) R.color.green_01_active else R.color.green_01_inactive
                    )
                )
                progress.visibility = View.GONE
            }
            else -> {
            }
        }
        // Runs after every branch, so the description color follows the active state in every
        // case.
        description_text.setTextColor(
            resources.getColor(
                if (active) R.color.black_01 else R.color.grey_03
            )
        )
    }
    
    public override fun setData(item: ItemViewModel) {
        // New data is always drawn in the active colors.
        updateState(true, item)
    }
}
