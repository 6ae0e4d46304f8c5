/*
 * Gson model that bundles a trigram, its suggestion and the matching items from a search.
 */
package com.zalridor.androidapp.data.source.remote.model.search

import com.google.gson.annotations.SerializedName

data class SuggestResult(

    @SerializedName("trigram")
    val trigram: String,

    @SerializedName("suggest")
    val suggest: Suggest,

    @SerializedName("items")
    val items: List<Items>
)
