package app.api

import app.config.FirRC
import app.item2.SearchQuery
import app.log.Log2
import app.search.SortType
import com.zalridor.androidapp.data.source.remote.model.search.SuggestResult
import com.zalridor.androidapp.model.CurrencyCode
import com.apollographql.apollo.exception.ApolloException
import com.google.gson.Gson
import io.socket.client.IO
import io.socket.client.Socket
import r4.ApolloCall
import r4.ApolloClient
import rd.Single
import rd.SingleEmitter
import s4.Input
import s4.Response
import se.Emitter
import search.SearchQueryParameters

class SearchRepository(
    private val apolloClient: ApolloClient,
    private val searchApi: SearchApi
) {
    private lateinit var socket: Socket

    /**
     * The else branch covers null and any unlisted SortType, so those give no sort value.
     */
    private fun toSortParam(sortType: SortType?): String? = when (sortType) {
        SortType.Popular -> "tradecount_desc"
        SortType.LowestPrice -> "price_asc"
        SortType.HighestPrice -> "price_desc"
        SortType.LargestDiscount -> "realsale_desc"
        SortType.Rating -> "rating_desc"
        else -> null
    }

    /**
     * Only the query and the page token are set. Every other search input is left absent.
     */
    fun searchQuery(query: String, nextPageToken: String): Single<SearchQuery.Data> {
        return Single.create { emitter: SingleEmitter<SearchQuery.Data> ->
            apolloClient.c(
                SearchQuery(
                    query,
                    Input.absent(),
                    Input.fromNullable(nextPageToken),
                    Input.absent()
                )
            )
                .a(object : ApolloCall.Callback<SearchQuery.Data>() {
                    override fun f(response: Response<SearchQuery.Data>) {
                        val data = response.b()
                        // A null body, or one that is not SearchQuery.Data, becomes a Throwable
                        // with the message "SearchQuery error".
                        if (data is SearchQuery.Data) {
                            emitter.c(data)
                        } else {
                            emitter.a(Throwable("SearchQuery error"))
                        }
                    }

                    override fun b(e: ApolloException) {
                        Log2.verbose("Exception  %s", e.message)
                        emitter.a(e)
                    }
                })
        }
    }

    fun fetchSuggestions(query: String): Single<List<SuggestResult>> =
        Single.create { emitter: SingleEmitter<List<SuggestResult>> ->
            val options: IO.Options = IO.Options()
            options.l = arrayOf("websocket")
            options.z = true
            options.r = false
            options.d = true
            // Reading a lateinit property before it is first assigned throws, so the first call
            // skips this step.
            if (::socket.isInitialized) {
                socket.x()
            }
            // Every call builds a new socket, and the endpoint is read from FirRC at that moment.
            socket = IO.socket(FirRC.suggestionsEndpoint, options)
            socket.e("connect", ConnectLogger)
                .e("suggest", Emitter.Listener {
                    // Expects the first event argument to be a JSON array of SuggestResult
                    // objects.
                    val response: Array<SuggestResult> =
                        Gson().fromJson(
                            it[0].toString(),
                            Array<SuggestResult>::class.java
                        )
                    val list = response.asList()
                    socket.x()
                    emitter.c(list)
                })
                .e("disconnect", DisconnectLogger)
            socket.y()
            socket.a("suggest", query)
        }

    /**
     * Only logs. The event arguments are ignored.
     */
    private object ConnectLogger : Emitter.Listener {
        override fun a(vararg args: Any?) {
            Log2.verbose("Socket EVENT_CONNECT")
        }
    }

    private object DisconnectLogger : Emitter.Listener {
        override fun a(vararg args: Any?) {
            Log2.verbose("Socket EVENT_DISCONNECT")
        }
    }

    /**
     * If parameters is null, every filter input is null. The currency is always USD, and the
     * rating and prices are sent as Double.
     */
    fun searchFiltered(query: String, parameters: SearchQueryParameters?):
            Single<SearchQuery.Data> =
        Single.create { emitter: SingleEmitter<SearchQuery.Data> ->
            apolloClient.c(
                SearchQuery(
                    query,
                    Input.fromNullable(parameters?.category?.id?.toString()),
                    Input.absent(),
                    Input.fromNullable(toSortParam(parameters?.sort)),
                    Input.fromNullable(parameters?.filter?.rating?.toDouble()),
                    Input.fromNullable(CurrencyCode.USD.code),
                    Input.fromNullable(parameters?.filter?.startPrice?.toDouble()),
                    Input.fromNullable(parameters?.filter?.endPrice?.toDouble())
                )
            )
                .a(object : ApolloCall.Callback<SearchQuery.Data>() {
                    // Failures are logged and handled the same way as in searchQuery.
                    override fun b(e: ApolloException) {
                        Log2.verbose("Exception  %s", e.message)
                        emitter.a(e)
                    }

                    override fun f(response: Response<SearchQuery.Data>) {
                        val data = response.b()
                        if (data is SearchQuery.Data) {
                            emitter.c(data)
                        } else {
                            emitter.a(Throwable("SearchQuery error"))
                        }
                    }
                })
        }
}
