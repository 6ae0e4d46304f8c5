/*
 * Opens AliExpress and Torlavo destinations, either directly through deep-link intents or, when
 * referral conditions hold, by loading a filled-in affiliate link in the shared WebView. The
 * public entry points decide the route: the home page, an item or a seller store. The WebView
 * client then catches redirects to AliExpress click links or Torlavo pages and passes them to the
 * apps. On a main-frame load error, the client falls back to a direct open. The item and lastUrl
 * fields carry state from the entry points to the client, and item decides which fallback runs.
 */
package app.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import config.AppConfig
import app.crash.CrashReporter
import app.torlavo.TorlaVoItem
import app.log.Log2
import app.webview.WebViewHolder
import analytics.AnalyticsTracker
import analytics.ScreenName
import events.AnalyticsEvent
import com.zalridor.androidapp.R
import com.zalridor.androidapp.model.item.Item
import com.zalridor.androidapp.util.Shop
import com.zalridor.androidapp.view.item.ItemOrigin
import com.zalridor.androidapp.view.item.ItemSource
import com.zalridor.androidapp.view.item.ItemTab
import prefs.PreferenceStore
import ui.dialog.DialogHelper
import java.lang.ref.WeakReference
import java.util.Calendar

class ReferralLinkManager(
    context: Context,
    private val preferences: PreferenceStore,
    private val analytics: AnalyticsTracker
) {
    /**
     * Held weakly so this manager does not keep an Activity alive. Every method that needs a
     * context does nothing once it is cleared. The install dialog in openAliexpressApp casts it to
     * Activity.
     */
    private var contextRef: WeakReference<Context> = WeakReference(context)

    /**
     * Set by openItem and cleared by the home and store paths, so the WebView error handler can
     * tell an item load from the others. The Torlavo paths cast it to TorlaVoItem.
     */
    private var item: Item? = null
    /**
     * Last referral URL handed to the WebView, attached to crash reports on a load error. It stays
     * empty until the first load.
     */
    private var lastUrl = ""

    /**
     * A fresh instance is installed on the shared WebView before each referral load. It is inner
     * so it can reach item, lastUrl and the open helpers.
     */
    private inner class ReferralWebViewClient : WebViewClient() {

        /**
         * Returning true for AliExpress click links stops the WebView from following them and
         * hands them to the app instead. Torlavo links also go to the app, but returning false
         * lets the WebView keep loading them.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            Log2.verbose("CustomWebViewClient shouldOverrideUrlLoading")
            if (url.contains("s.click.aliexpress.")) {
                openAliexpressApp(url)
                return true
            }

            // openTorlavoApp casts item to TorlaVoItem, so this branch expects the page to have
            // been loaded for a Torlavo item.
            if (url.contains("torlavo.com")) {
                openTorlavoApp(url)
            }
            return false
        }

        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            super.onReceivedError(view, request, error)
            // Failures of subresources such as images or scripts are ignored. Only a failed main
            // page triggers reporting and a fallback.
            if (!request.isForMainFrame) return
            Log2.verbose("CustomWebViewClient onReceivedError")

            CrashReporter.setKeyValue("webviewloadUrl", lastUrl)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                CrashReporter.setKeyValue("request_url", request.url.toString())
            }
            // The error's description and errorCode are read only on M and later. Older versions
            // report the error object's string form instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                CrashReporter.reportThrowable(Throwable("ReferralLinkManager error: $error"))
            } else {
                CrashReporter.reportThrowable(Throwable("ReferralLinkManager error: " + error.description + "; code=" + error.errorCode))
            }
            // No item means the home or store path started the load, so the AliExpress home opens
            // in the app. Otherwise the current item reopens without referral.
            if (item == null) {
                openAliexpressApp("https://m.aliexpress.com/home.htm")
            } else {
                openItemFallback()
            }
        }

        override fun onPageFinished(view: WebView, url: String) {
            Log2.verbose("CustomWebViewClient onPageFinished")
        }
    }

    /**
     * Each configured entry is read as [start, end] with both ends inclusive. With [100, 200],
     * both 100 and 200 match and 201 does not. Callers pass firstOpenTime, so this tests when the
     * app was first opened, not the current time.
     */
    private fun isInExcludedRange(time: Long): Boolean {
        for (aExcludedTimes in AppConfig.excludedTimeRanges) {
            val isInRange = aExcludedTimes[0] <= time && time <= aExcludedTimes[1]
            if (isInRange) return true
        }

        return false
    }

    /**
     * Builds the referral link from the CIS or default template. The link is then loaded in the
     * shared WebView, or handed straight to the AliExpress app when the WebView route is off.
     */
    private fun loadAffiliateWebView(url: String) {
        val context = contextRef.get()
        if (context != null) {
            var webMasterId = preferences.webmasterId
            val userID: String

            // Missing IDs become the literal WEBMASTER_ID and "0", so every template token still
            // gets replaced.
            if (TextUtils.isEmpty(webMasterId)) {
                webMasterId = "WEBMASTER_ID"
            }
            val sUserId = preferences.userId
            userID = if (TextUtils.isEmpty(sUserId)) "0" else sUserId!!

            var s = if (AppUtils.isCisCountry(context)) AppConfig.cisReferralLink else AppConfig.defaultReferralLink
            s = Regex("%URL%").replace(s, AppUtils.escapeUrl(url))
            s = Regex("%USERID%").replace(s, userID)
            s = Regex("%WEBMASTERID%").replace(s, webMasterId!!)
            // The underscore form is removed first so its underscore goes with it: "x_%FEATUREID%"
            // becomes "x", not "x_".
            s = Regex("_%FEATUREID%").replace(s, "")
            s = Regex("%FEATUREID%").replace(s, "")

            if (AppConfig.useReferralWebView) {
                val webView = WebViewHolder.webView
                webView.webViewClient = ReferralWebViewClient()
                webView.settings.javaScriptEnabled = true
                webView.settings.loadsImagesAutomatically = false
                // Offline, nothing loads, no fallback opens, and lastUrl keeps its previous value.
                if (AppUtils.isNetworkConnected()) {
                    this.lastUrl = s
                    webView.loadUrl(s)
                }
            } else {
                openAliexpressApp(s)
            }
        }
    }

    /**
     * If there is Ali app installed - redirect to it otherwise offer to install it.
     *
     * @param url any ali url.
     */
    private fun openAliexpressApp(url: String) {
        val context = contextRef.get()
        if (context != null) {
            // The target is escaped and wrapped in the aliexpress goto scheme, so the installed
            // app resolves the original URL.
            val link = "aliexpress://goto?url=" + AppUtils.escapeUrl(url)

            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the stored context is not
            // an Activity.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK

            try {
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                DialogHelper().createDialog(context as Activity,
                    R.string.popup_ali_not_installed_title, R.string.popup_ali_not_installed_desc,
                    null, R.string.ok,
                    { openStorePage() }, null, null,
                    R.string.cancel, null, null, null,
                    null, null, null, false,
                    false, null
                ).show()
            }
        }
    }

    /**
     * Opens the stored item's own URL in the AliExpress app. The event is logged even when item or
     * its URL is null and nothing opens.
     */
    private fun openAliexpressItemWithoutReferral() {
        analytics.logFirebaseEvent(AnalyticsEvent.aliOpenedWithoutReferral)
        val link = item?.itemURL
        Log2.info("openAliexpressItemWithoutReferral")
        if (link != null) {
            openAliexpressApp(link)
        }
    }

    /**
     * Opens the AliExpress listing through the market scheme. Without a store app, only a toast is
     * shown.
     */
    private fun openStorePage() {
        val context = contextRef.get()
        if (context != null) {
            val uri = Uri.parse("market://details?id=com.alibaba.aliexpresshd")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            try {
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(context.applicationContext, R.string.install_aliexpress_app, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Returns early when item or its URL is null. It then loads the Torlavo referral link in the
     * shared WebView, with no direct-app route unlike loadAffiliateWebView.
     */
    private fun loadItemWebView() {
        item?.itemURL ?: return

        val url = item?.itemURL!!

        var webmasterId = preferences.webmasterId
        if (TextUtils.isEmpty(webmasterId)) {
            webmasterId = "WEBMASTER_ID"
        }
        val userID = preferences.userId.let { if (TextUtils.isEmpty(it)) { "0" } else { it!! } }

        // This fills the same placeholders as the AliExpress link, but always uses the Torlavo
        // template with no country check.
        var s = AppConfig.torlavoReferralLink
        s = Regex("%URL%").replace(s, AppUtils.escapeUrl(url))
        s = Regex("%USERID%").replace(s, userID)
        s = Regex("%WEBMASTERID%").replace(s, webmasterId!!)
        s = Regex("_%FEATUREID%").replace(s, "")
        s = Regex("%FEATUREID%").replace(s, "")

        val webView = WebViewHolder.webView
        webView.webViewClient = ReferralWebViewClient()
        webView.settings.javaScriptEnabled = true
        webView.settings.loadsImagesAutomatically = false
        // As in the other loaders, nothing happens offline and lastUrl is left unchanged.
        if (AppUtils.isNetworkConnected()) {
            this.lastUrl = s
            webView.loadUrl(s)
        }
    }

    private fun openTorlavoApp(url: String) {
        val context = contextRef.get()
        if (context != null) {
            val uri = Uri.parse(url)
            // Item codes starting with "9" get a "00" prefix before use as goods_web_sn, so "9123"
            // becomes "009123" while "123" stays as is. warehouse_code carries variantId, and the
            // item must be a TorlaVoItem here.
            val goods_web_sn = (item as TorlaVoItem).itemCode
            val last = (item as TorlaVoItem).itemCode
            val goods_SN = if (last.startsWith("9")) "00$goods_web_sn" else goods_web_sn
            val skuID =  (item as TorlaVoItem).variantId
            val str =
                "torlavo://product?lkid=&goods_web_sn=%s&warehouse_code=%s&from=m&trace=third&admitad_uid=%s&utm_source=admitad&utm_content=%s"
            // The referral parameters are copied from the intercepted redirect URL. If one is
            // absent, String.format writes the text "null" in its place.
            val goodsUrl = uri.getQueryParameter("admitad_uid")
            val utmUrl = uri.getQueryParameter("utm_content")
            val formattedLink =
                String.format(str, goods_SN, skuID, goodsUrl, utmUrl)

            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(formattedLink))
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

            try {
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                var webTorlavoLink = item!!.itemURL
                val str =
                    "%s&admitad_uid=%s&utm_source=admitad&utm_content=%s"
                val admitadUID = uri.getQueryParameter("admitad_uid")
                val utmContent = uri.getQueryParameter("utm_content")
                webTorlavoLink =
                    String.format(str, webTorlavoLink, admitadUID, utmContent)
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(webTorlavoLink))
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(intent)
            }
        }
    }

    /**
     * Uses the same code prefixing as openTorlavoApp but adds no referral parameters. It falls
     * back to the item's web URL, and if nothing handles that either, the open is dropped
     * silently.
     */
    private fun openTorlavoItem() {
        val context = contextRef.get()
        if (context != null) {
            val appLink = "torlavo://product?lkid=&goods_web_sn=%s&warehouse_code=%s"
            val goods_web_sn = (item as TorlaVoItem).itemCode
            val last = (item as TorlaVoItem).itemCode
            val goods_SN = if (last.startsWith("9")) "00$goods_web_sn" else goods_web_sn
            val skuID =  (item as TorlaVoItem).variantId
            val formattedLink = String.format(appLink, goods_SN, skuID)
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(formattedLink))
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

            try {
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                val uri = Uri.parse(item!!.itemURL)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                try {
                    context.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    // Nothing left that can open the item
                }
            }
        }
    }

    /**
     * Requires item to be set. AliExpress items reopen through the app without referral; every
     * other shop is treated as Torlavo.
     */
    private fun openItemFallback() {
        if (item!!.shop === Shop.AliExpress) {
            // Reached both from the WebView error handler and from openItem's non-referral path,
            // so these events fire in either case.
            analytics.logFirebaseEvent(AnalyticsEvent.webViewClientError)
            openAliexpressItemWithoutReferral()
        } else {
            analytics.logFirebaseEvent(AnalyticsEvent.torlavoOpenedWithoutRedirect)
            openTorlavoItem()
        }
    }

    /**
     * The referral WebView is used only when three things hold: referral is on, at least
     * referralInterval milliseconds have passed since firstOpenTime, and firstOpenTime lies
     * outside every excluded range. With an interval of 86400000 and a first open at T, a call at
     * T plus one hour opens the app directly.
     */
    fun openAliexpressHome() {
        val context = contextRef.get()
        if (context != null) {
            analytics.trackEvent(ScreenName.ALI_OPENED)

            val diff = preferences.firstOpenTime

            if (AppConfig.referralEnabled) {
                if (Calendar.getInstance()
                        .timeInMillis - diff >= AppConfig.referralInterval && !isInExcludedRange(diff)
                ) {
                    // Clearing item makes a later WebView error open the AliExpress home rather
                    // than a stale item.
                    this.item = null
                    this.loadAffiliateWebView("https://m.aliexpress.com/home.htm")
                    return
                }
            }

            analytics.logFirebaseEvent(AnalyticsEvent.aliOpenedWithoutReferral)
            openAliexpressApp("https://m.aliexpress.com/home.htm")
        }
    }

    /**
     * Open item either in the shop app or in a webview with the affiliate link.
     *
     * @param item            any item
     * @param itemOrigin      [ItemOrigin]
     * @param itemSource      [ItemSource]
     * @param isFavoriteItem  if item opened from favorites
     * @param itemTab         [ItemTab]
     */
    fun openItem(
        item: Item?,
        itemOrigin: ItemOrigin?,
        itemSource: ItemSource?,
        isFavoriteItem: Boolean,
        itemTab: ItemTab?
    ) {
        val context = contextRef.get()
        if (context != null) {
            // A null item is ignored before anything is stored or tracked.
            if (item == null) return
            // Stored before any load so the WebView client and the fallback can read it.
            this.item = item

            analytics.trackItemOpenedInAli(item, itemOrigin, itemSource, isFavoriteItem, itemTab)

            val diff = preferences.firstOpenTime
            // Favorites always qualify for referral. Other items qualify only when
            // referralForAllItems is set, and the same time checks as openAliexpressHome then
            // apply.
            if (AppConfig.referralEnabled && (isFavoriteItem || AppConfig.referralForAllItems)) {
                if (Calendar.getInstance()
                        .timeInMillis - diff >= AppConfig.referralInterval && !isInExcludedRange(diff)
                ) {
                    if (item.shop === Shop.AliExpress) {
                        // An AliExpress item with a null URL loads nothing, but the method still
                        // returns and skips the fallback.
                        item.itemURL?.let { loadAffiliateWebView(it) }
                    } else {
                        loadItemWebView()
                    }
                    return
                }
            }

            // The non-referral route logs aliOpenedWithoutReferral here, and openItemFallback then
            // logs its own shop-specific event as well.
            analytics.logFirebaseEvent(AnalyticsEvent.aliOpenedWithoutReferral)
            openItemFallback()
        }
    }

    /**
     * Repeats loadAffiliateWebView's link building inline for a store URL. When referral
     * qualifies, it always loads through the WebView, whatever useReferralWebView says.
     */
    fun openSellerStore(sellerId: String) {
        val context = contextRef.get()
        if (context != null) {
            val url = "https://aliexpress.com/store/$sellerId"
            // Cleared so that a WebView error here falls back to the AliExpress home.
            this.item = null

            val diff = preferences.firstOpenTime

            if (AppConfig.referralEnabled) {
                if (Calendar.getInstance()
                        .timeInMillis - diff >= AppConfig.referralInterval && !isInExcludedRange(diff)
                ) {
                    var webmasterId = preferences.webmasterId
                    val userID: String

                    if (TextUtils.isEmpty(webmasterId)) {
                        webmasterId = "WEBMASTER_ID"
                    }
                    val sUserId = preferences.userId
                    userID = if (TextUtils.isEmpty(sUserId)) "0" else sUserId!!

                    var s =
                        if (AppUtils.isCisCountry(context)) AppConfig.cisReferralLink else AppConfig.defaultReferralLink

                    s = Regex("%URL%").replace(s, AppUtils.escapeUrl(url))
                    s = Regex("%USERID%").replace(s, userID)
                    s = Regex("%WEBMASTERID%").replace(s, webmasterId!!)
                    s = Regex("_%FEATUREID%").replace(s, "")
                    s = Regex("%FEATUREID%").replace(s, "")

                    val webView = WebViewHolder.webView
                    webView.webViewClient = ReferralWebViewClient()
                    webView.settings.javaScriptEnabled = true
                    webView.settings.loadsImagesAutomatically = false
                    if (AppUtils.isNetworkConnected()) {
                        this.lastUrl = s
                        webView.loadUrl(s)
                    }
                    return
                }
            }

            // Without referral, the store opens in the AliExpress app. If that app is missing, the
            // plain web URL opens instead of the install dialog.
            val aliexpressLink = "aliexpress://goto?url=" + AppUtils.escapeUrl(url)

            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(aliexpressLink))
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK

            try {
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            }
        }
    }

}
