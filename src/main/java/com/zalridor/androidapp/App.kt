/*
 * Starts the application process: onCreate configures AppMetrica, analytics, the dependency graph,
 * referral and attribution tracking, push tokens and periodic work, in a fixed order. The
 * companion's app reference is set first and appComponent is built before any step that reads it,
 * because the deferred-link callback, the referrer thread, the AppsFlyer conversion listener and
 * the delayed install-stat runnable all reach the graph later through that reference. In a process
 * whose name contains "metrica", onCreate stops right after AppMetrica is activated. AppMetrica
 * statistics sending is switched off at activation, and within onCreate it is switched back on,
 * together with the AppsFlyer start, only when stored or implied consent allows.
 */
package com.zalridor.androidapp

import events.AnalyticsEvent
import events.AnalyticsParam
import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Process
import android.util.Base64
import android.webkit.CookieSyncManager
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import api.LinkStore
import base.BaseApplication
import com.zalridor.androidapp.data.CurrencyRatesWorker
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.akaita.java.rxjava2debug.RxJava2Debug
import com.facebook.applinks.AppLinkData
import com.facebook.FacebookSdk
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.YandexMetricaConfig
import com.yandex.metrica.push.YandexMetricaPush
import app.di.CoreComponent
import app.di.CoreComponentImpl
import app.analytics.events.AnalyticsEvent as YandexEvent
import app.analytics.events.YandexParam
import app.log.Log2
import app.di2.ZalridorApiProvider
import app.di2.ApolloClientProvider
import app.di2.AppConfigModule
import app.di2.ClientModule
import app.di2.ConverterModule
import app.di2.CoreModule
import app.di2.WidgetModule
import prefs.PrefKey
import prefs.PreferenceStore
import provider.SecurityProvider
import signing.SignatureUtils
import startup.StartupInitializer
import tracking.TrackingManager
import app.utils.AppUtils
import utils.GdprChecker
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * Open, so a subclass can replace parts of startup through the protected open initAppComponent.
 */
open class App : BaseApplication() {

    // Yandex AppMetrica API key
    private val yandexApiKey = "YOUR_YANDEX_METRICA_API_KEY"

    // AppsFlyer dev key
    private val apiSecret = "YOUR_APPSFLYER_DEV_KEY"
    /**
     * Assigned only by initAppComponent; reading it earlier, or in the AppMetrica process where
     * onCreate returns early, throws UninitializedPropertyAccessException.
     */
    lateinit var appComponent: CoreComponent
    /**
     * Assigned late in onCreate, after the graph and the startup initializer have run.
     */
    lateinit var dataManager: LinkStore

    override fun onCreate() {
        super.onCreate()
        // Set before anything else so every later callback that goes through App.app finds this
        // instance.
        app = this

        // The security provider install runs only on releases below Lollipop, API 21.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            installSecurityProvider()
        }
        // A true result means this is the AppMetrica background process, so the rest of startup,
        // including the graph, is skipped there.
        if (initYandexMetrica()) {
            return
        }
        YandexMetricaPush.init(applicationContext)

        logAppCreate()

        CookieSyncManager.createInstance(this) // for old OS webview
        RxJava2Debug.enableRxJava2AssemblyTracking(arrayOf("com.zalridor.androidapp"))
        // Runs before the graph exists, which is why initAnalytics builds its own PreferenceStore
        // instead of asking appComponent.
        initAnalytics()
        // Must come before every appComponent call below; a subclass override has to assign
        // appComponent here.
        initAppComponent() // Dagger

        StartupInitializer.initialize(this)

        // The graph's one ItemRepository runs the Room migration when it is built.
        appComponent.getCacheStore()

        dataManager = LinkStore()

        // Sync FCM token с сервером если изменился
        syncFcmToken()

        trackInstallReferrer()

        // Logs only the first fingerprint; a null result from getFingerprints is logged as null.
        Log2.verbose("fingerprints %s", SignatureUtils.getFingerprints(this, packageName)?.get(0))
        printHashKey2(this)


        // Registers the conversion listener with AppsFlyer; tracking itself is started only later
        // by initAppsFlyer, after the consent check.
        initAppsFlyerConversion()

