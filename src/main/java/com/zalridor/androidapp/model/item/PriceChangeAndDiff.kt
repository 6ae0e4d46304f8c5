/*
 * Bundles a price-change direction with its styled difference text and its numeric difference in
 * the user's currency.
 */
package com.zalridor.androidapp.model.item

import android.text.Spannable

class PriceChangeAndDiff (var change: PriceChange, var priceDiff: Spannable, var priceDiffInUserCurrency: Double)
