/*
 * Holds a min/max price pair in one currency and converts either bound to USD or to the user's
 * current currency for a given shop, reading the user's currency from the app component on each
 * call. It is Parcelable, writing and reading its fields in one fixed order through the nested
 * Creator exposed as CREATOR.
 */
package com.zalridor.androidapp.model.viewModel.item

import android.os.Parcel
import android.os.Parcelable
import com.zalridor.androidapp.App
import com.zalridor.androidapp.model.Currency
import com.zalridor.androidapp.model.CurrencyCode
import com.zalridor.androidapp.util.Shop
import app.item4.CurrencyProvider

class PriceViewModel(
        val date: Long,
        val minPrice: Double,
        val maxPrice: Double,
        val currency: Currency,
        val isFav: Boolean = false
) : Parcelable {

    /**
     * Single-price form: min and max are both price, and isFav is false.
     */
    constructor(date: Long, price: Double, currency: Currency) : this(date, price, price, currency)

    /**
     * The rate is divided out here, so it acts as currency units per USD: a price of 150 at rate
     * 1.5 gives 100.
     */
    fun getMaxPriceInUsd(shop: Shop): Double {
        return if (currency.code == CurrencyCode.USD.code)
            maxPrice
        else
            maxPrice / currency.getRate(shop)
    }

    fun getMaxPriceInUserCurrency(shop: Shop): Double {
        val userRepository: CurrencyProvider = App.app.appComponent.userRepository
        val userCurrency = userRepository.currency

        // Converts through USD: 150 at a source rate of 1.5 is 100 USD, and times a user rate of
        // 0.9 gives 90; matching codes skip the rates entirely.
        return if (userCurrency.code == currency.code)
            maxPrice
        else
            maxPrice / currency.getRate(shop) * userCurrency.getRate(shop)
    }

    fun getMaxPriceInUserCurrencyRounded(shop: Shop): Double {
        val userRepository: CurrencyProvider = App.app.appComponent.userRepository
        val userCurrency = userRepository.currency

        // Rounding is applied by the user's currency in both branches.
        return if (userCurrency.code == currency.code)
            userCurrency.roundPrice(maxPrice)
        else
            userCurrency.roundPrice(maxPrice / currency.getRate(shop) * userCurrency.getRate(shop))
    }

    fun getMinPriceInUsd(shop: Shop): Double {
        return if (currency.code == CurrencyCode.USD.code)
            minPrice
        else
            minPrice / currency.getRate(shop)
    }

    fun getMinPriceInUserCurrency(shop: Shop): Double {
        val userRepository: CurrencyProvider = App.app.appComponent.userRepository
        val userCurrency = userRepository.currency

        return if (userCurrency.code == currency.code)
            minPrice
        else
            minPrice / currency.getRate(shop) * userCurrency.getRate(shop)
    }
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The write order must match the read order in createFromParcel; isFav is stored as 1 or
        // 0.
        parcel.apply {
            writeLong(date)
            writeDouble(minPrice)
            writeDouble(maxPrice)
            writeParcelable(currency, flags)
            writeInt(if (isFav) 1 else 0)
        }
    }

    class Creator : Parcelable.Creator<PriceViewModel> {
        override fun createFromParcel(source: Parcel): PriceViewModel {
            source.apply {
                // The currency read is forced non-null, so a parcel without one throws here.
                return PriceViewModel(
                        readLong(),
                        readDouble(),
                        readDouble(),
                        readParcelable<Currency>(PriceViewModel::class.java.classLoader)!!,
                        readInt() != 0
                )
            }
        }

        override fun newArray(size: Int): Array<PriceViewModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PriceViewModel> = Creator()
    }
}
