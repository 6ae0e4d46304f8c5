/*
 * Holds one buyer review for an item: stars, feedback text, photos, order details and author data.
 * Each longer constructor delegates to the next shorter one and then sets its extra fields, so all
 * three share the same base setup.
 */
package app.item

import com.zalridor.androidapp.util.Shop

class ShopOrder() {
    var shopName: String = ""
    var itemId: String? = null
    var authorName: String? = null
    var id = 0
    var timestamp: Long = 0
    var orderInfo: List<String> = ArrayList()
    var authorCountry: String? = null
    var feedback: String? = null
    var photos: List<String> = ArrayList()
    var stars: Int = 0

    constructor(shop: Shop, itemId: String?, stars: Int, feedback: String?, photos: List<String>) : this() {
        // Stores the shop's code string rather than the Shop value itself.
        shopName = shop.code
        this.itemId = itemId
        this.stars = stars
        this.feedback = feedback
        // Copies photos into a new list, so later changes to the caller's list do not show here;
        // orderInfo below keeps the passed reference.
        this.photos = photos.toMutableList()
    }

    constructor(shop: Shop, itemId: String?, authorName: String?, stars: Int, orderInfo: List<String>,
                feedback: String?, photos: List<String>, timestamp: Long)
            : this(shop, itemId, stars, feedback, photos) {
        this.authorName = authorName
        this.orderInfo = orderInfo
        this.timestamp = timestamp
    }

    constructor(shop: Shop, itemId: String?, authorName: String?, authorCountry: String?, stars: Int, orderInfo: List<String>,
                feedback: String?, photos: List<String>, timestamp: Long) : this(shop, itemId, authorName, stars, orderInfo, feedback, photos, timestamp) {
        this.authorCountry = authorCountry
    }
}
