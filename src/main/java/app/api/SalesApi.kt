/*
 * Declares the Retrofit endpoints for the sales listing and its category list, each answered once
 * as an RxJava Single.
 */
package app.api

import com.zalridor.androidapp.data.source.remote.model.sales.HotCategory
import com.zalridor.androidapp.data.source.remote.model.sales.SalesResponse
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

interface SalesApi {
    /**
     * Basic listing: category and order are required, while a null rating or pageToken is left out
     * of the URL; pageToken defaults to null for the first page.
     */
    @GET("/v2/hot")
    fun getSales(
            @Query("category") category: String,
            @Query("order") order: String,
            @Query("rating") rating: String?,
            @Query("pageToken") pageToken: String? = null
    ): Single<SalesResponse>

    /**
     * Filtered form of the same endpoint, adding a price range with currency and seller bounds;
     * these filters are non-null, so every one is always sent.
     */
    @GET("/v2/hot")
    fun getSales(
            @Query("category") category: String,
            @Query("order") order: String,
            @Query("min") min: String,
            @Query("max") max: String,
            @Query("curr") curr: String,
            @Query("rating") rating: String,
            @Query("sellerMin") sellerMin: String,
            @Query("sellerMax") sellerMax: String,
            @Query("pageToken") pageToken: String? = null
    ): Single<SalesResponse>

    @GET("v2/configs/hot_categories")
    fun getHotCategories(): Single<List<HotCategory>>
}
