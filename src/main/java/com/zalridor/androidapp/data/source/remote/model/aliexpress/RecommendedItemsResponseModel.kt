/*
 * Gson wrapper for a recommendation response, and its list stays null when recommendDTOList is
 * absent.
 */
package com.zalridor.androidapp.data.source.remote.model.aliexpress

import com.google.gson.annotations.SerializedName

class RecommendedItemsResponseModel {
    @SerializedName("recommendDTOList")
    var recommendDTOList: List<RecommendedItemModel>? = null
}
