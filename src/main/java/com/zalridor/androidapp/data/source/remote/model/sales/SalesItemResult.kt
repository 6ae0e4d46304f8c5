/*
 * Gson model of one sale entry: its IDs, Russian and English names, an image URL, a price range
 * with its currency, and rating and trade figures. Every field is nullable and starts as null, so
 * any key the JSON leaves out stays null after parsing.
 */
package com.zalridor.androidapp.data.source.remote.model.sales

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SalesItemResult {

    @Expose
    @SerializedName("category_id")
    var categoryId: Long? = null

    @Expose
    @SerializedName("curr")
    var curr: String? = null

    @Expose
    @SerializedName("id")
    var id: String? = null

    @Expose
    @SerializedName("imageurl")
    var imageurl: String? = null

    /**
     * The price bounds arrive as strings, unlike rating and realsale, so they must be parsed
     * before any numeric use.
     */
    @Expose
    @SerializedName("max")
    var max: String? = null

    @Expose
    @SerializedName("min")
    var min: String? = null

    @Expose
    @SerializedName("nameeng")
    var nameeng: String? = null

    @Expose
    @SerializedName("namerus")
    var namerus: String? = null

    @Expose
    @SerializedName("rating")
    var rating: Float? = null

    @Expose
    @SerializedName("realsale")
    var realsale: Float? = null

    @Expose
    @SerializedName("sellerrating")
    var sellerrating: Int? = null

    @Expose
    @SerializedName("tradecount")
    var tradecount: Double? = null

}
