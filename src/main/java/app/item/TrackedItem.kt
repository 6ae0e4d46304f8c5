/*
 * Implements Item for one tracked product with a fixed shop value, keeping most fields in an
 * ItemData instance and forwarding each property to it. The price history is a date-sorted list of
 * PricePoint values, and the favourite and last-seen points are held beside it, with their ids
 * mirrored into ItemData. The seller is held here, and its id and follower count are copied into
 * ItemData whenever the seller or the ItemData changes. Two updateFromModel overloads fill fields
 * from two remote model shapes. Equality goes through ItemData and so comes down to itemId.
 */
package app.item

import app.item2.ItemQuery
import android.text.TextUtils
import app.utils.AppUtils
import com.zalridor.androidapp.data.source.remote.model.ItemModelZalridor
import com.zalridor.androidapp.data.source.remote.model.aliexpress.SellerModel
import com.zalridor.androidapp.model.item.Item
import com.zalridor.androidapp.model.item.Price
import com.zalridor.androidapp.util.Shop

class TrackedItem : Item {
    private val shopValue: Shop = Shop.AliExpress
    /**
     * Each assignment is sorted by date, oldest first, into a new list: dates 3, 1, 2 are stored
     * as 1, 2, 3. Equal dates keep their incoming order because the sort is stable.
     */
    var prices: List<PricePoint> = ArrayList()
        set(value) {
            field = value.toMutableList().sortedWith(PriceDateComparator)
        }
    /** The price history as the database returned it. */
    val savedPrices: List<PricePoint>
        get() = prices
    var itemData: ItemData = ItemData()
        set(itemData) {
            field = itemData
            itemData.copySeller(sellerValue)
        }
    private var sellerValue: SellerProfile? = null
    private var priceFavPoint: PricePoint? = null
    private var priceLastSeenPoint: PricePoint? = null
    var relatedItems: List<ProductEntry> = ArrayList()
    var secondaryItems: List<ProductEntry> = ArrayList()
    var feedbacks: List<ShopOrder> = ArrayList()
    var attributes: List<ItemInfo> = ArrayList()

    var adminSeq: Long?
        get() = itemData.adminSeq
        set(adminSeq) {
            itemData.adminSeq = adminSeq
        }

    var seller: SellerProfile?
        get() = sellerValue
        set(seller) {
            this.assignSeller(seller)
            itemData.copySeller(seller)
        }

    /**
     * Stores the seller and copies its numbers into itemData; a null seller is stored, but the
     * numbers already copied stay as they were.
     */
    fun assignSeller(seller: SellerProfile?) {
        this.sellerValue = seller
        itemData.copySeller(seller)
    }

    override val shop: Shop
        get() = shopValue

    /**
     * Entries that are not PricePoint are dropped; the rest go through the prices setter and so
     * end up sorted.
     */
    override fun set(prices: List<Price>) {
        val points = prices.filter { it is PricePoint }.map { it as PricePoint }
        this.prices = points
    }

    override var itemId: String
        get() = itemData.itemId
        set(itemId) {
            itemData.itemId = itemId
        }

    fun addPrices(prices: List<Price>) {
        for (price in prices) {
            addOrUpdatePrice(price)
        }
    }

    /**
     * Merges by day. The first stored point on the same day as the new one, as AppUtils.isSameDay
     * decides, has its currency and four price values overwritten in place and keeps its own id
     * and date. Only when no day matches is the new point appended and the list reassigned, which
     * re-sorts it.
     */
    override fun addOrUpdatePrice(price: Price) {
        if (price !is PricePoint) return
        var add = true
        val list = prices.toMutableList()
        for (p in list) {
            if (AppUtils.isSameDay(p.date, price.date)) {
                p.currency = price.currency
                p.originalPrice = price.originalPrice
                p.priceAmount = price.priceAmount
                p.originalPriceOrNull = price.originalPriceOrNull
                p.priceAmountOrNull = price.priceAmountOrNull
                add = false
                break
            }
        }
        if (add) {
            list.add(price)
            prices = list
        }
    }

    override var isFav: Boolean
        get() = itemData.fav
        set(isFav) {
            itemData.fav = isFav
        }

    override var priceIdFav: Int?
        get() = itemData.priceIdFav
        set(priceIdFav) {
            itemData.priceIdFav = priceIdFav
        }

    override var priceIdLastSeen: Int?
        get() = itemData.priceIdLastSeen
        set(priceIdLastSeen) {
            itemData.priceIdLastSeen = priceIdLastSeen
        }

    override var dateSaved: Long?
        get() = itemData.dateSaved
        set(dateAdded) {
            itemData.dateSaved = dateAdded
        }

    override var itemURL: String?
        get() = itemData.fullItemUrl
        set(itemUrl) {
            itemData.itemUrl = itemUrl
        }

