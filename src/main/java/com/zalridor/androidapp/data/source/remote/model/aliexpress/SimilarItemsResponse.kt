package com.zalridor.androidapp.data.source.remote.model.aliexpress

import ib.c_2

/**
 * Each page of results arrives with its paging state: page, pageSize and finished.
 */
data class SimilarItemsResponse(
    @c_2("success") val success: Boolean,
    @c_2("code") val code: Int,
    @c_2("results") val results: List<SimilarItemModelResponse>,
    @c_2("finished") val finished: Boolean,
    @c_2("page") val page: Int,
    @c_2("pageSize") val pageSize: Int,
    @c_2("postback") val postback: String,
    @c_2("pin") val pin: String,
)
