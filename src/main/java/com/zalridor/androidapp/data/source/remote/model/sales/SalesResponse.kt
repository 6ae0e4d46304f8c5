/*
 * Gson model of one page of sale results, with global price bounds, a last-page flag and a token
 * for asking for further pages.
 */
package com.zalridor.androidapp.data.source.remote.model.sales

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SalesResponse {

    @Expose
    @SerializedName("globalMax")
    var globalMax: String? = null

    @Expose
    @SerializedName("globalMin")
    var globalMin: String? = null

    @Expose
    @SerializedName("lastPage")
    var lastPage: Boolean? = null

    @Expose
    @SerializedName("pageToken")
    var pageToken: String? = null

    /**
     * This starts as an empty list and stays that way if the key is absent, but an explicit JSON
     * null still overwrites it with null.
     */
    @Expose
    @SerializedName("result")
    var salesItemResult: List<SalesItemResult> = ArrayList()
}
