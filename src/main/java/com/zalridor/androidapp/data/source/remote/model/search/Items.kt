/*
 * Immutable Gson model of a search-hit item with names, image, category, price statistics and
 * currency, rating, review and store counts, weight and update time.
 */
package com.zalridor.androidapp.data.source.remote.model.search

import com.google.gson.annotations.SerializedName

/**
 * There is no no-argument constructor, so Gson builds this class without running a constructor,
 * and a missing JSON key leaves a non-null property null at runtime.
 */
data class Items(

    @SerializedName("id")
    val id: Long,

    @SerializedName("nameeng")
    val nameeng: String,

    @SerializedName("namerus")
    val namerus: String,

    @SerializedName("imageurl")
    val imageurl: String,

    @SerializedName("category_id")
    val category_id: Long,

    @SerializedName("tradecount")
    val tradecount: Double,

    @SerializedName("rating")
    val rating: Double,

    @SerializedName("reviews_count")
    val reviews_count: Int,

    @SerializedName("storenum")
    val storenum: Int,

    @SerializedName("adminseq")
    val adminseq: Int,

    @SerializedName("min")
    val min: Double,

    @SerializedName("max")
    val max: Double,

    @SerializedName("curr")
    val curr: String,

    @SerializedName("avg_min")
    val avg_min: Double,

    @SerializedName("avg_max")
    val avg_max: Double,

    @SerializedName("realsale")
    val realsale: Double,

    @SerializedName("updated_at")
    val updated_at: String,

    @SerializedName("weight")
    val weight: Int,

    @SerializedName("categoryName")
    val categoryName: String
)
