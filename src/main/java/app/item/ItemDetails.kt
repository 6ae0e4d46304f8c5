/*
 * Holds the stored fields of one item listing and keeps the shop as a code string, which is
 * resolved to a Shop on each read. Setting currency to a non-null value also copies its code into
 * currencyCode.
 */
package app.item

import com.zalridor.androidapp.model.Currency
import com.zalridor.androidapp.util.Shop

class ItemDetails {


    var sourceId: Int = 0
    var itemId: String? = null
    var productUrl: String? = null
    var minPrice: Double? = null
    var maxPrice: Double? = null
    var currencyCode: String? = null
    var currency: Currency? = null
        get() {
            return field
        }
        set(value) {
            // A null assignment is ignored, so both currency and currencyCode keep their previous
            // values.
            if (value == null) {
                return
            }
            field = value
            currencyCode = value.code
        }
    var soldCount: Long? = null
    var createdAt: Long? = null
    var rating: Float? = null
    var stock: Long? = null
    var weight: Double = 0.0
    var available: Boolean = false
    var freeShipping: Boolean = false
    var discount: Double? = null
    var title: String = ""
    var description: String = ""
    var shopCode: String = ""

    val shop: Shop
        get() = Shop.fromCode(shopCode)


    fun assignShop(shop: Shop){
        this.shopCode = shop.code
    }


}
