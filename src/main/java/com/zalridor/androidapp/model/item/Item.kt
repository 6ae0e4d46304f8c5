/*
 * Declares the contract for a shop item: favourite state, favourite and last-seen prices, and ways
 * to load a price list or update one price.
 */
package com.zalridor.androidapp.model.item

interface Item {
    val shop: com.zalridor.androidapp.util.Shop
    var isFav: Boolean
    var priceFav: Price?
    var priceLastSeen: Price?
    var priceIdFav: Int?
    val priceIdLastSeen: Int?
    val lastPrice: Price?
    var itemId: String
    var dateSaved: Long?
    var itemURL: String?
    fun set(itemPrice: List<Price>)
    fun addOrUpdatePrice(price: Price)
}
