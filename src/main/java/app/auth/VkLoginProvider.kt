/*
 * Connects VK sign-in to the app's AuthProvider contract: login starts the VK SDK flow with the
 * email scope, and the activity result comes back through onActivityResult. When a token is
 * granted, the current user's profile is fetched, then Credentials are built from the token's user
 * id and access token plus the profile name and photo and passed to the stored handler. Any
 * failure is logged, reported and signalled as a VK provider error. setCallback must run before a
 * result arrives, since every path dereferences the handler with !!.
 */
package app.auth

import android.app.Activity
import android.content.Intent
import app.crash.CrashReporter
import com.zalridor.androidapp.model.AuthUserBuilder
import com.vk.api.sdk.exceptions.VKAuthException
import com.vk.api.sdk.VK
import com.vk.api.sdk.VKApiCallback
import com.vk.api.sdk.auth.VKAccessToken
import com.vk.api.sdk.auth.VKAuthCallback
import com.vk.api.sdk.auth.VKScope
import com.vk.sdk.api.users.UsersFields
import com.vk.sdk.api.users.UsersService
import com.vk.sdk.api.users.UsersUserFull
import session.Credentials

class VkLoginProvider : AuthProvider {

    private var callback: AuthProvider.LoginResultHandler? = null

    private val scopes = arrayListOf(VKScope.EMAIL)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        VK.onActivityResult(requestCode, resultCode, data, object : VKAuthCallback {
            override fun onLogin(res: VKAccessToken) {
                // Once VK hands back a token, fetch the user's name and photo for the profile
                val fields = arrayListOf(UsersFields.PHOTO_MAX, UsersFields.FOLLOWERS_COUNT)
                // The profile request is asynchronous, so the handler is only told about success
                // after this second call returns, through fail or success below.
                VK.execute(UsersService().usersGet(null, fields),
                        object : VKApiCallback<List<UsersUserFull>> {
                            override fun fail(error: Exception) {
                                // Failures here carry tag 1 so they can be told apart from
                                // authorization failures, which carry tag 2.
                                CrashReporter.log2("VKError 1:" + error.message)
                                CrashReporter.reportThrowable(Throwable("VKError 1:" + error.message))
                                
                                callback!!.onProviderError(LoginProvider.VK)
                            }

                            override fun success(result: List<UsersUserFull>) {
                                val user = result.firstOrNull()
                                // With an empty result, login still succeeds: the name is an empty
                                // string and the photo is null. First name A and last name B give
                                // "A B".
                                val username = if (user == null) "" else (user.firstName + " " + user.lastName)

                                // The account is identified by the token's userId, not by the
                                // profile, so the id stays valid even when profile data is
                                // missing.
                                callback!!.onAuthSuccess(
                                        Credentials.Builder(
                                                AuthUserBuilder(LoginProvider.VK, res.userId)
                                                        .setName(username)
                                                        .setPhotoUri(if (user != null) user.photoMax else null)
                                                        .build()
                                        )
                                                .setToken(res.accessToken)
                                                .build()
                                )
                            }
                        })
            }

            override fun onLoginFailed(authException: VKAuthException) {
                CrashReporter.log2("VKError 2: " + authException.errorDescription)
                CrashReporter.reportThrowable(Throwable("VKError 2: " + authException.errorDescription))
                callback!!.onProviderError(LoginProvider.VK)
            }
        })
    }

    override fun setCallback(callback: AuthProvider.LoginResultHandler) {
        this.callback = callback
    }

    fun login(activity: Activity) {
        VK.login(activity, scopes)
    }
}
