/*
 * Builds sale-listing requests for SalesApi from category, sort and filter settings, and returns
 * each one as an RxJava Single. Every sales fetch joins the category ids into one comma-separated
 * string and turns the sort choice into a server sort key. After a successful response, it stores
 * the returned page token so the next call asks for the following page. The QueryParameters
 * fetches differ in which filter fields they send and in how a failure becomes an empty
 * SalesResponse. getHotCategories passes its call straight through with no fallback.
 */
package app.api

import app.sales.QueryParameters
import app.ui.category.SortOption
import com.zalridor.androidapp.data.source.remote.model.sales.HotCategory
import com.zalridor.androidapp.data.source.remote.model.sales.SalesResponse
import com.zalridor.androidapp.model.CurrencyCode
import com.zalridor.androidapp.model.viewModel.CategoryViewModel
import io.reactivex.Single
import io.reactivex.functions.Function

/**
 * pageToken is set only by getSalesByCategories. The other fetches send and store their token on
 * the QueryParameters they receive.
 */
class SalesRepository(
    private val salesApi: SalesApi
) {
    private var pageToken: String? = null

    /**
     * A null id list becomes an empty string, and ids 3 and 7 give "3,7".
     */
    private fun formatIds(list: List<Long>?): String =
        list?.joinToString(",") ?: ""

    /**
     * The when has no else branch, so a new SortOption will not compile until it gets a server key
     * here.
     */
    private fun toSortParam(sortType: SortOption): String = when (sortType) {
        SortOption.Popular -> "tradecount_desc"
        SortOption.LowestPrice -> "price_asc"
        SortOption.LargestDiscount -> "realsale_desc"
        SortOption.HighestPrice -> "price_desc"
        SortOption.SellerRating -> "sellerrating_desc"
    }


    /**
     * Each category's ids are joined, and then the groups are joined again into one flat list. Ids
     * [1,2] and [5] become "1,2,5", and a category with null ids leaves an empty slot, as in
     * "1,2,,5". Any error yields an empty SalesResponse, so the subscriber never sees a failure.
     */
    fun getSalesByCategories(
        categories: List<CategoryViewModel>,
        sortType: SortOption
    ): Single<SalesResponse> = salesApi.getSales(
        categories.joinToString(",") { formatIds(it.ids) },
        toSortParam(sortType),
        ""
    )
        .map { it.also { pageToken = it.pageToken } }
        .onErrorReturn(SalesEmptyFallback())


    /**
     * A missing rating is sent as "" rather than null. The stored nextPageToken is sent, so paging
     * continues.
     */
    fun getSalesFiltered(queryParameters: QueryParameters): Single<SalesResponse> =
        queryParameters.let {
            // The returned token is written back onto the caller's QueryParameters, so passing the
            // same object again fetches the next page. A failed call leaves the token unchanged
            // and prints the error.
            salesApi.getSales(
                formatIds(it.category?.ids),
                toSortParam(it.sort),
                "${it.filter?.rating ?: ""}",
                it.nextPageToken
            )
                .map { data -> data.also { queryParameters.nextPageToken = it.pageToken } }
                .onErrorReturn(ErrorLogFallback())
        }


    /**
     * There is no error fallback here, unlike the sales fetches, so a failed call reaches the
     * subscriber as an error.
     */
    fun getHotCategories(): Single<List<HotCategory>> = salesApi.getHotCategories()


    /**
     * Unlike getSalesFiltered, a missing rating is sent as null (left out of the query). The stored
     * nextPageToken is sent so paging continues.
     */
    fun getSalesSimple(queryParameters: QueryParameters): Single<SalesResponse> =
        queryParameters.let {
            salesApi.getSales(
                formatIds(it.category?.ids),
                toSortParam(it.sort),
                it.filter?.rating?.toString(),
                pageToken = it.nextPageToken
            )
                .map { data -> data.also { queryParameters.nextPageToken = it.pageToken } }
                .onErrorReturn(ErrorLogFallback())
        }

    fun getSalesWithPrices(queryParameters: QueryParameters): Single<SalesResponse> =
        queryParameters.let {
            // Missing price and reliability bounds are sent as empty strings, and the currency is
            // always the USD code. A failure returns an empty response without printing anything.
            salesApi.getSales(
                formatIds(it.category?.ids),
                toSortParam(it.sort),
                "${it.filter?.startPrice ?: ""}",
                "${it.filter?.endPrice ?: ""}",
                CurrencyCode.USD.code,
                "${it.filter?.rating ?: ""}",
                "${it.filter?.startReliability ?: ""}",
                "${it.filter?.endReliability ?: ""}",
                it.nextPageToken
            )
                .map { data -> data.also { queryParameters.nextPageToken = it.pageToken } }
                .onErrorReturn(SalesEmptyFallback())
        }

    /**
     * Replaces any error with an empty response and keeps no record of the failure.
     */
    private class SalesEmptyFallback : Function<Throwable, SalesResponse> {
        override fun apply(throwable: Throwable): SalesResponse = SalesResponse()
    }

    /**
     * Prints the stack trace before returning an empty response, so the failure shows in the
     * output but not to the subscriber.
     */
    private class ErrorLogFallback : Function<Throwable, SalesResponse> {
        override fun apply(throwable: Throwable): SalesResponse {
            throwable.printStackTrace()
            return SalesResponse()
        }
    }
}
