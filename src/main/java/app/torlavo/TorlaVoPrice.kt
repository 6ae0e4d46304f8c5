/*
 * Presents a PriceData record through the shared Price interface, with one amount serving as both
 * minimum and maximum.
 */
package app.torlavo

import app.model.CurrencyInfo
import com.zalridor.androidapp.model.Currency
import com.zalridor.androidapp.model.item.Price

class TorlaVoPrice: Price {

    var data=PriceData()
    private fun assignItemId(s:String){
        data.itemId=s
    }
    /**
     * Reads throw NullPointerException while data holds no itemId, as after the no-argument
     * constructor.
     */
    override  var itemId: String
        get() = rawItemId!!
    set(value){
        assignItemId(value)
    }
    var currencies: MutableSet<CurrencyInfo>

            = HashSet()

    /**
     * Writes store the code in data and, only for a CurrencyInfo, make it the sole member of
     * currencies; reads take from currencies, so they throw until a CurrencyInfo is assigned.
     */
    override  var currency: Currency

    get() = currencies.iterator().next()
    set(value) {
        data.setCurrency(value)
        if(value is CurrencyInfo){
            currencies= HashSet()
            currencies.add(value)
        }
    }

    override  var date: Long
        get() = data.date
        set(value){
            data.date=value
        }

    override val maxPrice: Double
        get() = price

    override val minPrice: Double
        get() = price
    override  var id: Int
        get() = data.id
        set(value) {
            data.id=value
        }

    var price: Double
        get() = data.price
        set(value) {
            data.price=value
        }

    val currencyCode: String
        get() = currency!!.code

    val rawItemId: String?
        get() = data.itemId



    constructor(aid:String, ldate:Long, dprice:Double, currency:Currency){
        data=PriceData(aid,ldate,dprice, currency)
        this.currency=currency
    }
    constructor()


}
