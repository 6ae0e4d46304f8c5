package com.zalridor.androidapp.data.source.remote.model.search

import ib.c_2

/**
 * Holds one suggestion together with its trigram string and the items listed for it.
 */
data class SuggestResult(

    @c_2("trigram")
    val trigram: String,

    @c_2("suggest")
    val suggest: Suggest,

    @c_2("items")
    val items: List<Items>
)
