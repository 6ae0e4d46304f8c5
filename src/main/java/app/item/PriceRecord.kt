/*
 * Records one price observation for an item at a timestamp, with optional sale and discount prices
 * that override the plain range when present.
 */
package app.item

class PriceRecord {

    var id: Int = 0
    var itemId: String? = null

    var currencyCode: String? = null
    var timestamp: Long = 0
    var minPrice: Double = 0.0
    var maxPrice: Double = 0.0
    var salePrice: Double? = null
    var discountPrice: Double? = null

    /**
     * salePrice wins when set: maxPrice 20.0 with salePrice 15.0 gives 15.0, and a null salePrice
     * gives 20.0.
     */
    val effectiveMaxPrice: Double
        get() {
            return this.salePrice ?: this.maxPrice
        }

    val effectiveMinPrice: Double
        get() {
            return this.discountPrice ?: this.minPrice
        }

    constructor()

    constructor(itemId: String?, timestamp: Long, minPrice: Double, maxPrice: Double){
        this.itemId = itemId
        this.timestamp = timestamp
        this.minPrice = minPrice
        this.maxPrice = maxPrice
    }

    /**
     * Runs the four-argument constructor first, then adds the optional override prices.
     */
    constructor(
            itemId: String?,
            timestamp: Long,
            minPrice: Double,
            maxPrice: Double,
            discountPrice: Double?,
            salePrice: Double?): this(itemId, timestamp, minPrice, maxPrice){
        this.discountPrice = discountPrice
        this.salePrice = salePrice
    }

}
