package app.item

import com.zalridor.androidapp.util.Shop

/**
 * Every property has a default, so the no-argument constructor gives an empty order. Each
 * secondary constructor calls the previous one and then sets a few more fields.
 */
class ShopOrder() {
    var shopName: String = ""
    var orderId: String? = null
    var orderNumber: String? = null
    var quantity = 0
    var timestamp: Long = 0
    var orderInfo: List<String> = ArrayList()
    var statusText: String? = null
    var title: String? = null
    var photos: List<String> = ArrayList()
    var status: Int = 0

    constructor(shop: Shop, orderId: String?, status: Int, title: String?, photos: List<String>) : this() {
        shopName = shop.code
        this.orderId = orderId
        this.status = status
        this.title = title
        // The list is copied, so later changes to the caller's list are not seen here.
        this.photos = photos.toMutableList()
    }

    constructor(shop: Shop, orderId: String?, orderNumber: String?, qt: Int, orderInfo: List<String>,
                title: String?, photos: List<String>, timestamp: Long)
            : this(shop, orderId, qt, title, photos) {
        this.orderNumber = orderNumber
        this.orderInfo = orderInfo
        this.timestamp = timestamp
    }

    constructor(shop: Shop, orderId: String?, orderNumber: String?, statusText: String?, qt: Int, orderInfo: List<String>,
                title: String?, photos: List<String>, timestamp: Long) : this(shop, orderId, orderNumber, qt, orderInfo, title, photos, timestamp) {
        this.statusText = statusText
    }
}
