package network

import app.utils.AppUtils
import io.reactivex.Single

/**
 * Whether the device has a connected network, as a Single the caller schedules.
 */
object ConnectionManager {
    @JvmStatic
    fun isOnline(): Single<Boolean> = Single.fromCallable { AppUtils.isNetworkConnected() }
}
