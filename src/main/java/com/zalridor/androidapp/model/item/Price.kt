/*
 * Declares a dated min–max price in one currency, linked to an item through itemId.
 */
package com.zalridor.androidapp.model.item

import com.zalridor.androidapp.model.Currency

interface Price {
    var id: Int
    var date: Long
    val minPrice: Double
    val maxPrice: Double
    var itemId: String
    var currency: Currency
}
