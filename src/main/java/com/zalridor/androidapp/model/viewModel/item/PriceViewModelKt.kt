/*
 * Extension helpers over price lists that average or compare max prices converted to USD with
 * AliExpress rates; each returns null on an empty list.
 */
@file:JvmName("PriceViewModelKt")

package com.zalridor.androidapp.model.viewModel.item

import app.utils.NumberUtils
import com.zalridor.androidapp.util.Shop

fun List<PriceViewModel>.getAvgMaxAppOrWebPriceExceptMaxItem(): Double? {
    if (isEmpty()) {
        return null
    }

    var result = 0.0
    var count = 0
    // Every item whose USD price equals the top one is skipped, so all ties at the maximum are
    // left out of the average.
    val itemMax = getMaxItem()!!.getMaxPriceInUsd(Shop.AliExpress)

    for (item in this) {
        if (item.getMaxPriceInUsd(Shop.AliExpress) == itemMax) {
            continue
        }
        result += item.getMaxPriceInUsd(Shop.AliExpress)
        count++
    }

    return result / count
}

fun List<PriceViewModel>.getAvgMaxAppOrWebPrice(): Double? {
    if (isEmpty()) {
        return null
    }

    var result = 0.0
    for (item in this) {
        result += item.getMaxPriceInUsd(Shop.AliExpress)
    }

    return result / this.size
}

// exceptItem does not take part in the calculation
fun List<PriceViewModel>.getAvgMaxAppOrWebPrice(exceptItem: PriceViewModel): Double? {
    if (isEmpty()) {
        return null
    }

    var result = 0.0
    var count = 0
    for (item in this) {
        // Skipping is by identity, so an equal but separate object still counts.
        if (item === exceptItem) {
            continue
        }
        result += item.getMaxPriceInUsd(Shop.AliExpress)
        count++
    }

    return result / count
}

fun List<PriceViewModel>.getMinItemExceptLast(): PriceViewModel? {
    if (isEmpty()) {
        return null
    }

    var result = this[0]
    for (item in this) {
        // The check is by identity with the last element, so every reference to that object is
        // skipped; a one-item list returns its only item, since this[0] is the starting result.
        if (item === this[size - 1]) {
            continue
        }

        if (item.getMaxPriceInUsd(Shop.AliExpress) < result.getMaxPriceInUsd(Shop.AliExpress)) {
            result = item
        }
    }

    return result
}

fun List<PriceViewModel>.getMinItemMoreThanItem(exceptItem: PriceViewModel): PriceViewModel? {
    if (isEmpty()) {
        return null
    }

    var result = getMaxItem()
    for (item in this) {
        // Items whose USD price, rounded to two places, is at or below exceptItem's are skipped;
        // the cheapest of the rest wins, starting from the max item, which is returned if no item
        // is higher.
        if (NumberUtils.round(item.getMaxPriceInUsd(Shop.AliExpress).toFloat(), 2) <= NumberUtils.round(exceptItem.getMaxPriceInUsd(Shop.AliExpress).toFloat(), 2)) {
            continue
        }

        if (item.getMaxPriceInUsd(Shop.AliExpress) < result!!.getMaxPriceInUsd(Shop.AliExpress)) {
            result = item
        }
    }

    return result
}

fun List<PriceViewModel>.getMaxItem(): PriceViewModel? {
    if (isEmpty()) {
        return null
    }

    var result = this[0]
    for (item in this) {
        // Strict > keeps the first of equal maxima.
        if (item.getMaxPriceInUsd(Shop.AliExpress) > result.getMaxPriceInUsd(Shop.AliExpress)) {
            result = item
        }
    }

    return result
}
