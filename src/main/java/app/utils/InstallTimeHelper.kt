package app.utils

import android.content.Context

/**
 * When the app was first installed on this device, from the package manager.
 */
object InstallTimeHelper {
    @JvmStatic
    fun getFirstInstallTime(context: Context): Long =
        context.packageManager.getPackageInfo(context.packageName, 0).firstInstallTime
}
