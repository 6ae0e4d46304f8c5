package com.zalridor.androidapp.data.source.remote.model.sales

import ib.a_2
import ib.c_2

/**
 * Every field is nullable and starts as null, so callers must handle any value being absent.
 */
class SalesItemResult {

    @a_2
    @c_2("category_id")
    var categoryId: Long? = null

    @a_2
    @c_2("curr")
    var curr: String? = null

    @a_2
    @c_2("id")
    var id: String? = null

    @a_2
    @c_2("imageurl")
    var imageurl: String? = null

    /**
     * Prices are held as strings here, unlike the Double min and max in search items.
     */
    @a_2
    @c_2("max")
    var max: String? = null

    @a_2
    @c_2("min")
    var min: String? = null

    @a_2
    @c_2("nameeng")
    var nameeng: String? = null

    @a_2
    @c_2("namerus")
    var namerus: String? = null

    @a_2
    @c_2("rating")
    var rating: Float? = null

    @a_2
    @c_2("realsale")
    var realsale: Float? = null

    @a_2
    @c_2("sellerrating")
    var sellerrating: Int? = null

    @a_2
    @c_2("tradecount")
    var tradecount: Double? = null

}
