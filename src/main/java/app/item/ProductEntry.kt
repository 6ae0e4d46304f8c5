/*
 * Wraps an ItemDetails and an optional SellerProfile, and exposes item fields as properties that
 * read and write straight through to the wrapped details, so the entry keeps no item state of its
 * own. The parent and similar item ids are stored in the details' title and description fields.
 * The secondary constructors chain: the longer one runs the shorter one, which starts from a fresh
 * ItemDetails and fills it.
 */
package app.item

import com.zalridor.androidapp.model.Currency
import com.zalridor.androidapp.util.Shop
import kotlin.math.roundToInt

@Suppress("unused")
class ProductEntry() {

    var details: ItemDetails = ItemDetails()

    var seller: SellerProfile? = null

    /**
     * The similar item id goes into details.description, so the description property returns this
     * id.
     */
    fun setSimilarItemId(itemIdSimilar: String){
        details.description = itemIdSimilar
    }

    /**
     * The parent item id goes into details.title, so the title property returns it.
     */
    fun setParentItemId(itemIdParent: String){
        details.title = itemIdParent
    }

    /**
     * Setting null leaves the stored currency unchanged, because the ItemDetails setter ignores
     * null.
     */
    var currency: Currency?
        get() = details.currency
        set(value) {details.currency = value}

    val currencyCode: String?
        get() = details.currencyCode


    /**
     * Reads the seller's trustScore, which may trigger its recomputation, and rounds it to an Int,
     * so 61.5 becomes 62. The result is null when there is no seller or the score stays null.
     */
    val trustScore: Int?
        get() {
            val s= seller ?: return null
            return s.trustScore?.let { it.roundToInt() }
        }

    val sourceId: Int
        get() = details.sourceId

    var productUrl: String?
        get() = details.productUrl
        set(value) {details.productUrl = value}
    val title: String
        get () = details.title
    val description: String
        get () = details.description
    var itemId: String?
        get () = details.itemId
        set (value) { details.itemId = value }

    var maxPrice: Double?
        get () = details.maxPrice
        set (value) { details.maxPrice = value }

    var soldCount: Long?
        get () = details.soldCount
        set (value) {details.soldCount  = value}


    var minPrice: Double?
        get () = details.minPrice
        set (value) { details.minPrice = value }


    var rating: Float?
        get () = details.rating
        set (value) { details.rating = value }


    var discount: Double?
        get () = details.discount
        set (value) {details.discount = value}

    var createdAt: Long?
        get () = details.createdAt
        set (value) {details.createdAt = value}

    var stock: Long?
        get () = details.stock
        set (value) {details.stock = value}
    val weight: Double
        get () = details.weight


    val shop: Shop
        get () = details.shop

    fun assignShop(shop: Shop){
        details.assignShop(shop)
    }
    val shopCode: String
        get () = details.shopCode


    var available: Boolean
        get () = details.available
        set (value) {details.available = value}
    val freeShipping: Boolean
        get () = details.freeShipping


     /**
      * Passes the shared arguments to the ten-argument constructor, then sets sold count, creation
      * time, availability and discount on the details.
      */
     constructor(
         shop: Shop,
         parentId: String,
         similarId: String,
         itemId: String?,
         productUrl: String?,
         maxPrice: Double?,
         minPrice: Double?,
         currency: Currency?,
         rating: Double?,
         soldCount: Long?,
         createdAt: Long?,
         available: Boolean,
         stock: Long?,
         discount: Double?): this(shop, parentId, similarId, itemId, productUrl, maxPrice, minPrice, currency, rating, stock){
        this.soldCount  = soldCount
        this.createdAt = createdAt
        this.available = available
        this.discount = discount
    }

    constructor(
        shop: Shop,
        parentId: String,
        similarId: String,
        itemId: String?,
        productUrl: String?,
        maxPrice: Double?,
        minPrice: Double?,
        currency: Currency?,
        rating: Double?,
        stock: Long?): this(){
        assignShop(shop)
        setParentItemId(parentId)
        setSimilarItemId(similarId)
        this.productUrl = productUrl
        this.itemId = itemId
        this.minPrice = minPrice
        this.maxPrice = maxPrice
        this.currency = currency
        // Overwrites the shop assigned from the argument above, so every entry built through this
        // constructor ends with the AliExpress shop code.
        assignShop(Shop.AliExpress)
        this.stock = stock
        // The rating arrives as a Double and is narrowed to Float for storage; null stays null.
        this.rating = rating?.toFloat()
    }
}
