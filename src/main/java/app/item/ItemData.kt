/*
 * Holds the stored fields of one tracked item as plain mutable properties, with small helpers for
 * its image list, page URL and seller numbers. Two instances are equal, and hash alike, when their
 * itemId strings match, whatever the other fields hold.
 */
package app.item

import android.text.TextUtils

class ItemData {
    var itemId: String = ""
    var shortId: String? = null
    var itemUrl: String? = null
    var images: MutableList<String>? = null
        get() {
            // created lazily so that a null list is never handed out
            if (field == null) {
                field = ArrayList()
            }
            return field
        }
    var title: String? = null
    var nameEng: String? = null
    var adminSeq: Long? = null
    var storageNum: Long? = null
    var dateSaved: Long? = null
    var fav: Boolean = false
    var shippable: Boolean = false
    var tradeCount: Long = 0
    var reviewsCount: Long = 0
    var priceIdFav: Int? = null
    var priceIdLastSeen: Int? = null
    var score: Double? = null
    var rating: Float? = null
    var ratingCount: Long? = null
    var soldCount: Long? = null
    var isAdult: Boolean = false

    /**
     * Builds the page URL from itemId when itemId is non-empty; when itemId is empty it falls back
     * to the stored itemUrl, which may be null.
     */
    val fullItemUrl: String?
        get() = if (!TextUtils.isEmpty(itemId))
            "https://aliexpress.com/item/-/$itemId.html"
        else itemUrl

    val firstImage: String
        get() = if (images!!.isNotEmpty()) {
            images!![0]
        } else ""

    /**
     * The given image ends up at index 0 either way: it replaces the first entry when the list has
     * one, otherwise it is appended.
     */
    fun setImage(image: String) {
        if (images!!.isNotEmpty()) {
            images!![0] = image
        } else images!!.add(image)
    }

    /**
     * A null seller leaves adminSeq and storageNum untouched; otherwise the seller id and follower
     * count overwrite them.
     */
    fun copySeller(seller: SellerProfile?) {
        seller ?: return
        adminSeq = seller.sellerId
        storageNum = seller.followerCount
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other == null || javaClass != other.javaClass) {
            return false
        }
        return itemId == (other as ItemData).itemId
    }

    override fun hashCode(): Int = itemId.hashCode()
}
