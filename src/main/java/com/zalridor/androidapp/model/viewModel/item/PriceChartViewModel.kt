/*
 * Holds one chart point (start time, optional end time, price, favourite flag) and builds it from
 * a PriceViewModel's max price, converted to and rounded in the user's currency; getMinItem picks
 * the cheapest point.
 */
package com.zalridor.androidapp.model.viewModel.item

import app.utils.NumberUtils
import com.zalridor.androidapp.util.Shop

class PriceChartViewModel(
        val dateStart: Long,
        var dateEnd: Long? = null,
        val price: Double = 0.0,
        var isFav: Boolean = false
) {

    constructor(dateStart: Long, price: Double, isFav: Boolean = false): this(dateStart, null, price, isFav)

    fun hasInterval(): Boolean {
        return dateEnd != null
    }

    companion object {
        @JvmStatic
        fun getMinItem(items: List<PriceChartViewModel>): PriceChartViewModel? {
            if (items.isEmpty()) {
                return null
            }
            var result = items[0]
            for (item in items) {
                // Prices are compared after rounding to two places, and <= lets a later item win
                // ties: 1.004 then 1.001 both round to 1.00, so the second is returned.
                if (NumberUtils.round(item.price.toFloat(), 2) <= NumberUtils.round(result.price.toFloat(), 2)) {
                    result = item
                }
            }

            return result
        }

        @JvmStatic
        fun fromPrice(item: PriceViewModel, shop: Shop): PriceChartViewModel {
            return PriceChartViewModel(item.date, item.getMaxPriceInUserCurrencyRounded(shop), item.isFav)
        }
    }

}
