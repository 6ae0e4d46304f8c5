/*
 * Presents an ItemRecord through the shared Item interface, with most properties reading and
 * writing straight through to info, the one store for identity, favourite and last-seen state.
 * Prices are held apart in a list sorted oldest first, and every path that inserts prices goes
 * through updatePrices, which lastPrice depends on. Assigning priceFav or priceLastSeen caches the
 * price object here and copies its id into info.
 */
package app.torlavo

import app.item.ProductEntry
import app.item.ShopOrder
import app.utils.AppUtils
import com.zalridor.androidapp.model.item.Item
import com.zalridor.androidapp.model.item.Price
import com.zalridor.androidapp.util.Shop

class TorlaVoItem: Item{
    var info=ItemRecord()

    var details: List<ProductEntry> =ArrayList()

    var itemCode: String
        get() = info.itemCode
    set(id){
        info.itemCode=id
    }

    var image: String?
        get() = info.image
        set(value){
            info.image=value
        }
    var brand: String?
        get() = info.brand
        set(value){
            info.brand=value
        }
    var category: String?
        get() = info.category
        set(value){
            info.category=value
        }
    override var dateSaved: Long?
        get() = info.dateSaved
        set(value){
            info.dateSaved=value
        }
    var variantId: Int
        get() = info.variantId
    set(value){
        info.variantId=value
    }



    /**
     * Always reports info.itemId; writes are discarded, so identity can change only through info.
     */
    override var itemId: String
        get() =itemId2
        set(value) {}

    /**
     * Derived from itemCode and variantId on each read; the setter discards its value.
     */
    override var itemURL: String?
        get() = info.url
        set(value) {}
    override var priceIdFav: Int?
        get() = info.priceIdFav
        set(value) {
            info.priceIdFav=value
        }
    override var priceIdLastSeen: Int?
        get() =  info.priceIdLastSeen
        set(value) {
            info.priceIdLastSeen=value
        }

    override var isFav: Boolean
        get() = info.fav
    set(value) {
            info.fav=value
        }
    var lastSeen: Long
        get() = info.lastSeen
        set(value) {
            info.lastSeen=value
        }

    override var shop: Shop

    private var priceFavValue: TorlaVoPrice? = null


    private var priceLastSeenValue: TorlaVoPrice? = null


    /**
     * Because prices is sorted oldest first, the last element is the one with the newest date.
     */
    override val lastPrice: TorlaVoPrice?
        get() = if(prices.isEmpty()) null else prices[prices.size-1]

    override var priceFav: Price?
        get() = priceFavValue
        set(price) = assignPriceFav(price)

    override var priceLastSeen: Price?
        get() = priceLastSeenValue
        set(price) = assignPriceLastSeen(price)

    /**
     * Null clears both the cached price and its id. Any other non-TorlaVo price leaves them as
     * they were.
     */
    private fun assignPriceFav(price: Price?) {
        if(price==null){
            priceFavValue = null
            info.priceIdFav = null
        }
        if(!(price is TorlaVoPrice)) return
        priceFavValue = price
        info.priceIdFav = price.id
    }

    /**
     * Unlike the favourite setter, null or a non-TorlaVo price never clears anything here; both
     * the cached price and its id stay as they were.
     */
    private fun assignPriceLastSeen(price: Price?) {
        if(price is TorlaVoPrice){
            priceLastSeenValue = price
            info.priceIdLastSeen = price.id
        }
    }

    var prices: List<TorlaVoPrice>
        private set

    var feedbacks: List<ShopOrder>

    class PriceDateComparator : Comparator<TorlaVoPrice> {
        // orders prices by date, oldest first
        override fun compare(b1: TorlaVoPrice, b2: TorlaVoPrice): Int {
            if(b1.date<b2.date) return -1
            if(b1.date==b2.date) return 0
            return 1
        }
    }

    override fun set(itemPrices: List<Price>) {
        val result= ArrayList<TorlaVoPrice>()
        itemPrices.forEach {
            if(it is TorlaVoPrice){
                result.add(it)
            }
        }
        updatePrices(result)
    }
    /**
     * Replaces prices with a sorted copy; the sort is stable, so prices with equal dates keep
     * their input order.
     */
    fun updatePrices(value: List<TorlaVoPrice>){
       val pr= value.toMutableList()
        prices=pr.sortedWith(PriceDateComparator())
    }
    /**
     * A price falling on the same day as a held one overwrites that held object's currency and
     * amount in place, keeping its id and date, and the list is not resorted. Otherwise the new
     * price is appended and the list resorted.
     */
    override fun addOrUpdatePrice(price: Price){
        if(price !is TorlaVoPrice) return
        var add=true

        val newlist=prices.toMutableList()
        for(bo in newlist){
            if(AppUtils.isSameDay(bo.date,  price.date)){
                bo.currency = price.currency
                bo.price = price.price
                add = false
                break
            }
        }
        if(add){
            newlist.add(price)
            updatePrices(newlist)
        }
    }
    /**
     * Held prices win: an incoming price is skipped when any held price falls on its day. Incoming
     * prices are checked only against the held list, not against each other, so two new prices for
     * one new day are both added.
     */
    fun mergePrices(newPrices:List<TorlaVoPrice>){
        val newlist=prices.toMutableList()

        if(newlist.size==0)
            newlist.addAll(newPrices)
        else {
            val mergelist=ArrayList<TorlaVoPrice>()
            for (bo in newPrices) {

                var add=true
                    for(i in newlist){
                        if(AppUtils.isSameDay(i.date,  bo.date)){
                            add=false
                            break
                        }
                    }
                if(add){
                    mergelist.add(bo)
                }
            }
            newlist.addAll(mergelist)
        }
        updatePrices(newlist)
    }
    constructor(){
        shop = Shop.TorlaVo
        prices=ArrayList()
        details= ArrayList()
        feedbacks=ArrayList()
    }
    /**
     * aid needs at least 17 characters: the first 10 become itemCode and the next 7 are parsed as
     * variantId, e.g. "ABCDEFGHIJ0000012" gives code "ABCDEFGHIJ" and variant 12, while itemId
     * keeps the whole aid. Shorter input throws StringIndexOutOfBoundsException and non-digits
     * throw NumberFormatException.
     */
    constructor(aid:String){
        info=ItemRecord(aid)
        info.itemCode=aid.substring(0,10)
        info.variantId=aid.substring(10,17).toInt()
        shop = Shop.TorlaVo
        prices=ArrayList()
        details= ArrayList()
        feedbacks=ArrayList()
    }
    constructor(id:String, variant: Int){
        info=ItemRecord(id,variant)
        shop = Shop.TorlaVo
        prices=ArrayList()
        details= ArrayList()
        feedbacks=ArrayList()
    }
    var title: String?
        get() = info.title
        set(s){info.title=s}
    val itemId2: String
        get() =info.itemId

    /**
     * Matches only the exact class and then compares info, so two items are equal when their
     * itemIds are.
     */
    override fun equals(other: Any?): Boolean {
        return other!=null && other.javaClass == TorlaVoItem::class.java && info.equals((other as TorlaVoItem).info)
    }

    override fun hashCode(): Int {
        return  info.hashCode()
    }

}
