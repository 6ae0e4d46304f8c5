package app.utils

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings

/**
 * The device id the install statistics, support mails and share reports carry: the system's ANDROID_ID.
 */
object DeviceIdHelper {
    @SuppressLint("HardwareIds")
    @JvmStatic
    fun getDeviceId(context: Context): String? =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
}