        // Facebook deferred app links
        AppLinkData.fetchDeferredAppLinkData(this
        ) { appLinkData ->
            if (appLinkData != null) {
                YandexMetrica.reportReferralUrl(appLinkData.targetUri.toString())

                // A link counts as TikTok when its raw text contains the marker anywhere, or when
                // the decoded utm_campaign value equals it exactly, so
                // utm_campaign=tik%5Ftok%5Fads is caught only by the second test.
                var tikTok =
                    appLinkData.targetUri?.toString()?.contains("tik_tok_ads") == true
                tikTok =
                    (tikTok || appLinkData.targetUri?.getQueryParameter("utm_campaign") == "tik_tok_ads")
                if (tikTok) {
                    appComponent.getDataStore()
                        .reportYandexEventWithParamValue(
                            YandexEvent.tikTokAds,
                            YandexParam.appLinkData,
                            appLinkData.targetUri!!.toString()
                        )
                }
                // A link such as ...?w=42 stores "42" as the webmaster id, sends the install stat
                // and logs the Facebook ads event with that value; links without w change nothing
                // here.
                val w = appLinkData.targetUri!!.getQueryParameter("w")
                if (w != null) {
                    app.appComponent.getCoreSettings().setWebmasterId(w, true)
                    appComponent.getCoreSettings().sendInstallStat()
                    appComponent.getDataStore().logFirebaseEventWithString(
                        AnalyticsEvent.facebookAds,
                        AnalyticsParam.value, w
                    )
                }
            }
        }

        // Handler() binds to the calling thread's looper, here the main thread, so DelayedSync
        // runs on it 10 seconds after startup.
        Handler().postDelayed(DelayedSync, 10000) // time in milliseconds
        // A signed-out user always starts with the notifications preference off.
        if (!appComponent.getConfig().isLoggedIn) {
            appComponent.getPreferences().setBoolean(PrefKey.NOTIFICATIONS, false)
        }

        // stop current notifications
        WorkManager.getInstance(this).cancelAllWorkByTag("NotificationWorker")

