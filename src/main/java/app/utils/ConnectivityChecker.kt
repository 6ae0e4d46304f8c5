package app.utils

import io.reactivex.Single
import network.ConnectionManager

/**
 * The network check under the name the error screen uses; see ConnectionManager.isOnline.
 */
object ConnectivityChecker {
    @JvmStatic
    fun get(): Single<Boolean> = ConnectionManager.isOnline()
}
