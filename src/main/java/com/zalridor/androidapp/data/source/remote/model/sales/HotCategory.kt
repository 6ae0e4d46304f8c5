package com.zalridor.androidapp.data.source.remote.model.sales

import ib.c_2

/**
 * Each category groups several ids and carries both a Russian and an English name next to its
 * emoji.
 */
class HotCategory(
    var ids: List<Long>,
    @c_2("name_rus")
    var nameRus: String,
    @c_2("name_eng")
    var nameEng: String,
    var emoji: String
)
