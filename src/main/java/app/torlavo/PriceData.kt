/*
 * Stores one dated price for an item, keeping its currency only as a code; a null currency leaves
 * any earlier code unchanged.
 */
package app.torlavo

import com.zalridor.androidapp.model.Currency

class PriceData {


    var id: Int = 0

    var itemId: String? = null

    var date: Long = 0
    var price: Double = 0.toDouble()
    var currencyCode: String? = null


    fun setCurrency(currency: Currency?){
        if(currency==null) return
        currencyCode=currency.code
    }
    constructor()

    constructor(aid:String?, ldate:Long, dprice:Double, c:Currency?){
        itemId=aid
        date=ldate
        price=dprice
        setCurrency(c)
    }

}
