/*
 * Forwards each authentication request unchanged to the injected repository and returns its Rx
 * Single, so callers subscribe to it and choose its threads. Two separate calls reset push
 * registration and refresh favorites. The confirm-email presenter and the sign-in screen both call
 * these right after a successful login.
 */
package auth

import app.item4.FavoritesSyncManager as AuthRepository
import app.item4.CommonRepository
import app.item4.FcmRepository
import app.currency.sync.FavoritesUpdater
import com.zalridor.androidapp.data.source.remote.model.auth.AuthResponse
import com.zalridor.androidapp.data.source.remote.model.auth.EmailConfirmResponse
import com.zalridor.androidapp.model.AuthUser
import io.reactivex.Single
import session.AuthManager

class AuthInteractor(commonRepository: CommonRepository,
                     private val authRepository: AuthRepository,
                     private val fcmRepository: FcmRepository,
                     authManager: AuthManager,
                     private val favoritesSyncManager: FavoritesUpdater) {

    /**
     * This overload and authUser below both call authRepository.authUser. Without an
     * identity-provider token, the result is a full AuthResponse.
     */
    fun authenticate(authUser: AuthUser): Single<AuthResponse> {
        return authRepository.authUser(authUser)
    }

    /**
     * SignInFragment treats the emitted String as the session token and passes it to
     * AuthManager.login. idpToken may be null.
     */
    fun authUser(authUser: AuthUser, idpToken: String?): Single<String> {
        return authRepository.authUser(authUser, idpToken)
    }

    fun confirmEmail(secret: String): Single<EmailConfirmResponse> {
        return authRepository.confirmUser(secret)
    }

    fun registerUser(authUser: AuthUser): Single<AuthResponse> {
        return authRepository.registerNewUser(authUser)
    }

    fun resetPushRegistration() {
        fcmRepository.reset()
    }

    fun syncFavorites() {
        favoritesSyncManager.refreshFavorites()
    }

}
