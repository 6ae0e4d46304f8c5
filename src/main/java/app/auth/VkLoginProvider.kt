package app.auth

import android.app.Activity
import android.content.Intent
import app.crash.CrashReporter
import com.zalridor.androidapp.model.AuthUserBuilder
import com.vk.api.sdk.exceptions.VKAuthException
import users.m_2
import callback.g_2
import callback.i_2
import oc.a_2
import oc.f_2
import session.Credentials

class VkLoginProvider : AuthProvider {

    /**
     * Null until setCallback is called; every result path dereferences it with !!, so setCallback
     * must come before a result reaches onActivityResult.
     */
    private var callback: AuthProvider.LoginResultHandler? = null

    /**
     * Only the EMAIL scope is asked for at login.
     */
    private val scopes = arrayListOf(f_2.EMAIL)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        g_2.u(requestCode, resultCode, data, object : oc.b_2 {
            override fun a(res: a_2) {
                // Once VK hands back a token, fetch the user's name and photo for the profile
                val fields = arrayListOf(id.b_2.PHOTO_MAX, id.b_2.FOLLOWERS_COUNT)
                g_2.e(hd.b_2().c(null, fields),
                        object : i_2<List<m_2>> {
                            override fun a(error: Exception) {
                                CrashReporter.log2("VKError 1:" + error.message)
                                CrashReporter.reportThrowable(Throwable("VKError 1:" + error.message))
                                
                                // Failures in this second request are reported as the same VK
                                // provider error as a failed authorization.
                                callback!!.onProviderError(LoginProvider.VK)
                            }

                            override fun b(result: List<m_2>) {
                                // An empty result still counts as success: the name becomes "" and
                                // the photo null.
                                val user = result.firstOrNull()
                                // The two parts are joined by one space, e.g. "A" and "B" give "A
                                // B".
                                val username = if (user == null) "" else (user.a() + " " + user.b())

                                callback!!.onAuthSuccess(
                                        Credentials.Builder(
                                                AuthUserBuilder(LoginProvider.VK, res.c())
                                                        .setName(username)
                                                        .setPhotoUri(if (user != null) user.c() else null)
                                                        .build()
                                        )
                                                .setToken(res.b())
                                                .build()
                                )
                            }
                        })
            }

            override fun b(authException: VKAuthException) {
                CrashReporter.log2("VKError 2: " + authException.a())
                CrashReporter.reportThrowable(Throwable("VKError 2: " + authException.a()))
                callback!!.onProviderError(LoginProvider.VK)
            }
        })
    }

    override fun setCallback(callback: AuthProvider.LoginResultHandler) {
        this.callback = callback
    }

    fun login(activity: Activity) {
        g_2.s(activity, scopes)
    }
}
