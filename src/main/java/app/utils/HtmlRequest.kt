package app.utils

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.net.UnknownHostException
import org.jsoup.Jsoup

/**
 * Resolves a shop link (short links and redirects are followed). For a link that ends on a first
 * shop item page the result is that item's id; for any other link it is the final URL. The request
 * runs off the main thread and the answer comes back on it (ClipboardHelper shows its popup there).
 */
class HtmlRequest {

    fun getItemId(url: String): Single<String> = Single.fromCallable {
        val response = try {
            Jsoup.connect(url).followRedirects(true).ignoreContentType(true).ignoreHttpErrors(true).execute()
        } catch (e: UnknownHostException) {
            throw NoConnectionException()
        }
        if (response.statusCode() >= 400) throw HttpException2(response.statusCode(), url)
        val finalUrl = response.url().toString()
        Regex("aliexpress\\.[a-z.]+/(?:item/(?:[^/?]+/)?|i/)(\\d+)\\.html").find(finalUrl)?.groupValues?.get(1) ?: finalUrl
    }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}
