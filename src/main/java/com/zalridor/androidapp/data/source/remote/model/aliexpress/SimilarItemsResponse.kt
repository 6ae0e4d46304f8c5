/*
 * Wraps one page of similar-item results from a JSON reply, with status and paging fields beside
 * the list.
 */
package com.zalridor.androidapp.data.source.remote.model.aliexpress

import com.google.gson.annotations.SerializedName

data class SimilarItemsResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("code") val code: Int,
    @SerializedName("results") val results: List<SimilarItemModelResponse>,
    @SerializedName("finished") val finished: Boolean,
    @SerializedName("page") val page: Int,
    @SerializedName("pageSize") val pageSize: Int,
    @SerializedName("postback") val postback: String,
    @SerializedName("pin") val pin: String,
)