    var imageUrl: String
        get() = itemData.firstImage
        set(image) {
            itemData.setImage(image)
        }

    var images: List<String>
        get() = itemData.images!!
        set(value) {
            itemData.images = ArrayList(value)
        }

    var title: String?
        get() = itemData.title
        set(title) {
            itemData.title = title
        }

    var shortId: String?
        get() = itemData.shortId
        set(shortId) {
            itemData.shortId = shortId
        }

    override var priceFav: Price?
        get() = priceFavPoint
        set(price) = assignPriceFav(price)

    /**
     * A null clears both the point and its id, then returns at the type check because null is not
     * a PricePoint. A non-null Price of another type leaves both unchanged.
     */
    private fun assignPriceFav(price: Price?) {
        if (price == null) {
            priceFavPoint = null
            itemData.priceIdFav = null
        }
        if (price !is PricePoint) return
        this.priceFavPoint = price
        itemData.priceIdFav = price.id
    }

    override var priceLastSeen: Price?
        get() = priceLastSeenPoint
        set(price) = assignPriceLastSeen(price)

    /**
     * Returns the point with the latest date: for dates 1, 5, 3 it returns the one dated 5. An
     * empty history gives null.
     */
    override val lastPrice: PricePoint?
        get() {
            val sorted: List<PricePoint> = prices.toMutableList().sortedWith(LastPriceComparator)
            return if (sorted.isNotEmpty()) sorted[sorted.size - 1] else null
        }

    /**
     * Unlike priceFav, a null argument is ignored here, so the last-seen point cannot be cleared
     * through this setter.
     */
    private fun assignPriceLastSeen(price: Price?) {
        if (price !is PricePoint) return
        this.priceLastSeenPoint = price
        itemData.priceIdLastSeen = price.id
    }

    var nameEng: String?
        get() = itemData.nameEng
        set(nameEng) {
            itemData.nameEng = nameEng
        }

    var tradeCount: Long
        get() = itemData.tradeCount
        set(value) {
            itemData.tradeCount = value
        }

    fun setReviewsCount(reviewsCount: Long) {
        itemData.reviewsCount = reviewsCount
    }

    var soldCount: Long?
        get() = itemData.soldCount
        set(value) {
            itemData.soldCount = value
        }

    var rating: Float?
        get() = itemData.rating
        set(value) {
            itemData.rating = value
        }

    var ratingCount: Long?
        get() = itemData.ratingCount
        set(value) {
            itemData.ratingCount = value
        }

    var score: Double?
        get() = itemData.score
        set(value) {
            itemData.score = value
        }

    var storageNum: Long?
        get() = itemData.storageNum
        set(storageNum) {
            itemData.storageNum = storageNum
        }

    var isAdult: Boolean
        get() = itemData.isAdult
        set(adult) {
            itemData.isAdult = adult
        }

    /**
     * The id, page URL, short id and title are always overwritten. nameEng and the image are set
     * only when blank or empty. The counts and rating are set only when the model has them.
     */
    fun updateFromModel(item: ItemModelZalridor) {
        val id = item.id
        itemId = id
        var shortId: String? = null
        // Keeps the first 8 characters: "abcdefghij" gives "abcdefgh". A shorter value makes
        // substring throw, and the catch keeps it whole, so "abc" stays "abc".
        try {
            shortId = item.shortid.substring(0, 8)
        } catch (db: Throwable) {
            shortId = item.shortid
        }
        this.shortId = shortId
        itemURL = "https://www.aliexpress.com/item/-/" + item.id + ".html"
        var title = item.namerus
        // Uses namerus only when it is present, non-empty and AppUtils.isRussianOrUkrainian()
        // holds; otherwise nameeng.
        if (title == null || title == "" || !AppUtils.isRussianOrUkrainian()) {
            title = item.nameeng
        }
        this.itemData.title = title
        if (nameEng.isNullOrBlank()) {
            nameEng = item.nameeng
        }
        if (TextUtils.isEmpty(imageUrl)) {
            imageUrl = item.imageurl
        }
        if (item.tradeCount != null) {
            soldCount = item.tradeCount.toLong()
        }
        if (item.reviewsCount != null) {
            ratingCount = item.reviewsCount
        }
        if (item.rating != null) rating = item.rating
        // With seller data, the held seller, or a new one, takes adminseq and storenum and then
        // the seller model's fields. Assigning it through the seller property copies those numbers
        // into itemData. Without seller data, the numbers go into itemData directly.
        if (item.seller != null) {
            val localSeller: SellerProfile = seller ?: SellerProfile()
            try {
                localSeller.sellerId = item.adminseq
                localSeller.followerCount = item.storenum
            } catch (ex: Exception) {
                // failures here are ignored
            }
            val sellerModel: SellerModel = item.seller
            localSeller.updateFromModel(sellerModel)
            seller = localSeller
        } else {
            adminSeq = item.adminseq
            storageNum = item.storenum
        }
    }

