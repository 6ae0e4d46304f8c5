/*
 * Gson model of a search suggestion: its input text and a weight.
 */
package com.zalridor.androidapp.data.source.remote.model.search

import com.google.gson.annotations.SerializedName

data class Suggest(

    @SerializedName("input")
    val input: String,

    @SerializedName("weight")
    val weight: Int
)
