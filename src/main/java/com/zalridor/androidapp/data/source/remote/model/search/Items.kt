package com.zalridor.androidapp.data.source.remote.model.search

import ib.c_2

/**
 * All fields are non-null with no defaults, so every value must be supplied. Rating is a Double
 * here, while SalesItemResult holds rating as a Float.
 */
data class Items(

    @c_2("id")
    val id: Long,

    @c_2("nameeng")
    val nameeng: String,

    @c_2("namerus")
    val namerus: String,

    @c_2("imageurl")
    val imageurl: String,

    @c_2("category_id")
    val category_id: Long,

    @c_2("tradecount")
    val tradecount: Double,

    @c_2("rating")
    val rating: Double,

    @c_2("reviews_count")
    val reviews_count: Int,

    @c_2("storenum")
    val storenum: Int,

    @c_2("adminseq")
    val adminseq: Int,

    @c_2("min")
    val min: Double,

    @c_2("max")
    val max: Double,

    @c_2("curr")
    val curr: String,

    @c_2("avg_min")
    val avg_min: Double,

    @c_2("avg_max")
    val avg_max: Double,

    @c_2("realsale")
    val realsale: Double,

    @c_2("updated_at")
    val updated_at: String,

    @c_2("weight")
    val weight: Int,

    @c_2("categoryName")
    val categoryName: String
)
