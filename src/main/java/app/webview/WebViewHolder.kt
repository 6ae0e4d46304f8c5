package app.webview

import android.webkit.WebView
import com.zalridor.androidapp.App

/**
 * The one off-screen WebView that follows referral links until they reach a shop link, which the app then opens.
 */
object WebViewHolder {
    val webView: WebView by lazy { WebView(App.app) }
}
