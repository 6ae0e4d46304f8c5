/*
 * Holds one shop item's details and price history for display, and derives the current price,
 * price change, average, sale percentage, range text and chart points from that history. Nearly
 * every derived value reads through getPrices, which drops outlier prices from _prices;
 * getLastPrice takes the last of those. getPriceChange and getPriceAverage first collapse the
 * history to one entry per day. The collapse and getLastPrice rely on _prices being in date order,
 * which setPrices provides. writeToParcel and Creator must keep the same field order, so a field
 * added to the constructor needs a matching write and read at the same position.
 */
package com.zalridor.androidapp.model.viewModel.item

import android.os.Parcel
import android.os.Parcelable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import androidx.core.content.res.ResourcesCompat
import com.zalridor.androidapp.App
import com.zalridor.androidapp.R
import com.zalridor.androidapp.model.CurrencyCode
import com.zalridor.androidapp.model.item.PriceChange
import com.zalridor.androidapp.model.item.PriceChangeAndDiff
import com.zalridor.androidapp.model.viewModel.RecyclerItemViewModelType
import com.zalridor.androidapp.model.viewModel.recycleItem.BaseRecyclerItemViewModel
import com.zalridor.androidapp.util.Shop
import config.AppConfig
import span.CustomTypefaceSpan as TypefaceSpan
import app.utils.AppUtils
import java.util.Calendar
import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.roundToLong

/**
 * Item view model shown as a history row in a recycler list and written to and read from a Parcel.
 */
