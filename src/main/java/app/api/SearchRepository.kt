/*
 * Runs product searches and fetches search suggestions, each wrapped in an RxJava Single. Searches
 * send a GraphQL SearchQuery through Apollo and turn its asynchronous callback into a success or
 * an error. searchFiltered maps optional category, sort, rating and price settings onto the query
 * inputs. Suggestions use a fresh socket.io websocket per call: the query goes out as a "suggest"
 * event, and the first "suggest" reply is parsed with Gson. The shared socket field holds only the
 * newest suggestion socket, and starting a new call disconnects the previous one.
 */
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
import com.apollographql.apollo.ApolloCall
import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Response
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.socket.emitter.Emitter
import search.SearchQueryParameters

class SearchRepository(
    private val apolloClient: ApolloClient,
    private val searchApi: SearchApi
) {
    /**
     * This field is written only under the lock on this repository. Because it is lateinit, the
     * isInitialized check is needed before the first disconnect.
     */
    private lateinit var socket: Socket

    /**
     * A null or unlisted sort type gives null, so the sort input is built from null instead of a
     * key.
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
     * Sends only the text and the page token, and leaves the category and sort inputs absent.
     */
    fun searchQuery(query: String, nextPageToken: String): Single<SearchQuery.Data> {
        return Single.create { emitter: SingleEmitter<SearchQuery.Data> ->
            apolloClient.query(
                SearchQuery(
                    query,
                    Input.absent(),
                    Input.fromNullable(nextPageToken),
                    Input.absent()
                )
            )
                
                .enqueue(object : ApolloCall.Callback<SearchQuery.Data>() {
                    override fun onResponse(response: Response<SearchQuery.Data>) {
                        val data = response.data
                        // The is check also rejects null data, as when the server answers with
                        // errors only, and reports it as a generic error.
                        if (data is SearchQuery.Data) {
                            emitter.onSuccess(data)
                        } else {
                            emitter.onError(Throwable("SearchQuery error"))
                        }
                    }

                    // Transport or parsing failures from Apollo are logged and passed on
                    // unchanged.
                    override fun onFailure(e: ApolloException) {
                        Log2.verbose("Exception  %s", e.message)
                        emitter.onError(e)
                    }
                })
        }
    }

    fun fetchSuggestions(query: String): Single<List<SuggestResult>> =
        Single.create { emitter: SingleEmitter<List<SuggestResult>> ->
            val options: IO.Options = IO.Options()
            // Uses the websocket transport only, with a new manager per call and no automatic
            // reconnection, so a dropped connection ends the attempt instead of retrying.
            options.transports = arrayOf("websocket")
            options.forceNew = true
            options.reconnection = false
            options.secure = true
            val newSocket = IO.socket(FirRC.suggestionsEndpoint, options)
            // Inside the create lambda, this refers to the repository, so concurrent subscriptions
            // take turns swapping the field. The previous suggestion socket is closed, so only the
            // latest query stays connected.
            synchronized(this) {
                if (::socket.isInitialized) {
                    socket.disconnect()
                }
                socket = newSocket
            }
            // Disposing the Single closes this call's socket.
            emitter.setCancellable { newSocket.disconnect() }
            newSocket.on("connect", ConnectLogger)
                .on("suggest", Emitter.Listener {
                    // The reply's first argument must be a JSON array of SuggestResult, and
                    // anything else lands in the catch.
                    val list = try {
                        val response: Array<SuggestResult> =
                            Gson().fromJson(
                                it[0].toString(),
                                Array<SuggestResult>::class.java
                            )
                        response.asList()
                    } catch (e: Exception) {
                        newSocket.disconnect()
                        // tryOnError is used because the subscriber may already be disposed, in
                        // which case the error is dropped rather than thrown.
                        emitter.tryOnError(e)
                        return@Listener
                    }
                    // Each socket serves one reply, so it is closed before the list is delivered.
                    newSocket.disconnect()
                    emitter.onSuccess(list)
                })
                .on("disconnect", DisconnectLogger)
            // The listeners are attached before connecting so that no reply is missed. The
            // "suggest" event is emitted right after connect, and the client holds it until the
            // connection opens.
            newSocket.connect()
            newSocket.emit("suggest", query)
        }

    /**
     * This listener keeps no state, so one instance is shared by every socket.
     */
    private object ConnectLogger : Emitter.Listener {
        override fun call(vararg args: Any?) {
            Log2.verbose("Socket EVENT_CONNECT")
        }
    }

    private object DisconnectLogger : Emitter.Listener {
        override fun call(vararg args: Any?) {
            Log2.verbose("Socket EVENT_DISCONNECT")
        }
    }

    /**
     * Null parameters or null fields produce null inputs. The rating and price bounds are
     * converted to Double, and the currency is always the USD code. The page token defaults to
     * null when the caller gives none.
     */
    fun searchFiltered(query: String, parameters: SearchQueryParameters?, nextPageToken: String? = null):
            Single<SearchQuery.Data> =
        Single.create { emitter: SingleEmitter<SearchQuery.Data> ->
            apolloClient.query(
                SearchQuery(
                    query,
                    Input.fromNullable(parameters?.category?.id?.toString()),
                    Input.fromNullable(nextPageToken),
                    Input.fromNullable(toSortParam(parameters?.sort)),
                    Input.fromNullable(parameters?.filter?.rating?.toDouble()),
                    Input.fromNullable(CurrencyCode.USD.code),
                    Input.fromNullable(parameters?.filter?.startPrice?.toDouble()),
                    Input.fromNullable(parameters?.filter?.endPrice?.toDouble())
                )
            )
                
                .enqueue(object : ApolloCall.Callback<SearchQuery.Data>() {
                    override fun onFailure(e: ApolloException) {
                        Log2.verbose("Exception  %s", e.message)
                        emitter.onError(e)
                    }

                    // Handles results the same way as searchQuery, so missing data becomes a
                    // generic error.
                    override fun onResponse(response: Response<SearchQuery.Data>) {
                        val data = response.data
                        if (data is SearchQuery.Data) {
                            emitter.onSuccess(data)
                        } else {
                            emitter.onError(Throwable("SearchQuery error"))
                        }
                    }
                })
        }
}
