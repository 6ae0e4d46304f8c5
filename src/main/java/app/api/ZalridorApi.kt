/*
 * Declares the backend's REST calls for Retrofit, resolved against the base address from
 * backendRetrofit. The paths have no leading slash, so they are added under that address's own
 * path. Each method only builds a cold Single or Completable: the request goes out when it is
 * subscribed, and an answer other than 2xx arrives as an HttpException. Calls that need a session
 * take the Authorization value as an argument, because the client built for this API adds no
 * header of its own.
 */
package app.api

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
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The app's own backend: accounts, favourites, currency rates and push tokens. The String
 * argument "mobile" that several calls pass is sent as a query flag.
 */
interface ZalridorApi {
    @POST("v2/favorites")
    fun addFavorites(@Header("Authorization") auth: String, @Body items: @JvmSuppressWildcards List<FavoriteItemRequest>): Completable

    @GET("v2/favorites")
    fun getFavorites(@Header("Authorization") auth: String, @Query("mobile") mobile: String): Single<List<FavoriteItemResponse>>

    @DELETE("v2/favorites/{shop}/{id}")
    fun removeFavorite(@Header("Authorization") auth: String, @Path("shop") shop: String, @Path("id") id: String?): Completable

    /**
     * Removes a favourite that has a second key: the shop, the item code and the Int variant each
     * fill one path segment.
     */
    @DELETE("v2/favorites/{shop}/{id}/{wid}")
    fun removeGearFavorite(
        @Header("Authorization") auth: String, @Path("shop") shop: String,
        @Path("id") itemCode: String?, @Path("wid") variantId: Int
    ): Completable

    /**
     * Retrofit leaves out a header whose value is null, so a null auth sends this request without
     * Authorization.
     */
    @DELETE("v2/favorites")
    fun clearFavorites(@Header("Authorization") auth: String?): Completable

    /**
     * The login and registration calls carry no Authorization header, and each answers with an
     * AuthResponse.
     */
    @POST("v2/auth/email/login")
    fun authUser(@Body body: EmailAuthBody, @Query("mobile") mobile: String): Single<AuthResponse>

    @POST("v2/auth/vk")
    fun authVk(@Body body: VkAuthAuthBody, @Query("mobile") mobile: String): Single<AuthResponse>

    @POST("v2/auth/facebook")
    fun authFacebook(@Body body: FacebookAuthAuthBody, @Query("mobile") mobile: String): Single<AuthResponse>

    @POST("v2/auth/google")
    fun authGoogle(@Body body: GoogleAuthAuthBody, @Query("mobile") mobile: String): Single<AuthResponse>

    @POST("v2/auth/email/register")
    fun registerEmail(@Body body: EmailRegisterAuthBody, @Query("mobile") mobile: String): Single<AuthResponse>

    /**
     * Confirmation and password restore send neither the mobile flag nor an Authorization header.
     */
    @POST("v2/auth/email/confirm")
    fun confirmEmail(@Body body: EmailConfirmRequest): Single<EmailConfirmResponse>

    @POST("v2/auth/email/restore")
    fun restorePassword(@Body body: RestorePasswordRequest): Completable

    /**
     * Rates are read per shop, without authorization.
     */
    @GET("v2/rates/{shop}")
    fun getRates(@Path("shop") shop: String): Single<List<Rates>>

    @POST("v2/fcm")
    fun sendFCMToken(@Header("Authorization") auth: String, @Body body: FCMTokenBody): Completable

    @DELETE("v2/fcm/{token}")
    fun deleteFCMToken(@Header("Authorization") auth: String, @Path("token") fcmToken: String?): Completable
}
