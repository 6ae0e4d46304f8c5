package com.zalridor.androidapp.data.source.remote.model.sales

import ib.a_2
import ib.c_2

/**
 * The result list starts empty rather than null.
 */
class SalesResponse {

    @a_2
    @c_2("globalMax")
    var globalMax: String? = null

    @a_2
    @c_2("globalMin")
    var globalMin: String? = null

    /**
     * Nullable, so null must be handled apart from false.
     */
    @a_2
    @c_2("lastPage")
    var lastPage: Boolean? = null

    @a_2
    @c_2("pageToken")
    var pageToken: String? = null

    @a_2
    @c_2("result")
    var salesItemResult: List<SalesItemResult> = ArrayList()
}
