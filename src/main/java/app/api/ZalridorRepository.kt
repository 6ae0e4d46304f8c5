/*
 * Wraps the REST ZalridorApi and an Apollo GraphQL client behind RxJava types for favorites, login
 * and registration, push tokens, rates and item or seller lookups. Most REST calls are passed
 * through, with the access token turned into a "Bearer " value. GraphQL queries are bridged into a
 * Single through Single.create, and each callback checks whether the emitter is disposed before it
 * emits. Social login and email registration read webmasterId and userId from PreferenceStore,
 * fall back to fixed defaults when these are empty, and add a device id as the referral id. FCM
 * token sends and deletes are subscribed here, and only their failures are reported.
 */
package app.api

import android.text.TextUtils
import app.auth.LoginProvider
import app.crash.CrashReporter
import app.torlavo.TorlaVoItem
import app.item.TrackedItem
import app.item2.ItemQuery
import app.item2.SellersQuery
import app.item2.ShortItemQuery
import app.item2.SimilarItemsQuery
import app.log.Log2
import com.apollographql.apollo.exception.ApolloException
import com.zalridor.androidapp.App
import com.zalridor.androidapp.data.source.remote.model.ItemModelZalridor
import com.zalridor.androidapp.data.source.remote.model.aliexpress.FavoriteItemRequest
import com.zalridor.androidapp.data.source.remote.model.aliexpress.FavoriteItemResponse
import com.zalridor.androidapp.data.source.remote.model.aliexpress.Rates
import com.zalridor.androidapp.data.source.remote.model.auth.AuthResponse
import com.zalridor.androidapp.data.source.remote.model.auth.EmailAuthBody
import com.zalridor.androidapp.data.source.remote.model.auth.EmailConfirmRequest
import com.zalridor.androidapp.data.source.remote.model.auth.EmailConfirmResponse
import com.zalridor.androidapp.data.source.remote.model.auth.EmailRegisterAuthBody
import com.zalridor.androidapp.data.source.remote.model.auth.FacebookAuthAuthBody
import com.zalridor.androidapp.data.source.remote.model.auth.GoogleAuthAuthBody
import com.zalridor.androidapp.data.source.remote.model.auth.RestorePasswordRequest
import com.zalridor.androidapp.data.source.remote.model.auth.VkAuthAuthBody
import com.zalridor.androidapp.data.source.remote.model.fcm.FCMTokenBody
import com.zalridor.androidapp.model.AuthUser
import com.zalridor.androidapp.model.item.Item
import com.zalridor.androidapp.util.Shop
import prefs.PreferenceStore
import com.apollographql.apollo.ApolloCall
import com.apollographql.apollo.ApolloClient
import app.utils.DeviceIdHelper
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleObserver
import io.reactivex.SingleOnSubscribe
import app.base.ConsumerObserver
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Response
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

/**
 * Keeps no state beyond the REST API, the Apollo client and the preference store passed in. Each
 * method builds its own Rx chain from these.
 */
