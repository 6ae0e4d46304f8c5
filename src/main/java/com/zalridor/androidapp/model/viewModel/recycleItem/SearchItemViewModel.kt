/*
 * Holds one search-result product for a recycler list and lets it travel in a Parcel. The Parcel
 * constructor and writeToParcel must read and write the same fields in the same order, so adding a
 * field means changing both. The two getPriceString overloads read the user's currency from the
 * app component and format either a single price or a min – max range for the item's shop.
 */
package com.zalridor.androidapp.model.viewModel.recycleItem

import android.os.Parcel
import android.os.Parcelable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import androidx.core.content.res.ResourcesCompat
import span.CustomTypefaceSpan as TypefaceSpan
import com.zalridor.androidapp.App
import com.zalridor.androidapp.R
import com.zalridor.androidapp.model.Currency
import com.zalridor.androidapp.model.viewModel.RecyclerItemViewModelType
import com.zalridor.androidapp.model.viewModel.item.PriceViewModel
import com.zalridor.androidapp.util.Shop

/**
 * Only shop and id come from the primary constructor; every other field starts at a default and is
 * filled in afterwards.
 */
class SearchItemViewModel(
        var shop: Shop,
        var id: String
) : Parcelable, BaseRecyclerItemViewModel {

    override val viewModelType: RecyclerItemViewModelType
        get() = RecyclerItemViewModelType.SearchItem

    var name: String = ""

    var nameEng: String? = null

    var image: String = ""

    var price: PriceViewModel? = null

    var orders: Long? = null

    var reviewsCount: Long? = null

    var rating: Float? = null

    var sellerId: Long? = null

    var storeNum: Long? = null

    var realSale: Double? = null

    var isAdult: Boolean = false

    companion object CREATOR : Parcelable.Creator<SearchItemViewModel> {
        override fun createFromParcel(parcel: Parcel): SearchItemViewModel {
            return SearchItemViewModel(parcel)
        }

        override fun newArray(size: Int): Array<SearchItemViewModel?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Rebuilds the object in the exact order writeToParcel wrote it. A null shop code becomes
     * AliExpress through Shop.fromCode, and a null id becomes an empty string.
     */
    constructor(parcel: Parcel) : this(
            shop = Shop.fromCode(parcel.readString()),
            id = parcel.readString() ?: ""
    ) {
        name = parcel.readString() ?: ""
        nameEng = parcel.readString()
        image = parcel.readString() ?: ""
        price = parcel.readParcelable(PriceViewModel::class.java.classLoader)
        // The nullable numbers are written with writeValue and read with readValue, which keep a
        // null slot apart from a value, so the as? casts give back null for fields that were never
        // set.
        orders = parcel.readValue(Long::class.java.classLoader) as? Long
        reviewsCount = parcel.readValue(Long::class.java.classLoader) as? Long
        rating = parcel.readValue(Float::class.java.classLoader) as? Float
        sellerId = parcel.readValue(Long::class.java.classLoader) as? Long
        storeNum = parcel.readValue(Long::class.java.classLoader) as? Long
        realSale = parcel.readValue(Double::class.java.classLoader) as? Double
        // A missing boolean falls back to false.
        isAdult = (parcel.readValue(Boolean::class.java.classLoader) as? Boolean) ?: false
    }

    /**
     * Returns an empty string when there is no price. Otherwise it compares the shop's min and max
     * in USD to decide between a range and a single price.
     */
    fun getPriceString(): Spannable {
        return if (price != null) {
            val app = App.app
            val currency = app.appComponent.userRepository.currency
            val price = price!!
            val maxPriceInUsd = price.getMaxPriceInUsd(shop)
            val minPriceInUsd = price.getMinPriceInUsd(shop)
            val maxPriceInUserCurrency = price.getMaxPriceInUserCurrency(shop)
            // A range is shown only when the USD min is nonzero and differs from the max, so a
            // zero min counts as having no min.
            if (minPriceInUsd != 0.0 && minPriceInUsd != maxPriceInUsd) {
                val minPriceInUserCurrency = price.getMinPriceInUserCurrency(shop)
                // Two decimals are used only if both converted prices are under 1000. For example,
                // min 12.5 and max 340 give 2, while min 900 and max 1500 give 0.
                val digitsAfterDot =
                        if (minPriceInUserCurrency < 1000 && maxPriceInUserCurrency < 1000)
                            2
                        else 0
                val minPriceSpannable = currency.getSpannableForPrice(minPriceInUserCurrency, digitsAfterDot)
                val maxPriceSpannable = currency.getSpannableForPrice(maxPriceInUserCurrency, digitsAfterDot)
                val dashSpannable = SpannableString(" – ")
                val customTypeFace = TypefaceSpan("Roboto", ResourcesCompat.getFont(app, R.font.roboto_bold))
                // The bold Roboto span covers all 3 characters of the space-dash-space separator.
                dashSpannable.setSpan(customTypeFace, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                SpannableStringBuilder(minPriceSpannable)
                        .append(dashSpannable)
                        .append(maxPriceSpannable)
            } else {
                currency.getSpannableForPrice(maxPriceInUserCurrency)
            }
        } else SpannableString("")
    }

    /**
     * Uses the same range rule as the overload above, but the caller picks the decimals for both
     * the range and the single price, and the dash gets no bold span.
     */
    fun getPriceString(digitsAfterDot: Int): Spannable {
        return if (price != null) {
            val currency = App.app.appComponent.userRepository.currency
            val price = price!!
            val maxPriceInUsd = price.getMaxPriceInUsd(shop)
            val minPriceInUsd = price.getMinPriceInUsd(shop)
            val maxPriceInUserCurrency = price.getMaxPriceInUserCurrency(shop)
            if (minPriceInUsd != 0.0 && minPriceInUsd != maxPriceInUsd) {
                val minPriceSpannable = currency.getSpannableForPrice(price.getMinPriceInUserCurrency(shop), digitsAfterDot)
                val maxPriceSpannable = currency.getSpannableForPrice(maxPriceInUserCurrency, digitsAfterDot)

                SpannableStringBuilder()
                        .append(minPriceSpannable)
                        .append(" – ")
                        .append(maxPriceSpannable)
            } else {
                currency.getSpannableForPrice(maxPriceInUserCurrency, digitsAfterDot)
            }
        } else SpannableString("")
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The field order here is the contract that the Parcel constructor reads back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(shop.code)
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(nameEng)
        parcel.writeString(image)
        parcel.writeParcelable(price, flags)
        parcel.writeValue(orders)
        parcel.writeValue(reviewsCount)
        parcel.writeValue(rating)
        parcel.writeValue(sellerId)
        parcel.writeValue(storeNum)
        parcel.writeValue(realSale)
        parcel.writeValue(isAdult)
    }
}
