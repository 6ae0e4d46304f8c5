/*
 * Gson model for one recommended product. Every JSON-mapped field is nullable, so any key missing
 * from the response leaves that field null. Prices come in mixed forms: price is a Double, while
 * localPrice and minDisPrice are kept as strings.
 */
package com.zalridor.androidapp.data.source.remote.model.aliexpress

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RecommendedItemModel {
    @SerializedName("productId")
    @Expose
    var productId: Long? = null

    @SerializedName("imagePath")
    @Expose
    var imagePath: String? = null

    @SerializedName("fullName")
    @Expose
    var fullName: String? = null

    @SerializedName("simpleName")
    @Expose
    var simpleName: String? = null

    /**
     * Kept as a string, so any numeric use of the rating requires parsing by the caller.
     */
    @SerializedName("avgStar")
    @Expose
    var avgStar: String? = null

    @SerializedName("saleProductTotal")
    @Expose
    var saleProductTotal: Long? = null

    /**
     * Holds a whole-number Long, so a fractional discount in the JSON would not map cleanly.
     */
    @SerializedName("discount")
    @Expose
    var discount: Long? = null

    @SerializedName("localCurrency")
    @Expose
    var localCurrency: String? = null

    @SerializedName("multiUnitName")
    @Expose
    var multiUnitName: String? = null

    @SerializedName("oddUnitName")
    @Expose
    var oddUnitName: String? = null

    @SerializedName("price")
    @Expose
    var price: Double? = null

    @SerializedName("localPrice")
    @Expose
    var localPrice: String? = null

    @SerializedName("minDisPrice")
    @Expose
    var minDisPrice: String? = null

    @SerializedName("productDetailURL")
    @Expose
    var productDetailURL: String? = null

    @SerializedName("storeProductDetailURL")
    @Expose
    var storeProductDetailURL: String? = null

    @SerializedName("pvId")
    @Expose
    var pvId: String? = null

    @SerializedName("scmId")
    @Expose
    var scmId: String? = null

    @SerializedName("saleInSixMonth")
    @Expose
    var saleInSixMonth: String? = null

    var priority = 0
}
