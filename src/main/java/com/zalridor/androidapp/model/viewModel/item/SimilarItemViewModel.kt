/*
 * Holds one similar-item entry from a shop listing and turns its raw price bounds into display
 * text in the user's currency. The two private converters rescale priceMin and priceMax from the
 * item's currency to the currency held by the app-wide user repository. priceString and
 * shortPriceString then build either a single price or a min–max range from those converted
 * values. Equality rests on id, priceMax and sellerRating, while hashing uses id alone.
 * writeToParcel and the nested Creator must handle fields in the same order, with an int presence
 * flag before each nullable number.
 */
package com.zalridor.androidapp.model.viewModel.item

import android.os.Parcel
import android.os.Parcelable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import com.zalridor.androidapp.App
import com.zalridor.androidapp.model.Currency
import com.zalridor.androidapp.util.Shop
import java.util.Objects

class SimilarItemViewModel(
    val shop: Shop,
    val id: String,
    val itemName: String = "",
    val image: String = "",
    val priceMin: Double? = null,
    val priceMax: Double? = null,
    val currency: Currency? = null,
    val sellerRating: Int? = null,
    val orders: Long? = null,
    val reviewsCount: Long? = null,
    val rating: Float? = null,
    val isAdult: Boolean = false,
    val realSale: Double? = null,
    val sellerTitle: String? = null,
    var shippingCost: Double? = null,
    val isIdentical: Boolean = false
) : Parcelable {

    // The stored value is only used when there is no id to build the URL from
    var itemURL: String? = null
        get() =
            if(id.isEmpty()) field else "https://aliexpress.com/item/-/${id}.html"

    // Converts through the item currency's rate into the user's currency
    private val maxPriceInUserCurrency: Double?
        get() {
            // Copying into locals lets the null checks smart-cast, and the user currency is read
            // on every access rather than cached.
            val priceMaxLocal = priceMax
            val currencyLocal = currency
            if(priceMaxLocal == null || currencyLocal == null)
                return null
            val userCurrency = App.app.appComponent.userRepository.currency
            val newPrice: Double
            // Codes are compared rather than objects. When they differ, the price is divided by
            // the item currency's rate for this shop and multiplied by the user currency's rate,
            // so 10 at rate 2 into rate 3 gives 10 / 2 * 3 = 15.
            if (userCurrency.getCode() != currencyLocal.getCode()) {
                val oldValue = priceMaxLocal / currencyLocal.getRate(this.shop)
                newPrice = oldValue * userCurrency.getRate(this.shop)
            } else {
                newPrice = priceMaxLocal
            }
            return newPrice
        }

    /**
     * Same conversion as maxPriceInUserCurrency, applied to priceMin; null when priceMin or
     * currency is missing.
     */
    private val minPriceInUserCurrency: Double?
        get() {
            val priceMinLocal = priceMin
            val currencyLocal = currency
            if(priceMinLocal == null || currencyLocal == null)
                return null
            val userCurrency = App.app.appComponent.userRepository.currency
            val newPrice: Double
            if (userCurrency.getCode() != currencyLocal.getCode()) {
                val oldValue = priceMinLocal / currencyLocal.getRate(this.shop)
                newPrice = oldValue * userCurrency.getRate(this.shop)
            } else {
                newPrice = priceMinLocal
            }
            return newPrice
        }

    /**
     * The exact class check means an instance of a subclass never equals this one.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o == null || SimilarItemViewModel::class.java != o.javaClass) return false
        val that = o as SimilarItemViewModel
        return Objects.equals(id, that.id) && Objects.equals(priceMax, that.priceMax) && Objects.equals(sellerRating, that.sellerRating)
    }

    /**
     * Requires currency to be set, since the !! throws when it is null; returns that currency's
     * rate for this item's shop.
     */
    fun getCurrencyRate(): Float {
        return this.currency!!.getRate(this.shop)
    }

    /**
     * Empty when priceMax is missing, or when no currency is set, because maxPriceInUserCurrency
     * then returns null.
     */
    val priceString: Spannable
        get() {
            val priceMaxLocal = priceMax ?: return SpannableString("")

            val userCurrency = App.app.appComponent.userRepository.currency
            val unitedPrice = maxPriceInUserCurrency ?: return SpannableString("")

            // A single price is shown when the upper bound is zero, equals the lower bound, or has
            // no lower bound; otherwise a range is built.
            return if (priceMaxLocal == 0.0 || priceMaxLocal == priceMin || priceMin == null) {
                userCurrency.getSpannableForPrice(unitedPrice)
            } else {
                val minPriceTested = minPriceInUserCurrency ?: return SpannableString("")
                // Two decimals only while both bounds stay below 1000
                val precision = if (minPriceTested < 1000.0 && unitedPrice < 1000.0)
                    2
                else
                    0
                // For bounds 12.5 and 1500, the rule above gives precision 0, so both sides of the
                // en dash are formatted with that same precision.
                SpannableStringBuilder()
                    .append(userCurrency.getSpannableForPrice(minPriceTested, precision))
                    .append(" – ")
                    .append(userCurrency.getSpannableForPrice(unitedPrice, precision))
            }
        }

    /**
     * Like priceString, but a range carries the currency symbol once instead of on each bound; a
     * single price still goes through getSpannableForPrice.
     */
    val shortPriceString: Spannable
        get() {
            val priceMaxLocal = priceMax ?: return SpannableString("")

            val userCurrency = App.app.appComponent.userRepository.currency
            val unitedPrice = maxPriceInUserCurrency ?: return SpannableString("")

            return if (priceMaxLocal == 0.0 || priceMaxLocal == priceMin || priceMin == null) {
                userCurrency.getSpannableForPrice(unitedPrice)
            } else {
                val minPriceTested = minPriceInUserCurrency ?: return SpannableString("")
                val precision = if (minPriceTested < 1000.0 && unitedPrice < 1000.0)
                    2
                else
                    0

                SpannableString(
                    SpannableStringBuilder()
                        .append(userCurrency.getStringForPriceWithoutCurrencySymbol(minPriceTested, precision))
                        .append(" – ")
                        .append(userCurrency.getStringForPriceWithoutCurrencySymbol(unitedPrice, precision))
                        .let {
                            // A leading symbol is joined with no space, so a symbol S gives "S1.00
                            // – 2.00"; a trailing symbol is separated from the numbers by a space.
                            if(userCurrency.isSymbolIsInFront)
                                return@let "${userCurrency.getShortSymbol()}$it"
                            else
                                return@let "$it ${userCurrency.getShortSymbol()}"
                        }
                )
            }
        }

    /**
     * Uses only id, which equals also compares, so objects that are equal always hash alike.
     */
    override fun hashCode(): Int = id.hashCode()

    override fun describeContents() = 0

    /**
     * The field order here is the parcel format, and any change must be mirrored in
     * Creator.createFromParcel. Shop is written by its enum name.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(shop.name)
        writeString(id)
        writeString(itemName)
        writeString(image)
        // Each nullable number is preceded by 1 when present or 0 when null, and only present
        // values are written.
        if (priceMin != null) {
            writeInt(1)
            writeDouble(priceMin)
        } else {
            writeInt(0)
        }
        if (priceMax != null) {
            writeInt(1)
            writeDouble(priceMax)
        } else {
            writeInt(0)
        }
        writeParcelable(currency, flags)
        if (sellerRating != null) {
            writeInt(1)
            writeInt(sellerRating)
        } else {
            writeInt(0)
        }
        if (orders != null) {
            writeInt(1)
            writeLong(orders)
        } else {
            writeInt(0)
        }
        if (reviewsCount != null) {
            writeInt(1)
            writeLong(reviewsCount)
        } else {
            writeInt(0)
        }
        if (rating != null) {
            writeInt(1)
            writeFloat(rating)
        } else {
            writeInt(0)
        }
        // Booleans are written as 1 or 0.
        writeInt(if (isAdult) 1 else 0)
        if (realSale != null) {
            writeInt(1)
            writeDouble(realSale)
        } else {
            writeInt(0)
        }
        writeString(sellerTitle)
        // shippingCost is a var, so Kotlin cannot smart-cast it after the null check and needs !!
        // here.
        if (shippingCost != null) {
            writeInt(1)
            writeDouble(shippingCost!!)
        } else {
            writeInt(0)
        }
        writeInt(if (isIdentical) 1 else 0)
    }

    class Creator : Parcelable.Creator<SimilarItemViewModel> {
        /**
         * Reads values back in writeToParcel's order, where each flag int decides whether the next
         * value is read or null is used. Non-null strings are asserted with !!, and Shop.valueOf
         * throws if the stored name matches no constant.
         */
        override fun createFromParcel(source: Parcel) = SimilarItemViewModel(
            Shop.valueOf(source.readString()!!),
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            if(source.readInt() != 0) source.readDouble() else null,
            if(source.readInt() != 0) source.readDouble() else null,
            source.readParcelable(SimilarItemViewModel::class.java.classLoader),
            if(source.readInt() != 0) source.readInt() else null,
            if(source.readInt() != 0) source.readLong() else null,
            if(source.readInt() != 0) source.readLong() else null,
            if(source.readInt() != 0) source.readFloat() else null,
            source.readInt() != 0,
            if(source.readInt() != 0) source.readDouble() else null,
            source.readString(),
            if(source.readInt() != 0) source.readDouble() else null,
            source.readInt() != 0
        )

        override fun newArray(size: Int): Array<SimilarItemViewModel?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SimilarItemViewModel> = Creator()
    }
}