class ItemViewModel(
    val shop: Shop,
    val id: String,
    val name: String? = null,
    val nameEng: String? = null,
    val images: List<String> = mutableListOf(),
    var isFav: Boolean = false,
    var _prices: List<PriceViewModel> = mutableListOf(),
    val priceFav: PriceViewModel? = null,
    val priceLastSeen: PriceViewModel? = null,
    val seller: SellerViewModel? = null,
    val feedbacks: List<FeedbackViewModel> = mutableListOf(),
    val similarItems: List<SimilarItemViewModel> = mutableListOf(),
    val identicalItems: List<SimilarItemViewModel> = mutableListOf(),
    val specs: List<SpecViewModel> = mutableListOf(),

    val dateSaved: Long? = null,
    val shipping: Double? = null,
    val orders: Long? = null,
    val reviewsCount: Long? = null,
    val rating: Float? = null,
    var isMainInfoLoaded: Boolean = false,
    var isExtraInfoLoaded: Boolean = false,
    val isAdult: Boolean = false
) : Parcelable, BaseRecyclerItemViewModel {
    /**
     * Null when getPrices is empty; otherwise the last remaining price's maximum, taken through
     * getMaxPriceInUsd.
     */
    fun getPrice(): Double? {
        val lastPrice = getLastPrice()
        return lastPrice?.getMaxPriceInUsd(shop)
    }

    /**
     * Falls back to an empty string when there are no images.
     */
    fun getImage(): String = images.firstOrNull() ?: ""

    /**
     * Difference between getPrice and the day-collapsed average, or 0.0 when either is missing;
     * current 8 and average 10 give -2.
     */
    fun getPriceChangeDouble(): Double {
        val currentPrice = getPrice()
        if (currentPrice != null) {
            val avgHistoryPrice = getPriceAverage()
            if (avgHistoryPrice != null) {
                return currentPrice - avgHistoryPrice
            }
        }
        return 0.0
    }

    /**
     * Percent below the day-collapsed average: current 8 and average 10 give 100 * (1 - 0.8) = 20.
     * A price above the average would give a negative value, which becomes null.
     */
    fun getRealSale(): Double? {
        val currentPrice = getPrice()
        if (currentPrice != null) {
            val avgHistoryPrice = getPriceAverage()
            if (avgHistoryPrice != null) {
                val realSale = 100 * (1.0 - currentPrice / avgHistoryPrice)
                return if (realSale < 0) null else realSale
            }
        }
        return null
    }

    /**
     * Compares the last price in the user's currency with the average of one price per day.
     */
    fun getPriceChange(): PriceChangeAndDiff {
        val currentPrice = getLastPrice()
        // One entry per day: a later price of the same day replaces the earlier one
        val historyList = mutableListOf<PriceViewModel>()
        getPrices().forEach { price ->
            if (historyList.size == 0) {
                historyList.add(price)
            } else {
                if (AppUtils.isSameDay(historyList[historyList.lastIndex].date, price.date)) {
                    historyList[historyList.lastIndex] = price
                } else {
                    historyList.add(price)
                }
            }
        }
        val avgHistoryPrice = historyList.getAvgMaxAppOrWebPrice()

        // A single entry means every price fell on one day, so there is nothing to compare against
        // and the result is neutral.
        if (currentPrice == null || historyList.size == 1 || avgHistoryPrice == null) {
            return PriceChangeAndDiff(PriceChange.Neutral, SpannableString(""), 0.0)
        }

        val currency = App.app.appComponent.userRepository.currency
        val avgHistoryPriceUsd =
            if (currency.code == CurrencyCode.USD.code) avgHistoryPrice else avgHistoryPrice * currency.getRate(
                shop
            )

        val diff = currentPrice.getMaxPriceInUserCurrency(shop) - avgHistoryPriceUsd
        // The text is built from the absolute difference, and the sign is carried only by the
        // PriceChange value.
        val diffValueSpannable = currency.getSpannableForPriceChange(abs(diff))
        // A difference that rounds to zero in the user's currency counts as neutral, so tiny
        // changes never show as up or down.
        val change = when {
            currency.roundPrice(diff) == 0.0 -> PriceChange.Neutral
            diff > 0 -> PriceChange.Up
            else -> PriceChange.Down
        }

        return PriceChangeAndDiff(
            change,
            diffValueSpannable,
            diff
        )
    }

    /**
     * Uses the same per-day collapse as getPriceChange, keeping the last price of each day: Mon
     * 10, Mon 12, Tue 14 average over [12, 14].
     */
    fun getPriceAverage(): Double? {
        val historyList = mutableListOf<PriceViewModel>()
        getPrices().forEach { price ->
            if (historyList.size == 0) {
                historyList.add(price)
            } else {
                if (AppUtils.isSameDay(historyList[historyList.lastIndex].date, price.date)) {
                    historyList[historyList.lastIndex] = price
                } else {
                    historyList.add(price)
                }
            }
        }
        return historyList.getAvgMaxAppOrWebPrice()
    }

    /**
     * Shows a single price when the minimum is 0.0 or equals the maximum, otherwise "min – max".
     * Returns an empty string when there are no prices.
     */
    fun getPriceString(): Spannable {
        val lastPrice = getLastPrice()
        if (lastPrice != null) {
            val currency = App.app.appComponent.userRepository.currency
            val maxPrice = lastPrice.getMaxPriceInUsd(shop)
            val minPrice = lastPrice.getMinPriceInUsd(shop)

            val maxPriceUser = lastPrice.getMaxPriceInUserCurrency(shop)
            return if (minPrice == 0.0 || minPrice == maxPrice) {
                currency.getSpannableForPrice(maxPriceUser)
            } else {
                val minPriceUser = lastPrice.getMinPriceInUserCurrency(shop)
                // Decimals are kept only if both ends are below 1000: 950 and 1200 are shown with
                // no decimals.
                val digitsAfterComma =
                    if (minPriceUser < 1000.0 && maxPriceUser < 1000.0) 2 else 0
                val minPriceSpannable =
                    currency.getSpannableForPrice(minPriceUser, digitsAfterComma)
                val maxPriceSpannable =
                    currency.getSpannableForPrice(maxPriceUser, digitsAfterComma)

                val dash: Spannable = SpannableString(" – ")

                val typeface =
                    ResourcesCompat.getFont(App.app, R.font.roboto_bold)
                // The bold span covers all three characters of the dash and its spaces.
                dash.setSpan(TypefaceSpan("Roboto", typeface), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                SpannableStringBuilder(minPriceSpannable).append(dash).append(maxPriceSpannable)
            }
        }
        return SpannableString("")
    }

    /**
     * Returns the latest-dated entry only while _prices is sorted by date.
     */
    fun getLastPrice(): PriceViewModel? =
        getPrices().lastOrNull()

    /**
     * Recomputed on every access, so callers should keep the result rather than read the property
     * repeatedly.
     */
    val chartItems: MutableList<PriceChartViewModel>
        get() {
            val prices = getPrices()
            val chartItems = mutableListOf<PriceChartViewModel>()

            // If fillShortChartHistory is off, this branch returns an empty list.
            if (prices.size < 3) {
                // Too few prices: optionally pad the chart with weekly points at the first price
                if (prices.isNotEmpty() && AppConfig.fillShortChartHistory) {
                    prices.forEach {
                        chartItems.add(
                            PriceChartViewModel(
                                it.date, it.getMaxPriceInUserCurrencyRounded(shop)
                            )
                        )
                    }
                    // Adds points at 7-day steps before the first date, all at the first price,
                    // until there are 5 points: 2 prices gain points at -7, -14 and -21 days.
                    val calendar = Calendar.getInstance()
                    calendar.timeInMillis = chartItems[0].dateStart
                    val price = chartItems[0].price
                    while (chartItems.size < 5) {
                        calendar.add(Calendar.DAY_OF_MONTH, -7)
                        chartItems.add(0, PriceChartViewModel(calendar.timeInMillis, price))
                    }
                }
                return chartItems
            } else {
                val lastPrice = getLastPrice()
                val minGroupingPriceInUsd = lastPrice?.getMaxPriceInUsd(shop)
                // Sets the precision used to decide whether prices are equal: 1 decimal when the
                // last price is above 10, otherwise 2.
                val digitsAfterComma = if (minGroupingPriceInUsd != null && minGroupingPriceInUsd > 10) 1 else 2

                // Prices equal to the one that started the current chart point extend that point
                var groupStartPrice: PriceViewModel? = null
                prices.forEach { price ->
                    if (chartItems.size == 0) {
                        chartItems.add(
                            PriceChartViewModel(
                                price.date, price.getMaxPriceInUserCurrencyRounded(shop)
                            )
                        )
                    } else {
                        // groupStartPrice is set after the first point is added, so it is non-null
                        // here. With 1 decimal, 9.96 and 10.04 both round to 10.0 and stay in one
                        // group.
                        if (roundTo(price.getMaxPriceInUsd(shop), digitsAfterComma)
                            == roundTo(groupStartPrice!!.getMaxPriceInUsd(shop), digitsAfterComma)) {
                            // A repeated price stretches the point's end date only when it falls
                            // on a different day from the point's start.
                            if (!AppUtils.isSameDay(
                                    chartItems[chartItems.lastIndex].dateStart,
                                    price.date
                                )
                            ) {
                                chartItems[chartItems.lastIndex].dateEnd = price.date
                            }
                            // Skips the assignment below, so groupStartPrice keeps the price that
                            // opened the group.
                            return@forEach
                        }
                        chartItems.add(
                            PriceChartViewModel(
                                price.date,
                                price.getMaxPriceInUserCurrencyRounded(shop)
                            )
                        )
                    }
                    groupStartPrice = price
                }


                // Marks only the first point whose range contains the favourite price's date.
                if (isFav && priceFav != null) {
                    chartItems.firstOrNull { AppUtils.isDateInChart(priceFav.date, it) }?.isFav = true
                }

                // When grouping leaves fewer than 3 points, the chart is rebuilt with one point
                // per price, and the favourite mark set above is lost with the cleared points.
                if (chartItems.size < 3) {
                    chartItems.clear()
                    prices.forEach {
                        chartItems.add(PriceChartViewModel.fromPrice(it, shop))
                    }
                }
                return chartItems
            }
        }

    fun getPrices(): List<PriceViewModel> {
        val prices = mutableListOf<PriceViewModel>()
        // With no prices, the stored empty list itself is returned.
        if (this._prices.isEmpty()) return this._prices

        val lastVal = this._prices.last()

        // The reference is the last price if it is dated today, otherwise
        // getAvgMaxAppOrWebPriceExceptMaxItem over all stored prices.
        val apiMin = if (AppUtils.isToday(lastVal.date)) lastVal.getMaxPriceInUsd(shop) else this._prices.getAvgMaxAppOrWebPriceExceptMaxItem()

        // Filtering applies only when the reference divided by the last price's currency rate
        // exceeds 12; otherwise all prices are kept.
        if (apiMin != null && (apiMin / lastVal.currency.getRate(shop)) > 12) {
            // Drops prices that lie too far above the reference price
            val refElement = ((100.0 / (100.0 - AppConfig.priceOutlierPercent)) * apiMin)
            this._prices.forEach {
                if (it.getMaxPriceInUsd(shop) < refElement) {
                    prices.add(it)
                }
            }
            return prices
        } else {
            return this._prices
        }
    }

    /**
     * Sorts ascending by date, which the same-day collapse, getLastPrice and the chart grouping
     * depend on.
     */
    fun setPrices(value: List<PriceViewModel>) {
        this._prices = value.sortedBy { it.date }
    }

    override val viewModelType: RecyclerItemViewModelType
        get() = RecyclerItemViewModelType.HistoryItem

    override fun describeContents() = 0

    /**
     * Written in constructor order; Creator reads the same order back. Nullable values are
     * preceded by an int flag, 1 when a value follows.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // The shop is stored by enum name and restored with Shop.valueOf, so renaming a constant
        // breaks existing parcels.
        writeString(shop.name)
        writeString(id)
        writeString(name)
        writeString(nameEng)
        writeStringList(images)
        // Booleans are written as 1 or 0 and read back as readInt() != 0.
        writeInt(if (isFav) 1 else 0)
        writeTypedList(_prices)
        writeParcelable(priceFav, flags)
        writeParcelable(priceLastSeen, flags)
        writeParcelable(seller, flags)
        writeTypedList(feedbacks)
        writeTypedList(similarItems)
        writeTypedList(identicalItems)
        writeTypedList(specs)
        // writeValue keeps null, and the reader casts each value back to the matching nullable
        // type.
        writeValue(dateSaved)
        writeValue(shipping)
        writeValue(orders)
        writeValue(reviewsCount)
        writeValue(rating)
        writeInt(if (isMainInfoLoaded) 1 else 0)
        writeInt(if (isExtraInfoLoaded) 1 else 0)
        writeInt(if (isAdult) 1 else 0)
    }

    class Creator : Parcelable.Creator<ItemViewModel> {
        /**
         * Reads fields in exactly the order writeToParcel wrote them. The !! calls throw if a
         * string or list that must exist was missing.
         */
        override fun createFromParcel(source: Parcel): ItemViewModel = with(source) {
            // This class loader is used for the nested parcelables and the boxed values.
            val loader = ItemViewModel::class.java.classLoader
            ItemViewModel(
                Shop.valueOf(readString()!!),
                readString()!!,
                readString(),
                readString(),
                createStringArrayList()!!,
                readInt() != 0,
                createTypedArrayList(PriceViewModel.CREATOR)!!,
                readParcelable(loader),
                readParcelable(loader),
                readParcelable(loader),
                createTypedArrayList(FeedbackViewModel.CREATOR)!!,
                createTypedArrayList(SimilarItemViewModel.CREATOR)!!,
                createTypedArrayList(SimilarItemViewModel.CREATOR)!!,
                createTypedArrayList(SpecViewModel.CREATOR)!!,
                readValue(loader) as Long?,
                readValue(loader) as Double?,
                readValue(loader) as Long?,
                readValue(loader) as Long?,
                readValue(loader) as Float?,
                readInt() != 0,
                readInt() != 0,
                readInt() != 0
            )
        }

        /**
         * Array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<ItemViewModel?> = arrayOfNulls(size)
    }

    companion object {
        /**
         * Makes CREATOR a static field on ItemViewModel, which is where Android looks up the
         * Parcelable creator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ItemViewModel> = Creator()
    }
}

/**
 * Rounds to the given number of decimals through roundToLong: 9.96 with 1 digit gives 99.6,
 * rounded to 100, then 10.0.
 */
fun roundTo(value: Double, digitsAfterComma: Int): Double {
    val multiplier = 10.0.pow(digitsAfterComma)
    return (value * multiplier).roundToLong() / multiplier
}
