/*
 * Adapts a PriceRecord to the Price interface: every price, id, date and item property reads and
 * writes straight through to the priceData record, and the currency is kept as the only element of
 * the currencies set. The two full constructors create the record and assign the currency. The
 * no-argument constructor leaves a default record and an empty currency set.
 */
package app.item

import app.model.CurrencyInfo
import com.zalridor.androidapp.model.Currency
import com.zalridor.androidapp.model.item.Price

class PricePoint : Price {
    constructor()

    constructor(
        itemId: String?,
        date: Long,
        min: Double,
        max: Double,
        currency: Currency
    ) {
        priceData = PriceRecord(itemId, date, min, max)
        this.currency = currency
    }

    constructor(
        itemId: String?,
        date: Long,
        min: Double,
        max: Double,
        origMinPrice: Double?,
        origMaxPrice: Double?,
        currency: Currency,
    ) {
        priceData = PriceRecord(itemId, date, min, max, origMinPrice, origMaxPrice)
        this.currency = currency
    }

    var priceData = PriceRecord()
    var currencies: Set<CurrencyInfo> = HashSet()

    val currencyCode: String
        get() = currency.code

    /**
     * priceAmount maps to the record's maxPrice and originalPrice to its minPrice, while the
     * OrNull variants map to salePrice and discountPrice.
     */
    var priceAmount: Double
        get() = priceData.maxPrice
        set(price) {
            priceData.maxPrice = price
        }

    var priceAmountOrNull: Double?
        get() = priceData.salePrice
        set(price) {
            priceData.salePrice = price
        }

    var originalPrice: Double
        get() = priceData.minPrice
        set(price) {
            priceData.minPrice = price
        }

    var originalPriceOrNull: Double?
        get() = priceData.discountPrice
        set(price) {
            priceData.discountPrice = price
        }

    /**
     * Reading needs a currency to have been assigned first, since an empty set has no element to
     * return. The setter replaces the whole set with the one value and also records its code in
     * priceData.
     */
    override var currency: Currency
        get() = currencies.iterator().next() as Currency
        set(curr) {
            priceData.currencyCode = curr.code
            currencies = hashSetOf(curr as CurrencyInfo)
        }

    override var itemId: String
        get() = priceData.itemId!!
        set(itemId) {
            priceData.itemId = itemId
        }

    override var id: Int
        get() = priceData.id
        set(id) {
            priceData.id = id
        }

    override var date: Long
        get() = priceData.timestamp
        set(timestamp) {
            priceData.timestamp = timestamp
        }

    override val minPrice: Double
        get() = priceData.effectiveMinPrice

    override val maxPrice: Double
        get() = priceData.effectiveMaxPrice
}
