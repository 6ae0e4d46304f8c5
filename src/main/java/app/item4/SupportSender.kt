/*
 * Sends a support request as JSON to an HTTP endpoint on a new thread, appending a diagnostics
 * string to the user's message. buildUserInfo builds that string from stored ids, device id, app
 * version, OS, device, locale, SIM country, memory and login state. It is called inside the worker
 * thread, so the whole request is assembled off the caller's thread.
 */
package app.item4

import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.telephony.TelephonyManager
import app.network.HttpClient
import app.utils.AppUtils
import app.utils.DeviceIdHelper
import com.zalridor.androidapp.App
import com.zalridor.androidapp.data.source.remote.model.support.SupportRequest
import com.zalridor.androidapp.data.source.remote.model.support.SupportUser
import com.google.gson.Gson
import java.io.IOException

class SupportSender {
    
    private fun buildUserInfo(): String {
        val localWebMasterId = App.app.appComponent.preferences.webmasterId
        // A missing or empty stored webmaster id is reported as "5105", and a missing user id
        // below as "0", so both fields always carry a value.
        var wmid = if (localWebMasterId.isNullOrEmpty()) {
            "5105"
        } else {
            localWebMasterId
        }
        val localUuid = App.app.appComponent.preferences.userId
        var uuid = if (localUuid.isNullOrEmpty()) {
            "0"
        } else {
            localUuid
        }
        val userInfo = StringBuilder()
        userInfo.append(" User Info: ")
        userInfo.append("wmid: ").append(wmid)
        userInfo.append(". uuid: ").append(uuid)
        userInfo.append(". deviceId: ").append(DeviceIdHelper.getDeviceId(App.app))
        // If the package lookup fails, the version fields are left out and the rest of the string
        // is still built.
        try {
            val packageInfo = App.app.packageManager.getPackageInfo(App.app.packageName, 0)
            userInfo.append(". version Code: ").append(packageInfo.versionCode)
            userInfo.append(". version Name: ").append(packageInfo.versionName)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        userInfo
            .append(". OS: ").append(Build.VERSION.RELEASE)
            .append(". Manufacturer: ").append(Build.MANUFACTURER)
            .append(". Model: ").append(Build.MODEL)
            .append(". Language: ").append(AppUtils.getSupportedLocale().getDisplayLanguage())
            .append(". Locale: ").append(
                App.app.resources.configuration.locale.country
            )
        // Any Throwable from the telephony lookup is swallowed, so a missing service or a failing
        // simCountryIso only drops the Telephony field.
        try {
            App.app.getSystemService(Context.TELEPHONY_SERVICE)?.apply {
                this as TelephonyManager
                userInfo
                    .append(". Telephony: ").append(simCountryIso)
            }
        } catch (ignored: Throwable) {
        }
        // Equals 1024 * 1024. For example, totalMem 3221225472 bytes divided by it gives 3072 Mb;
        // the integer division drops fractions.
        var bytesPerMb = 1048576L
        // MemoryInfo.totalMem exists only from API 16. Below that, the RAM fields are omitted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            val activityManager = App.app.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            val memInfo = ActivityManager.MemoryInfo()
            // If the service cast gives null, memInfo keeps its default values and the RAM fields
            // print 0.
            activityManager?.getMemoryInfo(memInfo)
            userInfo
                .append(". RAM (total Mb): ").append(memInfo.totalMem / bytesPerMb)
                .append(". RAM (available Mb): ").append(memInfo.availMem / bytesPerMb)
            if (memInfo.lowMemory) {
                userInfo.append(". Low Memory warning")
            }
        }
        if (App.app.appComponent.config.isLoggedIn) {
            userInfo.append(". Logged in: true")
        }
        return userInfo.toString()
    }
    
    fun sendSupportEmail(subject: String, email: String, message: String) {
        Thread(Runnable {
            try {
                // The subject is prefixed with "Android. ". The diagnostics string, which starts
                // with " User Info: ", is appended directly after the message.
                val request = SupportRequest(
                    SupportUser(email = email),
                    "Android. $subject",
                    message + buildUserInfo()
                )
                HttpClient.post("https://app.example/email/send", Gson().toJson(request))
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }).start()
    }
}
