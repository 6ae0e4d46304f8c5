package com.zalridor.androidapp.data.source.remote.model.search

import ib.c_2

/**
 * Pairs a suggestion text with an Int weight, the same type as weight in Items.
 */
data class Suggest(

    @c_2("input")
    val input: String,

    @c_2("weight")
    val weight: Int
)