class ZalridorRepository(
    private var zalridorApi: ZalridorApi,
    private val apolloClient: ApolloClient,
    private var sharedPreferenceHelper: PreferenceStore
) {

    /**
     * Converts every item to a FavoriteItemRequest before any request is made. A single item
     * without lastPrice makes the whole call return an error Completable, and nothing is sent. The
     * list is built when this method is called, not when the Completable is subscribed.
     */
    fun addFavorites(accessToken: String, items: List<Item>): Completable {
        val favorites = ArrayList<FavoriteItemRequest>()
        for (item in items) {
            if (item.lastPrice == null) {
                return Completable.error(Exception())
            }
            val itemZalridor = ItemModelZalridor()
            // The cast to TrackedItem smart-casts item for the following lines, so storageNum and
            // the other fields are read as TrackedItem members.
            if (item.shop == Shop.AliExpress) {
                itemZalridor.id = item.itemId
                itemZalridor.adminseq = (item as TrackedItem).adminSeq
                itemZalridor.storenum = item.storageNum
                itemZalridor.imageurl = item.imageUrl
                itemZalridor.nameeng = item.nameEng
                itemZalridor.namerus = item.title
                itemZalridor.shortid = item.shortId
                // Original, current, min and max prices are sent as strings, together with the
                // currency code and the date of that price record.
                val itemPriceModel = item.lastPrice!!
                favorites.add(
                    FavoriteItemRequest(
                        itemPriceModel.originalPrice.toString(),
                        itemPriceModel.priceAmount.toString(),
                        itemPriceModel.minPrice.toString(),
                        itemPriceModel.maxPrice.toString(),
                        itemPriceModel.currencyCode,
                        itemPriceModel.date,
                        item.shop.code, itemZalridor
                    )
                )
            } else {
                // Every shop other than AliExpress is assumed to be TorlaVoItem and is keyed by
                // itemCode plus variantId rather than itemId.
                itemZalridor.id = (item as TorlaVoItem).itemCode
                // For these items, nameeng and namerus carry the category and the brand, not
                // names, and wid carries the variant.
                itemZalridor.wid = item.variantId
                itemZalridor.imageurl = item.image
                itemZalridor.nameeng = item.category
                itemZalridor.namerus = item.brand
                val itemPriceModel = item.lastPrice!!
                // A TorlaVo price is a single value, so it fills the original, current, min and
                // max fields alike. For example, a price of 12.5 sends "12.5" four times.
                favorites.add(
                    FavoriteItemRequest(
                        itemPriceModel.price.toString(),
                        itemPriceModel.price.toString(),
                        itemPriceModel.price.toString(),
                        itemPriceModel.price.toString(),
                        itemPriceModel.currencyCode,
                        itemPriceModel.date,
                        item.shop.code, itemZalridor
                    )
                )
            }
        }
        // All favorites go in one request, with the token sent as a Bearer value.
        return zalridorApi.addFavorites("Bearer " + accessToken, favorites)
    }


    /**
     * The map through AuthResponseValidator turns a response that carries an error into a failed
     * Single, so a subscriber's success path only sees responses without an error.
     */
    fun loginWithEmail(authUser: AuthUser): Single<AuthResponse> {
        return zalridorApi.authUser(
            EmailAuthBody(authUser.email, authUser.password),
            java.lang.Boolean.toString(true)
        )
            .map(AuthResponseValidator)
    }

    /**
     * Emits only the token from a social login. A null idpToken fails the Single before any
     * request is built or sent.
     */
    fun authWithSocial(authUser: AuthUser, idpToken: String?): Single<String> {
        return Single.create(object : SingleOnSubscribe<String> {
            @Throws(Exception::class)
            override fun subscribe(e: SingleEmitter<String>) {
                if (idpToken == null) {
                    e.onError(Throwable("idpToken is null"))
                    return
                }
                // TextUtils.isEmpty treats null and "" alike, so a missing webmasterId or userId
                // is replaced by a fixed default before it goes into the body.
                var webmasterId = sharedPreferenceHelper.webmasterId
                if (TextUtils.isEmpty(webmasterId)) {
                    webmasterId = "5105"
                }
                var userId = sharedPreferenceHelper.userId
                if (TextUtils.isEmpty(userId)) {
                    userId = "0"
                }
                // A null device id is sent as an empty referral id.
                var referralId =
                    DeviceIdHelper.getDeviceId(App.app.applicationContext)
                if (referralId == null) {
                    referralId = ""
                }
                // Shared by all provider branches. A response whose error field is set fails the
                // outer Single with that error; otherwise only data.token is emitted. The
                // isDisposed checks stop emissions after the outer Single has been disposed.
                val authResponseSingleObserver: SingleObserver<AuthResponse> =
                    object : SingleObserver<AuthResponse> {
                        override fun onSubscribe(d: Disposable) {}
                        override fun onSuccess(authResponse: AuthResponse) {
                            if (e.isDisposed) {
                                return
                            }
                            if (authResponse.error != null) {
                                e.onError(authResponse.error)
                            } else {
                                e.onSuccess(authResponse.data.token)
                            }
                        }

                        override fun onError(t: Throwable) {
                            if (e.isDisposed) {
                                return
                            }
                            e.onError(t)
                        }
                    }
                // Each provider builds the same four values into its own body type and subscribes
                // the shared observer, so the emitted result and error handling are identical
                // across providers.
                if (authUser.providerType != null) {
                    when (authUser.providerType) {
                        LoginProvider.VK -> {
                            // The token itself is kept out of the log.
                            Log2.verbose("idpToken=<hidden>")
                            zalridorApi.authVk(
                                VkAuthAuthBody(
                                    idpToken,
                                    userId,
                                    webmasterId,
                                    referralId
                                ),
                                java.lang.Boolean.toString(true)
                            ).subscribe(authResponseSingleObserver)
                        }
                        LoginProvider.FACEBOOK -> {
                            zalridorApi.authFacebook(
                                FacebookAuthAuthBody(
                                    idpToken,
                                    userId,
                                    webmasterId,
                                    referralId
                                ),
                                java.lang.Boolean.toString(true)
                            ).subscribe(authResponseSingleObserver)
                        }
                        LoginProvider.GOOGLE -> {
                            zalridorApi.authGoogle(
                                GoogleAuthAuthBody(
                                    idpToken,
                                    userId,
                                    webmasterId,
                                    referralId
                                ),
                                java.lang.Boolean.toString(true)
                            ).subscribe(authResponseSingleObserver)
                        }
                        else -> {
                        }
                    }
                }
            }
        })
    }

    /**
     * Throws the error field from inside map, which Rx turns into onError downstream; a response
     * with no error passes through unchanged.
     */
    private object AuthResponseValidator : Function<AuthResponse, AuthResponse> {
        @Throws(Exception::class)
        override fun apply(authResponse: AuthResponse): AuthResponse {
            val error = authResponse.error
            if (error != null) {
                throw error
            }
            return authResponse
        }
    }

    /**
     * Passes the token straight to the API inside an EmailConfirmRequest.
     */
    fun confirmEmail(token: String?): Single<EmailConfirmResponse> {
        return zalridorApi.confirmEmail(EmailConfirmRequest(token))
    }

    /**
     * Subscribes right away and returns nothing, so the caller cannot wait for or cancel the
     * delete. Success is ignored, and failures go to DeleteTokenErrorLogger after the
     * ConsumerObserver transform.
     */
    fun deleteFcmToken(accessToken: String, fcmToken: String?) {
        zalridorApi.deleteFCMToken("Bearer $accessToken", fcmToken)
            .compose(ConsumerObserver<Any>())
            .subscribe(DeleteTokenNoOpAction, DeleteTokenErrorLogger)
    }

    /**
     * Reuses the batch query with a one-element list; SellerFirstMapper turns an empty result into
     * an error.
     */
    fun getSeller(sellerId: Long): Single<SellersQuery.DetailedSeller> {
        return getSellers(listOf(sellerId)).map(SellerFirstMapper)
    }

    /**
     * Lists favorites for the Bearer token; the response is passed through unmapped.
     */
    fun getFavorites(accessToken: String): Single<List<FavoriteItemResponse>> {
        return zalridorApi.getFavorites(
            "Bearer " + accessToken, java.lang.Boolean.toString(
                true
            )
        )
    }

    /**
     * Runs ItemQuery on subscription and emits its data. A response whose data is null fails with
     * a generic error. Transport failures are logged and passed on as the ApolloException.
     */
    fun getItemWithSimilar(id: String?): Single<ItemQuery.Data> {
        return Single.create(object : SingleOnSubscribe<ItemQuery.Data> {
            override fun subscribe(emitter: SingleEmitter<ItemQuery.Data>) {
                val productId: Input<String?> = Input.fromNullable(id)
                apolloClient!!.query(ItemQuery(productId))
                    .enqueue(object : ApolloCall.Callback<ItemQuery.Data>() {
                        override fun onResponse(response: Response<ItemQuery.Data>) {
                            if (emitter.isDisposed) {
                                return
                            }
                            val data = response.data
                            if (data is ItemQuery.Data) {
                                emitter.onSuccess(data)
                            } else {
                                emitter.onError(Throwable("ItemWithSimilarQuery error"))
                            }
                        }

                        override fun onFailure(e: ApolloException) {
                            Log2.verbose("Exception  %s", e.message)
                            if (emitter.isDisposed) {
                                return
                            }
                            emitter.onError(e)
                        }
                    })
            }
        })
    }

    /**
     * Rates are looked up by the shop's code.
     */
    fun getRates(shop: Shop): Single<List<Rates>> {
        return zalridorApi.getRates(shop.code)
    }

    companion object {
        /**
         * Keeps only the first seller of a batch result. An empty list fails with the same message
         * that getSellers uses for missing data.
         */
        private object SellerFirstMapper :
            Function<List<SellersQuery.DetailedSeller>, SellersQuery.DetailedSeller> {
            @Throws(Exception::class)
            override fun apply(sellers: List<SellersQuery.DetailedSeller>): SellersQuery.DetailedSeller {
                if (sellers.isEmpty()) {
                    throw Throwable("SellersQuery error")
                }
                return sellers.first()
            }
        }
    }

    /**
     * Turns the ids into strings when called, then sends them all in one SellersQuery when
     * subscribed. For example, ids [5, 7] are sent as ["5", "7"]. Null entries in the reply are
     * dropped, so the result can be shorter than sellerIds or empty. A reply with no data or no
     * detailedSellers fails.
     */
    fun getSellers(sellerIds: List<Long>): Single<List<SellersQuery.DetailedSeller>> {
        val sellerIdsStr: MutableList<String> = ArrayList(sellerIds.size)
        for (sellerIdStr in sellerIds) {
            sellerIdsStr.add(sellerIdStr.toString())
        }
        return Single.create<List<SellersQuery.DetailedSeller>> { emitter ->
            val sellerIdsInput: Input<List<String?>?> = Input.fromNullable(sellerIdsStr)
            apolloClient!!.query(SellersQuery(sellerIdsInput))
                .enqueue(object : ApolloCall.Callback<SellersQuery.Data>() {
                    override fun onResponse(response: Response<SellersQuery.Data>) {
                        if (emitter.isDisposed) {
                            return
                        }
                        val data = response.data
                        if (data != null && data.detailedSellers != null) {
                            emitter.onSuccess(data.detailedSellers.filterNotNull())
                        } else {
                            emitter.onError(Throwable("SellersQuery error"))
                        }
                    }

                    override fun onFailure(e: ApolloException) {
                        Log2.verbose("Exception  %s", e.message)
                        if (emitter.isDisposed) {
                            return
                        }
                        emitter.onError(e)
                    }
                })
        }
    }

    /**
     * Emits only the item field of ShortItemQuery. Null data or a null item fails with a generic
     * error, and transport failures pass on the ApolloException after logging.
     */
    fun getShortItem(id: String?): Single<ShortItemQuery.Item> {
        return Single.create<ShortItemQuery.Item> { emitter ->
            val productId: Input<String> = Input.fromNullable(id)
            apolloClient!!.query(ShortItemQuery(productId))
                .enqueue(object : ApolloCall.Callback<ShortItemQuery.Data>() {
                    override fun onResponse(response: Response<ShortItemQuery.Data>) {
                        if (emitter.isDisposed) {
                            return
                        }
                        val data = response.data
                        if (data != null && data.item is ShortItemQuery.Item) {
                            emitter.onSuccess(data.item)
                        } else {
                            emitter.onError(Throwable("ShortItemQuery error"))
                        }
                    }

                    override fun onFailure(e: ApolloException) {
                        Log2.verbose("Exception  %s", e.message)
                        if (emitter.isDisposed) {
                            return
                        }
                        emitter.onError(e)
                    }
                })
        }
    }


    /**
     * Same bridge as getItemWithSimilar, but for SimilarItemsQuery: the whole data object is
     * emitted, and null data fails.
     */
    fun getSimilarItems(id: String?): Single<SimilarItemsQuery.Data> {
        return Single.create(object : SingleOnSubscribe<SimilarItemsQuery.Data> {
            override fun subscribe(emitter: SingleEmitter<SimilarItemsQuery.Data>) {
                val productId: Input<String> = Input.fromNullable(id)
                apolloClient!!.query(
                    SimilarItemsQuery(productId)
                )
                    .enqueue(object : ApolloCall.Callback<SimilarItemsQuery.Data>() {
                        override fun onResponse(response: Response<SimilarItemsQuery.Data>) {
                            if (emitter.isDisposed) {
                                return
                            }
                            val data = response.data
                            if (data is SimilarItemsQuery.Data) {
                                emitter.onSuccess(data)
                            } else {
                                emitter.onError(Throwable("SimilarItemsQuery error"))
                            }
                        }

                        override fun onFailure(e: ApolloException) {
                            Log2.verbose("Exception  %s", e.message)
                            if (emitter.isDisposed) {
                                return
                            }
                            emitter.onError(e)
                        }
                    })
            }
        })
    }

    /**
     * Applies the same defaults as authWithSocial for webmasterId and userId, with a null device
     * id sent as "". Unlike social login, it emits the whole AuthResponse.
     */
    fun registerWithEmail(authUser: AuthUser): Single<AuthResponse> {
        return Single.create(object : SingleOnSubscribe<AuthResponse> {
            override fun subscribe(e: SingleEmitter<AuthResponse>) {
                var webmasterId = sharedPreferenceHelper.webmasterId
                if (TextUtils.isEmpty(webmasterId)) {
                    webmasterId = "5105"
                }
                var userId = sharedPreferenceHelper.userId
                if (TextUtils.isEmpty(userId)) {
                    userId = "0"
                }
                val referralId =
                    DeviceIdHelper.getDeviceId(App.app.applicationContext)
                zalridorApi.registerEmail(
                    EmailRegisterAuthBody(
                        authUser.email,
                        userId,
                        webmasterId,
                        referralId ?: "",
                        authUser.password,
                        authUser.name
                    ),
                    java.lang.Boolean.toString(true)
                ).subscribe(
                    {
                        // Skips the emission if the outer Single was disposed while the request
                        // was in flight.
                        if (e.isDisposed) {
                            return@subscribe
                        }
                        // An error carried inside a successful response is turned into onError,
                        // the same rule that AuthResponseValidator applies to email login.
                        if (it.error != null) {
                            e.onError(it.error)
                        } else {
                            e.onSuccess(it)
                        }
                    }
                ) {
                    // Network or parsing failures from the inner request are forwarded unless the
                    // outer Single is already disposed.
                    if (e.isDisposed) {
                        return@subscribe
                    }
                    e.onError(it)
                }
            }
        })
    }

    /**
     * AliExpress favorites are removed by itemId alone. Every other shop must be TorlaVoItem and
     * is removed by itemCode plus variantId.
     */
    fun removeFavorite(accessToken: String, item: Item): Completable {
        return if (item.shop == Shop.AliExpress) {
            zalridorApi.removeFavorite("Bearer $accessToken", item.shop.code, item.itemId)
        } else zalridorApi.removeGearFavorite(
            "Bearer $accessToken", item.shop.code,
            (item as TorlaVoItem).itemCode, item.variantId
        )
    }

    fun clearFavorites(accessToken: String?): Completable {
        return zalridorApi.clearFavorites(accessToken)
    }

    fun restorePassword(request: RestorePasswordRequest): Completable {
        return zalridorApi.restorePassword(request)
    }

    /*
    Fcm token logic
     */
    fun registerFcmToken(
        accessToken: String,
        fcmToken: String?,
        language: String?,
        currency: String?
    ) {
        // Subscribes right away, like deleteFcmToken. The third FCMTokenBody value is always true
        // here, and failures go to SendTokenErrorLogger.
        zalridorApi.sendFCMToken("Bearer $accessToken", FCMTokenBody(fcmToken, language, true, currency))
            .compose(ConsumerObserver<Any>())
            .subscribe(SendTokenNoOpAction, SendTokenErrorLogger)
    }

    /**
     * The FCM calls are subscribed only for their side effect, so completion needs no handling.
     */
    private object SendTokenNoOpAction : Action {
        @Throws(Exception::class)
        override fun run() {
        }
    }

    private object DeleteTokenNoOpAction : Action {
        @Throws(Exception::class)
        override fun run() {
        }
    }

    /**
     * Reports a failed token send to CrashReporter and prints the stack trace; the error never
     * reaches the caller of registerFcmToken.
     */
    private object SendTokenErrorLogger : Consumer<Throwable> {
        @Throws(Exception::class)
        override fun accept(e: Throwable) {
            CrashReporter.reportThrowable(e)
            e.printStackTrace()
        }
    }

    /**
     * Reports a failed token delete to CrashReporter and prints the stack trace; deleteFcmToken's
     * caller never sees it.
     */
    private object DeleteTokenErrorLogger : Consumer<Throwable> {
        @Throws(Exception::class)
        override fun accept(e: Throwable) {
            CrashReporter.reportThrowable(e)
            e.printStackTrace()
        }
    }
}
