/*
 * Holds the stored fields of one shop item, with favourite and last-seen state and the ids of
 * their prices. Equality and hashing use itemId alone, so records sharing an itemId count as one
 * in sets and maps.
 */
package app.torlavo

import java.util.Objects

class ItemRecord {
    var itemId:String
    var itemCode:String
    var variantId:Int




    var title: String? = null
    var image: String? = null
    var brand: String? = null
    var category: String? = null
    var dateSaved: Long? = null






    var fav: Boolean
    var lastSeen: Long
    var priceIdFav: Int? = null
    var priceIdLastSeen: Int? = null

    /**
     * Built from itemCode and variantId on each read; codes starting with "9" get "00" inserted
     * before the code.
     */
    val url: String
        get() = if (itemCode.startsWith("9"))
            "https://www.torlavo.com/-/pp_00" + itemCode + ".html?wid=" + variantId
        else
            "https://www.torlavo.com/-/pp_" + itemCode + ".html?wid=" + variantId

    constructor(){
        itemId=""
        itemCode=""
        variantId=0
        fav=false
        lastSeen=0
    }
    constructor(id:String, variant:Int){
        // itemId joins code and variant as text, e.g. "AB" and 7 give "AB7".
        itemId=id+variant
        itemCode=id
        variantId=variant
        fav=false
        lastSeen=0
    }

    constructor(aid:String) {
        itemId=aid
        itemCode=""
        variantId=0
        fav=false
        lastSeen=0
    }
    override fun equals(other: Any?): Boolean {
        return other!=null && other.javaClass == ItemRecord::class.java&& Objects.equals(itemId,(other as ItemRecord).itemId)
    }

    override fun hashCode(): Int {

        return Objects.hashCode(itemId)
    }
}
