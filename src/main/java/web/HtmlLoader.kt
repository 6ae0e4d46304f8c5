package web

import org.jsoup.Jsoup

/**
 * Fetches a page's HTML with the given cookies (or none). Returns null when the page can't be
 * loaded or answers with an error status.
 */
class HtmlLoader {

    fun load(url: String, cookies: Map<String, String>?): String? = try {
        val response = Jsoup.connect(url).followRedirects(true).ignoreHttpErrors(true)
            .apply { if (cookies != null) cookies(cookies) }
            .execute()
        if (response.statusCode() < 400) response.body() else null
    } catch (t: Throwable) {
        t.printStackTrace()
        null
    }

    companion object {
        @JvmStatic
        val instance = HtmlLoader()
    }
}