        // GDPR permission already stored
        if (appComponent.getPreferences().havePermissionToCollectUserInfo) {
            initAppsFlyer(this)
        } else if (!GdprChecker.isConsentRequired(this)) {
            appComponent.getPreferences().havePermissionToCollectUserInfo = true
            appComponent.getPreferences().needShowingGdprPermissionScreen = false
            initAppsFlyer(this)
        }
        scheduleCurrencyRatesWork()
    }

    /**
     * A nested object cannot reach the outer instance, so it goes through the companion's app
     * reference.
     */
    private object DelayedSync : Runnable {
        override fun run() {
            app.appComponent.getCoreSettings().sendInstallStat()
        }
    }


    // Application has a static getProcessName() since API 28; this getter keeps its own JVM name.
    @get:JvmName("currentProcessName")
    private val processName: String
        get() {
            // Finds this process by matching its pid among running processes; when no entry
            // matches, the result is an empty string, which initYandexMetrica treats as not the
            // AppMetrica process.
            val p = Process.myPid()
            val manager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            for (process in manager.runningAppProcesses) {
                if (process.pid == p) {
                    return process.processName
                }
            }
            return ""
        }

    /**
     * The Operation returned by enqueueUniquePeriodicWork is not read.
     */
    @SuppressLint("CheckResult")
    private fun scheduleCurrencyRatesWork() {
        val c =
            Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
        // Runs CurrencyRatesWorker once every 24 hours when a network connection is available;
        // with LINEAR backoff, each retry waits one more backoff step than the previous one.
        val wr: PeriodicWorkRequest =
            PeriodicWorkRequest.Builder(
                CurrencyRatesWorker::class.java,
                24,
                TimeUnit.HOURS
            )
                .setBackoffCriteria(
                    BackoffPolicy.LINEAR,
                    12,
                    TimeUnit.HOURS
                )
                .addTag("CurrencyRatesWorker")
                .setConstraints(c)
                .build()
        // KEEP leaves an already scheduled request untouched, so enqueueing on every launch does
        // not restart the 24-hour period.
        WorkManager.getInstance(this)
            .enqueueUniquePeriodicWork("CurrencyRatesWorker", ExistingPeriodicWorkPolicy.KEEP, wr)
    }


    private fun initAnalytics() {
        val prefs = PreferenceStore(this)
        val firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        // Время открытия приложения
        var ts = prefs.firstOpenTime.toString()
        ts = ts.substring(0, ts.length - 3)
        firebaseAnalytics.setUserProperty("custom_first_open_time", ts)
        // prepare is called before start.
        TrackingManager.prepare()
        TrackingManager.start(this, null)
    }

    private fun logAppCreate() {
        Log2.info("App onCreate called")
    }

    private fun initYandexMetrica(): Boolean {
        // Statistics sending starts off and is switched on only by initAppsFlyer.
        val configBuilder = YandexMetricaConfig.newConfigBuilder(yandexApiKey)
            .withStatisticsSending(false)
        YandexMetrica.activate(applicationContext, configBuilder.build())
        YandexMetrica.enableActivityAutoTracking(this)
        // true in the AppMetrica background process
        val processName = this.processName
        // Matching is case-insensitive, and any process name containing the text qualifies.
        return (processName.lowercase(Locale.getDefault()).contains("metrica"))
    }

    private fun trackInstallReferrer() {
        val referrerClient = InstallReferrerClient.newBuilder(this)
            .build()
        // The answer arrives through the listener; only an OK response leads to reading the
        // referrer, and every path ends the connection exactly once.
        referrerClient.startConnection(object : InstallReferrerStateListener {
            override fun onInstallReferrerSetupFinished(responseCode: Int) {
                when (responseCode) {
                    InstallReferrerClient.InstallReferrerResponse.OK -> {
                        try {
                            // Reading the referrer can throw; the catch below then logs and closes
                            // the connection without starting the thread.
                            val response = referrerClient.installReferrer
                            // All reporting runs on a new thread, and its finally block closes the
                            // connection only after the thread has finished reading the referrer.
                            Thread { try {
                                appComponent.getCoreSettings().handleReferrer(response.installReferrer)
                                appComponent.getDataStore()
                                    .reportYandexEventWithEventKey(
                                        YandexEvent.installReferrer,
                                        YandexEvent.installReferrer,
                                        response.installReferrer
                                    )
                                if (response.installReferrer.contains("gclid")) {
                                    appComponent.getDataStore()
                                        .reportYandexEventWithParamValue(
                                            YandexEvent.installReferrer,
                                            YandexParam.gclid,
                                            response.installReferrer
                                        )
                                }
                                // The lookbehind skips "utm_source=" and the lazy match stops at
                                // the first of the lookahead's alternatives, such as '&', ',' or
                                // end of input, so "utm_source=google&utm_medium=cpc" yields
                                // "google".
                                val patternString = "(?<=utm_source=).*?(?=&|\\\\s|\$|,)"
                                val p = Pattern.compile(patternString)
                                val m: Matcher = p.matcher(response.installReferrer)
                                if (m.find()) {
                                    val utmSource: String = m.group()
                                    appComponent.getDataStore()
                                        .reportYandexEventWithParamValue(
                                            YandexEvent.installReferrer,
                                            YandexParam.utmSource,
                                            utmSource
                                        )
                                }
                                // Same extraction for utm_medium; on the example above it yields
                                // "cpc" because the match runs to the end of input.
                                val patternString2 = "(?<=utm_medium=).*?(?=&|\\\\s|\$|,)"
                                val p2 = Pattern.compile(patternString2)
                                val mm: Matcher = p2.matcher(response.installReferrer)
                                if (mm.find()) {
                                    val utmMedium: String = mm.group()
                                    appComponent.getDataStore()
                                        .reportYandexEventWithParamValue(
                                            YandexEvent.installReferrer, YandexParam.utmMedium,
                                            utmMedium
                                        )
                                }
                                // A TikTok referrer also sends the install stat right away, in
                                // addition to the delayed send from onCreate.
                                if (response.installReferrer.contains("tik_tok_ads")) {
                                    appComponent.getDataStore().reportYandexEventWithParamValue(
                                        YandexEvent.tikTokAds,
                                        YandexParam.installReferrer, response.installReferrer.toString(),
                                    )
                                    appComponent.getCoreSettings().sendInstallStat()
                                }

                                // End the connection
                                } finally { referrerClient.endConnection() }
                            }.start()
                        } catch (e: Throwable) {
                            e.printStackTrace()
                            referrerClient.endConnection()
                        }
                    }
                    // Not supported, unavailable or any other answer: nothing to read.
                    else -> referrerClient.endConnection()
                }
            }

            // Nothing reconnects; a disconnect simply ends referrer tracking for this launch.
            override fun onInstallReferrerServiceDisconnected() {}
        })
    }

    private fun syncFcmToken() {
        val auth = appComponent.getConfig()
        // When the user is signed in and the stored language differs from the supported locale's
        // language, the user record is sent to the server.
        if (auth.isLoggedIn
            && appComponent.getPreferences().language != AppUtils.getSupportedLocale().language
        ) {
            appComponent.getNetworkClient().updateUser()
        }
        val instanceIdResult = FirebaseMessaging.getInstance().token
        instanceIdResult.addOnSuccessListener(object : OnSuccessListener<String?> {
            override fun onSuccess(tokenValue: String?) {
                Log2.verbose("FCM token: %s", tokenValue)
                // Returns early when the token matches the stored one, so an unchanged token
                // causes no network call.
                if (tokenValue == appComponent.getPreferences().fcmToken) {
                    return
                }
                // The new token is stored even when signed out, and sent only when signed in; a
                // signed-out user's token then reaches the server through onUserAuthorized.
                appComponent.getPreferences().fcmToken = tokenValue
                val auth = appComponent.getConfig()
                if (!auth.isLoggedIn) {
                    return
                }
                appComponent.getNetworkClient().updateUser()
            }
        })
    }

    /**
     * Called after a sign-in: the push token is sent to the server for the signed-in account.
     */
    fun onUserAuthorized(context: Context) {
        appComponent.getNetworkClient().updateUser()
    }

    private fun installSecurityProvider() {
        try {
            // Any failure is swallowed so startup continues without the provider.
            SecurityProvider.install(this)
        } catch (e: Throwable) {
        }
    }

    fun initAppsFlyer(context: Context) {
        // Turns on Facebook automatic event logging, starts AppsFlyer and enables AppMetrica
        // statistics, so every tracker is switched on together after consent.
        FacebookSdk.setAutoLogAppEventsEnabled(true)
        val appsFlyer = AppsFlyerLib.getInstance()
        appsFlyer.start(context)
        YandexMetrica.setStatisticsSending(applicationContext, true)
    }

    protected open fun initAppComponent() {
        // Builds the graph from its modules; CoreModule is the only module given this application.
        appComponent = CoreComponentImpl.builder()
            .coreModule(CoreModule(this)) //Dagger modules
            .clientModule(ClientModule())
            .zalridorApiProvider(ZalridorApiProvider())
            .appConfigModule(AppConfigModule())
            .converterModule(ConverterModule())
            .widgetModule(WidgetModule())
            .apolloClientProvider(ApolloClientProvider())
            .build()
    }

    fun initAppsFlyerConversion() {
        // The Facebook SDK is fully initialized here, before the deferred app link fetch in
        // onCreate.
        FacebookSdk.setAutoInitEnabled(true)
        FacebookSdk.fullyInitialize()
        val conversionDataListener: AppsFlyerConversionListener =
            object : AppsFlyerConversionListener {
                override fun onConversionDataSuccess(conversionData: Map<String, Any>?) {
                    conversionData?.forEach { at ->
                        Log2.info("conversion_attribute:  " + at.key + " = " + at.value)
                    }
                    // Only a String wmid value is used; a missing or non-String value leaves the
                    // webmaster id unchanged.
                    val wm = conversionData?.get("wmid") as? String

                    if (wm != null) {
                        // Sets the webmaster id and sends the install stat, the same pair of steps
                        // as the w parameter of a deferred app link.
                        app.appComponent.getCoreSettings().setWebmasterId(wm, true)
                        appComponent.getCoreSettings().sendInstallStat()
                    }
                }

                override fun onConversionDataFail(errorMessage: String?) {
                    Log2.debug("error onAttributionFailure :  $errorMessage")
                }

                //If the user activates the app
                override fun onAppOpenAttribution(conversionData: Map<String, String>?) {
                    conversionData?.forEach { at ->
                        Log2.verbose("onAppOpen_attribute: " + at.key + " = " + at.value)
                    }
                }

                override fun onAttributionFailure(errorMessage: String?) {
                    Log2.debug("error onAttributionFailure :  $errorMessage")
                }
            }
        // Only initializes AppsFlyer with the listener; conversion data arrives after start is
        // called in initAppsFlyer.
        AppsFlyerLib.getInstance().init(
            apiSecret, conversionDataListener, this
        )
    }


    companion object {
        /**
         * Assigned at the top of onCreate and read by callbacks that run after it.
         */
        lateinit var app: App

        fun printHashKey2(pContext: Context) {
            try {
                val info: PackageInfo =
                    pContext.packageManager.getPackageInfo(
                        pContext.packageName, PackageManager.GET_SIGNATURES
                    )
                // Logs one SHA digest per signing signature; Base64 flags 0 is Base64.DEFAULT,
                // which line-wraps and ends the text with a newline.
                for (signature in info.signatures) {
                    val md: MessageDigest = MessageDigest.getInstance("SHA")
                    md.update(signature.toByteArray())
                    val hashKey: String = String(Base64.encode(md.digest(), 0))
                    Log2.info("printHashKey() Hash Key: $hashKey")
                }
            } catch (e: NoSuchAlgorithmException) {
                Log2.debug("printHashKey()$e")
            } catch (e: Exception) {
                // Every other failure while reading the package info or hashing is logged the same
                // way, so a failure here never stops startup.
                Log2.debug("printHashKey()$e")
            }
        }
    }

}
