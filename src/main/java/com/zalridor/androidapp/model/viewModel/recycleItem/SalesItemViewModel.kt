/*
 * Models one sale listing row, tagged SalesItem, holding shop, names, pricing, stats, feedback and
 * images. getPriceString and getMaxPriceString turn the price into styled text in the user's
 * currency, which they read from the app-wide user repository on every call. writeToParcel and
 * Creator.createFromParcel are a matched pair: they write and read fields in one fixed order, with
 * a 0/1 presence int before each nullable value and a size before each list. Any field that is
 * added or moved must change on both sides. CREATOR exposes Creator to Android's Parcelable
 * lookup.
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
import com.zalridor.androidapp.model.viewModel.RecyclerItemViewModelType
import com.zalridor.androidapp.model.viewModel.item.FeedbackViewModel
import com.zalridor.androidapp.model.viewModel.item.PriceViewModel
import com.zalridor.androidapp.util.Shop

class SalesItemViewModel(
    var shop: Shop,
    var id: String,
    var name: String = "",
    var nameEng: String = "",
    var image: String = "",
    var price: PriceViewModel? = null,
    var orders: Long? = null,
    var categoryId: Long? = null,
    var rating: Float? = null,
    var sellerRating: Int? = null,
    var realSale: Float? = null,
    var prices: List<PriceViewModel> = ArrayList(),
    var feedbacks: List<FeedbackViewModel> = ArrayList(),
    val reviewsCount: Long? = null,
    val images: List<String> = ArrayList()
) : Parcelable, BaseRecyclerItemViewModel {
    
    override val viewModelType: RecyclerItemViewModelType
        get() = RecyclerItemViewModelType.SalesItem
    
    /**
     * Returns empty text when price is null; otherwise it formats only the maximum price for shop,
     * converted to the user's currency, with the currency's default rounding.
     */
    fun getMaxPriceString(): Spannable {
        if (price == null) return SpannableString("")
        val userCurrency = App.app.appComponent.userRepository.currency
        return userCurrency.getSpannableForPrice(price!!.getMaxPriceInUserCurrency(shop))
    }
    
    fun getPriceString(): Spannable {
        if (price == null) return SpannableString("")
        
        val currency = App.app.appComponent.userRepository.currency
        val maxPrice = price!!.getMaxPriceInUsd(shop)
        val minPrice = price!!.getMinPriceInUsd(shop)
        val maxPriceInUserCurrency = price!!.getMaxPriceInUserCurrency(shop)
        
        // Shows one price when there is no separate minimum: a minimum of 0.0, or one equal to the
        // maximum. For example, min 0.0 and max 12.5 gives only the converted 12.5.
        if (minPrice == 0.0 || minPrice == maxPrice) {
            return currency.getSpannableForPrice(maxPriceInUserCurrency)
        } else {
            val minPriceInUserCurrency = price!!.getMinPriceInUserCurrency(shop)
            // Both ends lose cents once either converted bound reaches 1000, so 950.50 and 1200.00
            // are both formatted with roundTo 0, while 10.25 and 20.75 get roundTo 2.
            val removeCents = minPriceInUserCurrency >= 1000 || maxPriceInUserCurrency >= 1000
            val roundTo = if (removeCents) 0 else 2
            val minPriceString =
                currency.getSpannableForPrice(minPriceInUserCurrency, roundTo)
            val maxPriceString =
                currency.getSpannableForPrice(maxPriceInUserCurrency, roundTo)
            val delimiter = SpannableString(" – ")
            // The bold Roboto span covers indices 0 to 3, which are exactly the three characters
            // of the space, dash and space delimiter.
            delimiter.setSpan(
                TypefaceSpan(
                    "Roboto",
                    ResourcesCompat.getFont(App.app, R.font.roboto_bold)
                ), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            return SpannableStringBuilder(minPriceString).append(delimiter).append(maxPriceString)        }
    }
    
    override fun describeContents(): Int = 0
    
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The shop is stored by its enum name and read back with Shop.valueOf, so the written name
        // must match a Shop constant.
        parcel.writeString(shop.name)
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(nameEng)
        parcel.writeString(image)
        // Each nullable field is written as a presence int (0 for absent, 1 for present), followed
        // by the value only when it is present. Creator reads the flag first, in the same order.
        if (price == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            price?.writeToParcel(parcel, 0)
        }
        if (orders == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(orders!!)
        }
        if (categoryId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(categoryId!!)
        }

        if (rating == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeFloat(rating!!)
        }

        if (sellerRating == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(sellerRating!!)
        }
        if (realSale == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeFloat(realSale!!)
        }
        // Each list is written as a count and then its elements. Creator uses the count to size a
        // MutableList and read that many items, so an empty list writes only 0.
        parcel.writeInt(prices.size)
        prices.forEach { it.writeToParcel(parcel, 0) }
        parcel.writeInt(feedbacks.size)
        feedbacks.forEach { it.writeToParcel(parcel, 0) }
        if (reviewsCount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(reviewsCount)
        }
        parcel.writeStringList(images)
    }
    
    class Creator : Parcelable.Creator<SalesItemViewModel> {
        override fun createFromParcel(parcel: Parcel): SalesItemViewModel {
            // Arguments follow the constructor's parameter order, which matches the write order,
            // so the positional reads line up with writeToParcel. Each !! throws if its string
            // slot reads back as null.
            return SalesItemViewModel(
                Shop.valueOf(parcel.readString()!!),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                if (parcel.readInt() != 0) PriceViewModel.CREATOR.createFromParcel(parcel) else null,
                if (parcel.readInt() != 0) parcel.readLong() else null,
                if (parcel.readInt() != 0) parcel.readLong() else null,
                if (parcel.readInt() != 0) parcel.readFloat() else null,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readFloat() else null,
                MutableList(parcel.readInt()) {
                    PriceViewModel.CREATOR.createFromParcel(
                        parcel
                    )
                },
                MutableList(parcel.readInt()) {
                    FeedbackViewModel.CREATOR.createFromParcel(
                        parcel
                    )
                },
                if (parcel.readInt() != 0) parcel.readLong() else null,
                parcel.createStringArrayList()!!
            )
        }
        
        /**
         * Returns an array of the requested size filled with nulls, as Parcelable.Creator expects.
         */
        override fun newArray(size: Int): Array<SalesItemViewModel?> {
            return arrayOfNulls(size)
        }
    }
    
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SalesItemViewModel> = Creator()
    }
}
