/*
 * Turns an install referrer into a stored webmaster id and later reports the install once to a
 * stat endpoint. handleIntent and handleReferrer pull an id from an intent or a referrer string,
 * map "google-play" to "5107", and store it through setWebmasterId. setWebmasterId keeps the first
 * non-empty id unless forced. sendInstallStat reads that stored id and sends it with the device
 * id. On a response carrying user_id, it saves the user id and sets isInstallSent. Every entry
 * point returns early once isInstallSent is true, so an id has to be stored before sendInstallStat
 * does any work.
 */
package app.item4

import analytics.AnalyticsTracker
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import app.analytics.events.AnalyticsEvent
import app.analytics.events.YandexParam
import app.crash.CrashReporter
import app.log.Log2
import app.network.HttpClient
import app.base.ConsumerObserver
import app.utils.AppUtils
import app.utils.DeviceIdHelper
import app.utils.EmailValidator
import com.zalridor.androidapp.App
import com.zalridor.androidapp.data.source.remote.model.statistics.UserId
import com.google.gson.Gson
import io.reactivex.Completable
import java.net.URLEncoder

class InstallTracker(
    private val context: Context,
    private val analytics: AnalyticsTracker
) {
    
    fun handleIntent(intent: Intent?) {
        val builder = StringBuilder("")
        if (intent != null) {
            if (intent.extras != null) {
                for (key in intent.extras!!.keySet()) {
                    val result = intent.extras!!.get(key)
                    if (result != null) {
                        builder.append("$key: $result; ")
                    }
                }
            }
        }
        // The check comes after the extras are read, so the loop above runs even when the install
        // has already been reported.
        if (App.app.appComponent.preferences.isInstallSent) return
        
        var webMasterId: String? = null
        if (intent != null) {
            val campaign = intent.getStringExtra("utm_campaign")
            // When the utm_campaign extra contains this marker, the whole intent is reported as a
            // URI string, whether or not a webmaster id is found below.
            if (campaign != null && campaign.contains("tik_tok_ads")) {
                analytics.reportYandexEventWithParamValue(
                    AnalyticsEvent.tikTokAds,
                    YandexParam.intentRefferer,
                    intent.toUri(0).toString()
                )
            }
            // The referrer extra wins; the "w" query parameter of the intent's data URI is only
            // used when normalization of the referrer gives null.
            webMasterId = EmailValidator.normalizeReferrer(intent.getStringExtra("referrer"))
            if (webMasterId == null) {
                webMasterId = intent.data?.getQueryParameter("w")
            }
        }
        if (webMasterId == "google-play") {
            webMasterId = "5107"
        }
        // Both null and "" end here, so nothing is written to preferences.
        if (webMasterId.isNullOrEmpty()) return
        // An id that is already stored is kept, so the first referrer seen wins over later
        // intents.
        setWebmasterId(webMasterId!!)
    }
    
    fun handleReferrer(referrer: String?) {
        // A null referrer or an install that is already reported leaves the stored id untouched.
        if (App.app.appComponent.preferences.isInstallSent || referrer == null) return
        var webMasterId = EmailValidator.normalizeReferrer(referrer)
        if (webMasterId == "google-play") {
            webMasterId = "5107"
        }
        if (webMasterId.isNullOrEmpty()) return
        setWebmasterId(webMasterId)
    }
    
    fun sendInstallStat() {
        if (App.app.appComponent.preferences.isInstallSent) return
        var webmasterId = App.app.appComponent.preferences.webmasterId
        if (TextUtils.isEmpty(webmasterId)) return
        // A raw "google-play" value already in preferences is rewritten with forceSet. Without
        // forceSet, the non-empty stored value would block the update.
        if ("google-play" == webmasterId) {
            webmasterId = "5107"
            setWebmasterId(webmasterId, true)
        }
        val deviceId = DeviceIdHelper.getDeviceId(context)
        // Without a device id no request is made and isInstallSent stays false, so a later call
        // can try again.
        if (deviceId != null) {
            val encodedWebmasterId = URLEncoder.encode(webmasterId.orEmpty(), "UTF-8")
            val encodedDeviceId = URLEncoder.encode(deviceId, "UTF-8")
            val url = "http://stat.app.example/apiBrowser/arstat?a=install&w=$encodedWebmasterId&did=$encodedDeviceId"
            // The body runs when subscribed; the fetch, parse and preference writes all happen
            // inside it.
            Completable.create {
                val statJson = HttpClient.fetch(url)
                val id = Gson().fromJson(
                    statJson,
                    UserId::class.java
                ).user_id
                // A response without user_id stores nothing and still completes normally, so the
                // next call sends the stat again.
                if (id != null) {
                    App.app.appComponent.preferences.userId = id
                    App.app.appComponent.preferences.isInstallSent = true
                    analytics.reportYandexEventWithParam(AnalyticsEvent.userId, id)
                }
                // Completion is signalled whether or not an id came back, so the success log below
                // does not mean a user id was saved.
                it.onComplete()
            }
                .compose(ConsumerObserver<Any>())
                .subscribe(
                    {
                        Log2.verbose("stat sent successfully")
                    },
                    { t: Throwable ->
                        CrashReporter.setKeyValue("WmId", webmasterId)
                        CrashReporter.setKeyValue("DeviceId", deviceId)
                        CrashReporter.setBooleanKey("isConnected", AppUtils.isNetworkConnected())
                        CrashReporter.reportThrowable(t)
                        t.printStackTrace()
                    }
                )
        }
    }
    
    /**
     * With forceSet false, only an empty or missing stored id is replaced. For example, with "42"
     * stored, a call with "7" keeps "42".
     */
    fun setWebmasterId(webmasterId: String, forceSet: Boolean = false) {
        if (forceSet || TextUtils.isEmpty(App.app.appComponent.preferences.webmasterId)) {
            App.app.appComponent.preferences.webmasterId = webmasterId
        }
    }
}
