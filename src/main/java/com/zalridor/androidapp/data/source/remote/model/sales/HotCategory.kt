/*
 * Gson model of a highlighted category that groups several IDs under Russian and English names and
 * an emoji.
 */
package com.zalridor.androidapp.data.source.remote.model.sales

import com.google.gson.annotations.SerializedName

class HotCategory(
    var ids: List<Long>,
    @SerializedName("name_rus")
    var nameRus: String,
    @SerializedName("name_eng")
    var nameEng: String,
    var emoji: String
)
