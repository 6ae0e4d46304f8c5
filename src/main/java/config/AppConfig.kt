package config

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * The app's remote settings (referral links, rate-app prompt, chart and currency-sync settings),
 * read from Remote Config over the in-app defaults set here. [flag] is the fetch task that
 * StartActivity waits for before it navigates.
 */
object AppConfig {
    private const val SYNC_RATE_ITEM_ID = "sync_rate_item_id"
    private const val VERSION_CODE = "version_code"
    private const val EXCLUDED_TIME_RANGES = "excluded_time_ranges"
    private const val CIS_REFERRAL_LINK = "cis_referral_link"
    private const val DEFAULT_REFERRAL_LINK = "default_referral_link"
    private const val TORLAVO_REFERRAL_LINK = "torlavo_referral_link"
    private const val USE_REFERRAL_WEB_VIEW = "use_referral_web_view"
    private const val REFERRAL_ENABLED = "referral_enabled"
    private const val REFERRAL_FOR_ALL_ITEMS = "referral_for_all_items"
    private const val REFERRAL_INTERVAL = "referral_interval"
    private const val RATE_APP_ENABLED = "rate_app_enabled"
    private const val RATE_APP_CHANCE = "rate_app_chance"
    private const val PRICE_OUTLIER_PERCENT = "price_outlier_percent"
    private const val FILL_SHORT_CHART_HISTORY = "fill_short_chart_history"

    val remoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()

    /** Completes when the fetched values are active. */
    val flag: Task<Boolean>?

    init {
        remoteConfig.setDefaultsAsync(mapOf<String, Any>(
                SYNC_RATE_ITEM_ID to "1005001000000001",
                VERSION_CODE to 0L,
                EXCLUDED_TIME_RANGES to "",
                CIS_REFERRAL_LINK to "",
                DEFAULT_REFERRAL_LINK to "",
                TORLAVO_REFERRAL_LINK to "",
                USE_REFERRAL_WEB_VIEW to false,
                REFERRAL_ENABLED to false,
                REFERRAL_FOR_ALL_ITEMS to false,
                REFERRAL_INTERVAL to 86400000L,
                RATE_APP_ENABLED to true,
                RATE_APP_CHANCE to 1.0,
                PRICE_OUTLIER_PERCENT to 50.0,
                FILL_SHORT_CHART_HISTORY to true
        ))
        flag = remoteConfig.fetchAndActivate()
    }

    val instance: AppConfig get() = this

    /** Whether a user is signed in (the app's session). */
    val isLoggedIn: Boolean get() = com.zalridor.androidapp.App.app.appComponent.getLocalStore().isLoggedIn

    private var enabled = false
    private var signInShown = false

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun setSignInShown(shown: Boolean) {
        signInShown = shown
    }

    /** The item whose price in each currency gives that currency's rate (CurrencyRateSync). */
    fun getSyncRateItemId(): String = remoteConfig.getString(SYNC_RATE_ITEM_ID)

    /** The newest version code in the store. */
    val versionCode: Int get() = remoteConfig.getLong(VERSION_CODE).toInt()

    /** Time ranges "from-to;from-to" (ms) in which no referral link is used. */
    val excludedTimeRanges: List<LongArray>
        get() = remoteConfig.getString(EXCLUDED_TIME_RANGES).split(';').filter { it.contains('-') }
                .map { range -> range.split('-').map { it.trim().toLong() }.toLongArray() }

    val cisReferralLink: String get() = remoteConfig.getString(CIS_REFERRAL_LINK)
    val defaultReferralLink: String get() = remoteConfig.getString(DEFAULT_REFERRAL_LINK)
    val torlavoReferralLink: String get() = remoteConfig.getString(TORLAVO_REFERRAL_LINK)
    val useReferralWebView: Boolean get() = remoteConfig.getBoolean(USE_REFERRAL_WEB_VIEW)
    val referralEnabled: Boolean get() = remoteConfig.getBoolean(REFERRAL_ENABLED)
    val referralForAllItems: Boolean get() = remoteConfig.getBoolean(REFERRAL_FOR_ALL_ITEMS)
    val referralInterval: Long get() = remoteConfig.getLong(REFERRAL_INTERVAL)
    val rateAppEnabled: Boolean get() = remoteConfig.getBoolean(RATE_APP_ENABLED)
    val rateAppChance: Double get() = remoteConfig.getDouble(RATE_APP_CHANCE)
    val priceOutlierPercent: Double get() = remoteConfig.getDouble(PRICE_OUTLIER_PERCENT)
    val fillShortChartHistory: Boolean get() = remoteConfig.getBoolean(FILL_SHORT_CHART_HISTORY)

    /** Runs a callback once the config is ready, i.e. when [flag] has completed. */
    object notifier {
        fun notifyWhenReady(context: Context, callback: () -> Unit) {
            val task = flag
            if (task == null || task.isComplete) callback() else task.addOnCompleteListener { callback() }
        }
    }
}