    /**
     * Returns at once when the result has no item; apart from the title, each field is overwritten
     * only when the model supplies it.
     */
    fun updateFromModel(aliExpressItemModel: ItemQuery.Data) {
        val itemModel: ItemQuery.Item = aliExpressItemModel.item ?: return
        if (itemModel.id != null) {
            itemId = itemModel.id
            itemURL = "https://www.aliexpress.com/item/-/" + itemModel.id + ".html"
        }
        // The title is always replaced, by namerus under the same rule as the other overload, else
        // by nameeng.
        itemData.title = (if (itemModel.namerus != null && !itemModel.namerus.isEmpty() && AppUtils.isRussianOrUkrainian()) itemModel.namerus else itemModel.nameeng)
        if (nameEng.isNullOrBlank()) {
            nameEng = itemModel.nameeng
        }
        if (imageUrl.isBlank() && itemModel.imageurl != null) {
            imageUrl = itemModel.imageurl
        }
        // Replaces the images only when fewer than two are held and the model offers more than
        // one; null entries and entries with a null src are skipped.
        if (images.size < 2 && itemModel.images != null && itemModel.images.size > 1) {
            val images = mutableListOf<String>()
            for (image in itemModel.images) {
                val url = image?.src
                if (url != null) images.add(url)
            }
            this.images = images
        }
        if (itemModel.tradecount != null) {
            soldCount = itemModel.tradecount.toLong()
        }
        if (itemModel.reviews_count != null) {
            ratingCount = itemModel.reviews_count.toLong()
        }
        if (itemModel.rating != null) {
            rating = itemModel.rating.toFloat()
        }
        if (itemModel.isAdult != null) {
            isAdult = itemModel.isAdult
        }
        if (itemModel.adminseq != null) {
            // A non-numeric adminseq parses to null and so clears the stored value.
            adminSeq = itemModel.adminseq.toLongOrNull()
        }
        if (itemModel.storenum != null) {
            storageNum = itemModel.storenum.toLong()
        }
    }

    /**
     * Orders points by date, oldest first; the prices setter sorts with it, and lastPrice uses the
     * identical LastPriceComparator below.
     */
    object PriceDateComparator : Comparator<PricePoint> {
        override fun compare(one: PricePoint, that: PricePoint): Int =
            one.date.compareTo(that.date)
    }

    object LastPriceComparator : Comparator<PricePoint> {
        override fun compare(one: PricePoint, that: PricePoint): Int =
            one.date.compareTo(that.date)
    }

    /**
     * Rebuilds attributes from the specs, keeping only specs whose name and value both have an en
     * text. summary takes the name's en and imageUrl the value's en, while thumbnailUrl and brand
     * take the ru texts when present. A null specs list leaves attributes unchanged.
     */
    fun updateAttributes(aliExpressItemModel: ItemQuery.Data) {
        val itemModel: ItemQuery.Item = aliExpressItemModel.item ?: return
        if (itemModel.specs != null) {
            val list: MutableList<ItemQuery.Spec> = itemModel.specs.toMutableList()
            val items: MutableList<ItemInfo> = ArrayList<ItemInfo>()
            for (spec in list) {
                val item = ItemInfo()
                item.itemId = itemId
                if (spec.name != null && spec.name.en != null) {
                    item.summary = spec.name.en
                    if (spec.value != null && spec.value.en != null) {
                        item.imageUrl = spec.value.en
                        item.thumbnailUrl =
                            (if (spec.name.ru != null) spec.name.ru else item.thumbnailUrl)
                        item.brand =
                            (if (spec.value.ru != null) spec.value.ru else item.brand)
                        items.add(item)
                    }
                }
            }
            attributes = items
        }
    }

    /**
     * Puts the new entries first, then the old ones whose details value is not among the new. For
     * old [A, B] and new [B2, C], where B2 shares B's details, the result is [B2, C, A].
     * Duplicates within the new list are kept.
     */
    fun mergeRelatedItems(relatedItems: List<ProductEntry>) {
        val newList: MutableList<ProductEntry> = ArrayList<ProductEntry>()
        newList.addAll(relatedItems)
        val newIds = relatedItems.map { it.details }
        newList.addAll(this.relatedItems.filter { !newIds.contains(it.details) })
        this.relatedItems = newList
    }

    /**
     * Hashing and equality go through itemData, which compares itemId alone, so two items with the
     * same id are equal even when their prices or sellers differ.
     */
    override fun hashCode(): Int = itemData.hashCode()

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        } else if (other is TrackedItem) {
            return itemData == other.itemData
        }
        return false
    }
}
