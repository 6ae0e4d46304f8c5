package app.api

import analytics.AnalyticsTracker
import android.os.Handler
import android.os.Looper
import android.webkit.CookieManager
import android.webkit.WebView
import android.webkit.WebViewClient
import app.item.TrackedItem
import app.migration.ItemRepository
import com.google.gson.Gson
import com.zalridor.androidapp.App
import com.zalridor.androidapp.data.source.remote.model.ExtendedItemInfo
import com.zalridor.androidapp.model.CurrencyCode
import com.zalridor.androidapp.util.Exceptions
import io.reactivex.Single
import java.util.concurrent.TimeUnit
import org.jsoup.Jsoup

/**
 * The third way to load an item: the item page is opened in a WebView on the main thread, so its
 * own scripts run, and the rendered page is read as the new page layout. A page that has not
 * finished within 20 seconds, or that holds no product data, fails the load.
 */
class WebViewItemParser {

    fun parse(item: TrackedItem, localDataSource: ItemRepository, currencyCode: CurrencyCode, analytics: AnalyticsTracker): Single<ExtendedItemInfo> =
        Single.create<String> { emitter ->
            val url = item.itemURL ?: "https://www.aliexpress.com/item/-/${item.itemId}.html"
            val handler = Handler(Looper.getMainLooper())
            handler.post {
                CookieManager.getInstance().setCookie(url, "aep_usuc_f=site=glo&c_tp=${currencyCode.code}&b_locale=en_US")
                val webView = WebView(App.app)
                webView.settings.javaScriptEnabled = true
                webView.webViewClient = object : WebViewClient() {
                    override fun onPageFinished(view: WebView, url: String) {
                        view.evaluateJavascript("document.documentElement.outerHTML") { html ->
                            view.destroy()
                            emitter.onSuccess(Gson().fromJson(html, String::class.java) ?: "")
                        }
                    }
                }
                webView.loadUrl(url)
                emitter.setCancellable { handler.post { webView.destroy() } }
            }
        }
            .timeout(20, TimeUnit.SECONDS)
            .map { html ->
                if (!html.contains("productId") || !html.contains("subject")) throw Exceptions.ParseException()
                ItemParser(analytics).parseNewDesignItem(Jsoup.parse(html), item, localDataSource)
            }
}
