package com.zalridor.androidapp.data.source.remote.model.aliexpress

import ib.c_2

/**
 * Only annotated fields map payload keys. rating reads productAverageStar. priority and the USD
 * prices are not in the payload and stay zero until assigned.
 */
data class SimilarItemModelResponse(
    @c_2("productId") val productId: Long,
    @c_2("productTitle") val productTitle: String,
    @c_2("minPrice") val minPrice: String,
    @c_2("maxPrice") val maxPrice: String,
    @c_2("productImage") val productImage: String,
    @c_2("productDetailUrl") val productDetailUrl: String,
    @c_2("productAverageStar") val rating: Float,
    @c_2("orders") val orders: Long,
    @c_2("sellerId") val sellerId: Long,
    var priority: Int = 0,
    var minPriceUsd: Double = 0.0,
    var maxPriceUsd: Double = 0.0
)
