/*
 * Holds one similar-product entry read from JSON by Gson, with prices kept as text; priority and
 * the USD prices are unannotated vars that can be set after parsing.
 */
package com.zalridor.androidapp.data.source.remote.model.aliexpress

import com.google.gson.annotations.SerializedName

/**
 * rating is read from the JSON key productAverageStar, so its Kotlin name differs from the key.
 */
data class SimilarItemModelResponse(
    @SerializedName("productId") val productId: Long,
    @SerializedName("productTitle") val productTitle: String,
    @SerializedName("minPrice") val minPrice: String,
    @SerializedName("maxPrice") val maxPrice: String,
    @SerializedName("productImage") val productImage: String,
    @SerializedName("productDetailUrl") val productDetailUrl: String,
    @SerializedName("productAverageStar") val rating: Float,
    @SerializedName("orders") val orders: Long,
    @SerializedName("sellerId") val sellerId: Long,
    var priority: Int = 0,
    var minPriceUsd: Double = 0.0,
    var maxPriceUsd: Double = 0.0
)
