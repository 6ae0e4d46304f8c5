/*
 * Scrapes item pages with Jsoup and fills a TrackedItem with its id, titles, seller and store
 * numbers, price points, images, keyword tags and top category, then returns it wrapped in
 * ExtendedItemInfo. Each public fetch method wraps a blocking page download in an RxJava Single,
 * so the work runs on whichever thread subscribes. fetchDesktopItem reads the classic desktop
 * layout and hands the document to parseNewDesignItem when that layout's objectId input is
 * missing. fetchIPageItem delegates to parseIPageItem, and fetchMobileItem parses the mobile page
 * itself. Prices are resolved against currencies from the ItemRepository passed in, and each fetch
 * reports a parser-stat analytics event for success or failure.
 */
package app.api

import analytics.AnalyticsTracker
import android.util.Pair
import com.zalridor.androidapp.App
import com.zalridor.androidapp.data.source.remote.model.ExtendedItemInfo
import com.zalridor.androidapp.model.Currency
import com.zalridor.androidapp.model.CurrencyCode
import com.zalridor.androidapp.util.Shop
import app.crash.CrashReporter
import app.analytics.events.AnalyticsEvent
import app.analytics.events.YandexParam
import app.item.PricePoint
import app.item.TrackedItem
import app.migration.ItemRepository
import app.model.CurrencyInfo
import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import io.reactivex.Single
import app.utils.AppUtils
import java.util.Calendar
import java.util.Locale
import java.util.regex.Pattern

/**
 * Keeps no state besides the analytics tracker. The TrackedItem passed to each method is changed
 * in place, and the same object is returned inside ExtendedItemInfo.
 */
class ItemParser(private val analytics: AnalyticsTracker) {

    /**
     * Reads the base currency code, symbol and symbol position from inline script assignments in
     * the page. For each value it finds the marker, takes a short window after it, and cuts at the
     * first closing quote (or semicolon for the boolean). For example, baseCurrencyCode="USD"
     * gives a window starting USD", the quote is at offset 3, and the code becomes USD. A marker
     * that is not found leaves that field at its CurrencyInfo default.
     */
    private fun parseBaseCurrency(doc: Document): Currency {
        val currency = CurrencyInfo()

        run {
            var currencyBtnTextStartPos = doc.html().indexOf("window.runParams.baseCurrencyCode=\"")
            if (currencyBtnTextStartPos > 0) {
                currencyBtnTextStartPos += "window.runParams.baseCurrencyCode=\"".length
                // The value is expected to close within the next 20 characters. That is also the
                // number of characters that must remain in the page after the marker.
                val leastIndexSubstring = doc.html().substring(currencyBtnTextStartPos, currencyBtnTextStartPos + 20)
                val currencyBtnTextEndPos = currencyBtnTextStartPos + leastIndexSubstring.indexOf("\"")
                currency.code = doc.html().substring(currencyBtnTextStartPos, currencyBtnTextEndPos)
            }
        }

        run {
            var currencyBtnTextStartPos = doc.html().indexOf("window.runParams.baseCurrencySymbol=\"")
            if (currencyBtnTextStartPos > 0) {
                currencyBtnTextStartPos += "window.runParams.baseCurrencySymbol=\"".length
                val leastIndexSubstring = doc.html().substring(currencyBtnTextStartPos, currencyBtnTextStartPos + 20)
                val currencyBtnTextEndPos = currencyBtnTextStartPos + leastIndexSubstring.indexOf("\"")
                currency.symbol = doc.html().substring(currencyBtnTextStartPos, currencyBtnTextEndPos)
            }
        }

        run {
            var currencyBtnTextStartPos = doc.html().indexOf("window.runParams.baseSymbolFront=")
            if (currencyBtnTextStartPos > 0) {
                currencyBtnTextStartPos += "window.runParams.baseSymbolFront=".length
                val leastIndexSubstring = doc.html().substring(currencyBtnTextStartPos, currencyBtnTextStartPos + 10)
                val currencyBtnTextEndPos = currencyBtnTextStartPos + leastIndexSubstring.indexOf(";")
                // Only the text between the marker and the next ';' within 10 characters is read.
                // Kotlin's toBoolean gives true for "true" in any letter case and false for
                // anything else.
                currency.isSymbolIsInFront = doc.html().substring(currencyBtnTextStartPos, currencyBtnTextEndPos).toBoolean()
            }
        }
        return currency
    }

    /**
     * Works the same way as parseBaseCurrency, but for the displayed page currency, and it also
     * reads the currency rate. fetchDesktopItem compares the two results to decide whether to
     * store a fresh rate.
     */
    private fun parseCurrency(doc: Document): Currency {
        val currency = CurrencyInfo()

        run {
            var currencyBtnTextStartPos = doc.html().indexOf("window.runParams.currencyCode=\"")
            if (currencyBtnTextStartPos > 0) {
                currencyBtnTextStartPos += "window.runParams.currencyCode=\"".length
                val leastIndexSubstring = doc.html().substring(currencyBtnTextStartPos, currencyBtnTextStartPos + 20)
                val currencyBtnTextEndPos = currencyBtnTextStartPos + leastIndexSubstring.indexOf("\"")
                currency.code = doc.html().substring(currencyBtnTextStartPos, currencyBtnTextEndPos)
            }
        }

        run {
            var currencyBtnTextStartPos = doc.html().indexOf("window.runParams.currencySymbol=\"")
            if (currencyBtnTextStartPos > 0) {
                currencyBtnTextStartPos += "window.runParams.currencySymbol=\"".length
                val leastIndexSubstring = doc.html().substring(currencyBtnTextStartPos, currencyBtnTextStartPos + 20)
                val currencyBtnTextEndPos = currencyBtnTextStartPos + leastIndexSubstring.indexOf("\"")
                currency.symbol = doc.html().substring(currencyBtnTextStartPos, currencyBtnTextEndPos)
            }
        }

        run {
            var currencyBtnTextStartPos = doc.html().indexOf("window.runParams.currencyRate=\"")
            if (currencyBtnTextStartPos > 0) {
                currencyBtnTextStartPos += "window.runParams.currencyRate=\"".length
                val leastIndexSubstring = doc.html().substring(currencyBtnTextStartPos, currencyBtnTextStartPos + 20)
                val currencyBtnTextEndPos = currencyBtnTextStartPos + leastIndexSubstring.indexOf("\"")
                val rate = doc.html().substring(currencyBtnTextStartPos, currencyBtnTextEndPos)
                // Spaces in every encoding are removed before parsing, so 1&nbsp;234 becomes "1
                // 234" and then 1234.0. Commas are not converted here, so the rate must already
                // use a dot decimal for toFloat to succeed.
                currency.setRate(Shop.AliExpress, rate
                        .replace("&nbsp;", " ")
                        .replace("\u00A0", "")
                        .replace(" ", "")
                        .replace("\\u00a0", "")
                        .toFloat())
            }
        }

        run {
            var currencyBtnTextStartPos = doc.html().indexOf("window.runParams.symbolFront=")
            if (currencyBtnTextStartPos > 0) {
                currencyBtnTextStartPos += "window.runParams.symbolFront=".length
                val leastIndexSubstring = doc.html().substring(currencyBtnTextStartPos, currencyBtnTextStartPos + 10)
                val currencyBtnTextEndPos = currencyBtnTextStartPos + leastIndexSubstring.indexOf(";")
                currency.isSymbolIsInFront = doc.html().substring(currencyBtnTextStartPos, currencyBtnTextEndPos).toBoolean()
            }
        }
        return currency
    }

    /**
     * Parses the newer page layout by running regexes over the raw HTML, where product data sits
     * as embedded JSON. Each field is set only when its pattern matches, so fields that don't
     * match keep their earlier values. The result bundles the item, keyword tags numbered from 0,
     * and the category id.
     */
    internal fun parseNewDesignItem(doc: Document, parsedItem: TrackedItem, localDataSource: ItemRepository): ExtendedItemInfo {
        val jsonString = doc.html()
        // The lazy match stops just before the first non-digit, so "productId":4000123, yields
        // 4000123.
        Regex("(?<=\"productId\":).+?(?=\\D)").find(jsonString)?.let {
            parsedItem.itemId = it.value
        }
        // Captures up to the next "," sequence, so "subject":"Phone case", gives Phone case. A
        // subject that contains "," itself is cut at that point.
        Regex("(?<=\"subject\":\").+?(?=\",)").find(jsonString)?.let {
            parsedItem.nameEng = it.value
        }
        // The title falls back to the parsed English name only when no title is set yet, so a
        // title set earlier is kept.
        if (parsedItem.title.isNullOrEmpty()) {
            parsedItem.title = parsedItem.nameEng
        }
        // A value that does not parse as a Long leaves adminSeq and storageNum unchanged instead
        // of failing the parse.
        Regex("(?<=\"sellerAdminSeq\":).+?(?=\\D)").find(jsonString)?.let {
            it.value.toLongOrNull()?.let { parsedItem.adminSeq = it.toLong() }
        }
        Regex("(?<=\"storeNum\":).+?(?=\\D)").find(jsonString)?.let {
            it.value.toLongOrNull()?.let { parsedItem.storageNum = it.toLong() }
        }
        // no price is taken from pages showing the new user bonus
        if (
                !jsonString.contains("\"activityMessage\":\"New User BONUS\"") &&
                !jsonString.contains("\"activityMessage\":\"БОНУС новичкам\"") &&
                !jsonString.contains("\"activityMessage\":\"Bonus pour nouvel utilisateur\"") &&
                !jsonString.contains("\"activityMessage\":\"Bônus Novo Usuário\"") &&
                !jsonString.contains("\"activityMessage\":\"Bonus de Nuevo Usuario\"")
        ) {
            // This block is tried first. Its match runs from just after the opening brace through
            // the closing one, for example "currency":"USD","value":1.99}, from which the currency
            // and value are then cut. When no minActivityAmount block is found, the plain
            // minAmount block below is read instead.
            Regex("(?<=\"minActivityAmount\":\\{).+?\\}").find(jsonString)?.value?.let { matchString ->
                val currencyCode = Regex("(?<=\"currency\":\").+?(?=\")").find(matchString)?.value
                // A currency code unknown to the repository, or no code at all, leads to the crash
                // report in the else branch and no price point.
                val currency = localDataSource.getCurrencyByCode(currencyCode)
                if (currency != null) {
                    val minPrice: Double? = Regex("(?<=\"value\":).+?(?=\\})").find(matchString)?.value?.toDoubleOrNull()
                    val maxPrice: Double? = Regex("(?<=\"maxActivityAmount\":\\{).+?\\}").find(jsonString)?.value?.let { maxAmountStr ->
                        Regex("(?<=\"value\":).+?(?=\\})").find(maxAmountStr)?.let { newMatchResult ->
                            newMatchResult.value.toDoubleOrNull()
                        }
                    }
                    // A price point is added only when both ends of the range parse. It is stamped
                    // with the current time in milliseconds.
                    if (maxPrice != null && minPrice != null) {
                        parsedItem.addOrUpdatePrice(PricePoint(parsedItem.itemId, Calendar.getInstance().timeInMillis, minPrice, maxPrice, currency))
                    }
                } else {
                    // The unsupported code is attached as a key before the throwable is reported,
                    // and parsing continues without a price.
                    currencyCode?.let { CrashReporter.setKeyValue("currencyCode", currencyCode) }
                    CrashReporter.reportThrowable(Throwable("Currency code is not supported"))
                }
            } ?: run {
                // This block has the same structure as the activity block, but it reads the
                // regular minAmount and maxAmount objects.
                val matchString = Regex("(?<=\"minAmount\":\\{).+?\\}").find(jsonString)?.value
                val currencyCode = matchString?.let { Regex("(?<=\"currency\":\").+?(?=\")").find(it)?.value }
                val currency = localDataSource.getCurrencyByCode(currencyCode)
                if (currency != null && matchString != null) {
                    val minPrice: Double? = Regex("(?<=\"value\":).+?(?=\\})").find(matchString)?.value?.toDoubleOrNull()
                    val maxPrice: Double? = Regex("(?<=\"maxAmount\":\\{).+?\\}").find(jsonString)?.value?.let { maxAmountStr ->
                        Regex("(?<=\"value\":).+?(?=\\})").find(maxAmountStr)?.let { newMatchResult ->
                            newMatchResult.value.toDoubleOrNull()
                        }
                    }
                    if (maxPrice != null && minPrice != null) {
                        parsedItem.addOrUpdatePrice(PricePoint(parsedItem.itemId, Calendar.getInstance().timeInMillis, minPrice, maxPrice, currency))
                    }
                } else {
                    currencyCode?.let { CrashReporter.setKeyValue("currencyCode", currencyCode) }
                    CrashReporter.reportThrowable(Throwable("Currency code is not supported"))
                }
            }
        }
        val images = mutableListOf<String>()
        // The (?s:.) group lets the array span line breaks. The capture stops at the first ']'.
        val urls = Regex("(?<=imagePathList\":\\[)(?s:.)+?(?=])").find(jsonString)?.value
        if (urls != null) {
            // Quoted-text matching also catches the comma between two quoted entries. For example,
            // "a.jpg","b.jpg" yields a.jpg, then ",", then b.jpg, which is why a lone comma is
            // skipped.
            Regex("(?<=\").+?(?=\")").findAll(urls).forEach {
                if (it.value != ",") {
                    images.add(it.value)
                }
            }
        }
        // The image list is replaced only when at least one URL was found, so a page with no image
        // list keeps the item's previous images.
        if (images.isNotEmpty()) {
            parsedItem.images = images
        }
        val tagsList = ArrayList<Pair<String, Int>>()
        val keywords: MutableList<String> = mutableListOf()
        // Collects words from the keywords meta tag, split on commas and spaces and lowercased,
        // then title words longer than 3 characters. Any failure inside the block, such as a
        // missing meta tag, ends collection there and keeps the words gathered so far.
        try {
            val tagsStr = doc.getElementsByAttributeValue("name", "keywords").first().attr("content")
            tagsStr.split(",").forEach { keyword ->
                keyword.split(" ").forEach { keywords.add(it.lowercase(Locale.getDefault()).replace(",", "")) }
            }
            parsedItem.title?.let {
                  it.split(" ").filter{ it.length > 3 }.forEach { keyword ->
                      keyword.split(" ").forEach { keywords.add(it.lowercase(Locale.getDefault()).replace(",", "")) }
                  }
            }
        } catch (ignore: Throwable) {
        }

        // Duplicates are dropped while first-seen order is kept, and positions start at 0. For
        // example, phone, case, phone becomes (phone,0) and (case,1).
        keywords.distinct().forEachIndexed { index, tag ->
            tagsList.add(Pair(tag, index))
        }
        // Takes the digits of the first "categoryId": that are directly followed by a comma. The
        // result is null when there is no such match.
        val topCatID = Regex("(?<=\"categoryId\":)\\d+?(?=,)").find(jsonString)?.value
        return ExtendedItemInfo(parsedItem, tagsList, topCatID)
    }

    /**
     * Parses the /i/ page layout, mixing regexes over the HTML with Jsoup class lookups. It throws
     * when no JSON price is found, and fetchIPageItem turns that into an error from its Single.
     * Tag positions start at 1 and run on from the category tags into the title keywords.
     */
    private fun parseIPageItem(doc: Document, parsedItem: TrackedItem, localDataSource: ItemRepository): ExtendedItemInfo {
        val jsonString = doc.html()
        // Captures the digits after /i/ up to the first non-digit, so .../i/1005001.html gives
        // 1005001.
        Regex("(?<=www.aliexpress.com/i/).+?(?=\\D)").find(jsonString)?.let {
            parsedItem.itemId = it.value
        }
        // This pattern expects a space after the colon, as in "name": "...". Compact JSON without
        // that space does not match.
        Regex("(?<=\"name\": \").+?(?=\")")
                .find(jsonString)?.let { parsedItem.nameEng = it.value }
        if (parsedItem.title.isNullOrEmpty()) {
            parsedItem.title = parsedItem.nameEng
        }
        // Only the store-link elements' HTML is searched. A store number that does not parse
        // leaves storageNum unchanged.
        Regex("(?<=/store/).+?(?=\\D)")
                .find(doc.getElementsByClass("store-link").html())?.let { it.value.toLongOrNull()?.let { num -> parsedItem.storageNum = num.toLong() } }
        val currencyCode = Regex("(?<=\"priceCurrency\": \").+?(?=\")").find(jsonString)?.value
        // The JSON price serves as the fallback for both ends of the range when the visible price
        // text cannot be used.
        val minPrice = Regex("(?<=\"price\": \").+?(?=\")").find(jsonString)?.value?.toDoubleOrNull() ?: throw Throwable("ParseItemFromIPage price is null")
        val maxPrice = minPrice
        val currency = localDataSource.getCurrencyByCode(currencyCode)
        // Leading and trailing non-digits are stripped and commas become dots. For example, "US
        // $1,23 - 4,56" becomes "1.23 - 4.56". Thousands separators break this, so "1,234.00"
        // turns into "1.234.00", does not parse, and the JSON price is used instead.
        val priceString = doc.getElementsByClass("current-price").html()
                .replace(Regex("^\\D+"), "").replace(Regex("\\D+$"), "")
                .replace(",", ".")
        // An unknown currency code adds no price point, and unlike parseNewDesignItem nothing is
        // reported.
        if (currency != null) {
            // A " - " separator marks a price range. Each side has its whitespace removed and is
            // parsed on its own, and the JSON price replaces both if either side fails.
            if (priceString.contains(" - ")) {
                val range = priceString.split(" - ")
                val resMinPrice = range[0].replace(Regex("\\s"), "").toDoubleOrNull()
                val resMaxPrice = range[1].replace(Regex("\\s"), "").toDoubleOrNull()
                if (resMaxPrice != null && resMinPrice != null) {
                    parsedItem.addOrUpdatePrice(PricePoint(parsedItem.itemId, Calendar.getInstance().timeInMillis, resMinPrice, resMaxPrice, currency))
                } else {
                    parsedItem.addOrUpdatePrice(PricePoint(parsedItem.itemId, Calendar.getInstance().timeInMillis, minPrice, maxPrice, currency))
                }
            } else {
                parsedItem.addOrUpdatePrice(PricePoint(parsedItem.itemId, Calendar.getInstance().timeInMillis, minPrice, maxPrice, currency))
            }
        }
        val imageList = mutableListOf<String>()
        // Each thumbnail's first child is taken as the image element. The list replaces the item's
        // images only when it is not empty.
        doc.getElementsByClass("img-thumb-item").forEach {
            imageList.add(it.child(0).attr("src"))
        }
        if (imageList.size > 0) {
            parsedItem.images = imageList
        }
        val tagsList = ArrayList<Pair<String, Int>>()
        // This counter is shared by the category tags and the title keywords, so positions keep
        // increasing across both lists.
        var pos = 1
        try {
            // Uses the last path segment of each breadcrumb category link, up to ".htm", split on
            // dashes. For example, .../category/100/cell-phones.html gives cell at position 1 and
            // phones at position 2. A missing breadcrumb is swallowed and no category tags are
            // added.
            doc.getElementsByClass("ui-breadcrumb").first().getElementsByAttributeValueContaining("href", "category").forEach {
                val start = it.attr("href").lastIndexOf("/") + 1
                val end = it.attr("href").lastIndexOf(".htm")
                it.attr("href").substring(start, end).split("-").forEach { catTag ->
                    if (catTag.isNotEmpty()) {
                        tagsList.add(Pair(catTag.lowercase(Locale.getDefault()), pos++))
                    }
                }
            }
        } catch (ignore: Throwable) {
        }
        val keywords: MutableList<String> = mutableListOf()
        try {
            parsedItem.title?.let {
                it.split(" ").filter{ it.length > 3 }.forEach { keyword ->
                    keyword.split(" ").forEach { keywords.add(it.lowercase(Locale.getDefault()).replace(",", "")) }
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        // Duplicates are removed only among the title words, so a word can also appear among the
        // category tags.
        keywords.distinct().forEachIndexed { _, tag ->
            tagsList.add(Pair(tag, pos++))
        }
        var topCatID: String? = null
        try {
            // Looks only at the text between itemListElement and the next ']'. The first
            // /category/<digits>/ in that text becomes the top category. When there is no such
            // match, first() throws, the exception is caught, and topCatID stays null.
            val ld = Regex("(?<=itemListElement)(?s:.+?)(?=\\])").find(jsonString)?.value
            if (ld != null) {
                topCatID = Regex("(?<=/category/)\\d+?(?=/)").findAll(ld).first().value
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return ExtendedItemInfo(parsedItem, tagsList, topCatID)
    }

    /**
     * Downloads the mobile item page for parsedItem.itemId and fills the title, admin sequence,
     * currency, price, image and short id. It returns an empty tag list. A missing element or an
     * unparsable number throws inside the try, and the error is emitted from the Single.
     */
    fun fetchMobileItem(parsedItem: TrackedItem, localDataSource: ItemRepository): Single<ExtendedItemInfo> {
        return Single.create {
            try {
                val doc = Jsoup.connect("https://m.aliexpress.com/item/${parsedItem.itemId}.html")
                        .followRedirects(true).get()
                val jsonString = doc.html()
                // If the page has no h1.detail-description, first() yields null, and the exception
                // fails the whole fetch.
                doc.select("h1.detail-description").first().html()?.let {
                    parsedItem.title = it.replace("&nbsp;", " ")
                }

                // Each field is read by skipping past its marker, taking a 50-character window,
                // and moving pos to the closing quote. substring(pos - offset, pos) then gives the
                // value. For example, sellerAdminSeq" value="200012345" yields 200012345.
                var pos = jsonString.indexOf("sellerAdminSeq\" value=\"") + "sellerAdminSeq\" value=\"".length
                val sellerAdminSeq = jsonString.substring(pos, pos + 50)
                pos += sellerAdminSeq.indexOf("\"")
                parsedItem.adminSeq = jsonString.substring(pos - sellerAdminSeq.indexOf("\""), pos).toLong()

                pos = jsonString.indexOf("\"priceCurrency\":\"") + "\"priceCurrency\":\"".length
                val currencyCode = jsonString.substring(pos, pos + 50)
                pos += currencyCode.indexOf("\"")
                // Here the currency is resolved by getCurrencyFromName, which returns a non-null
                // CurrencyInfo, rather than by the nullable code lookup used elsewhere.
                val currency: CurrencyInfo = localDataSource.getCurrencyFromName(jsonString.substring(pos - currencyCode.indexOf("\""), pos))

                // A single "price" means there is no range, so this one value fills every price
                // slot.
                if (jsonString.indexOf("\"price\":\"") > 0) {
                    pos = jsonString.indexOf("\"price\":\"") + "\"price\":\"".length
                    val minP = jsonString.substring(pos, pos + 50)
                    pos += minP.indexOf("\"")
                    // Commas become dots and every kind of space is removed, so "1&nbsp;234,56"
                    // becomes 1234.56. Any other non-numeric text throws and fails the fetch.
                    val minPrice = jsonString.substring(pos - minP.indexOf("\""), pos)
                            .replace(",", ".")
                            .replace("&nbsp;", " ")
                            .replace(" ", "")
                            .replace("\u00A0", "")
                            .replace("\\u00a0", "")
                            .toDouble()

                    // The two extra slots are the ones fetchDesktopItem fills with mobile prices.
                    // They simply repeat the page price here.
                    parsedItem.addOrUpdatePrice(PricePoint(parsedItem.itemId, Calendar.getInstance().timeInMillis, minPrice, minPrice, minPrice, minPrice, currency))
                } else {
                    // Without a single price the page gives highPrice and lowPrice, and each is
                    // normalized the same way as the single price.
                    pos = jsonString.indexOf("\"highPrice\":\"") + "\"highPrice\":\"".length
                    val maxP = jsonString.substring(pos, pos + 50)
                    pos += maxP.indexOf("\"")
                    val maxPrice = jsonString.substring(pos - maxP.indexOf("\""), pos)
                            .replace(",", ".")
                            .replace("&nbsp;", " ")
                            .replace(" ", "")
                            .replace("\u00A0", "")
                            .replace("\\u00a0", "")
                            .toDouble()

                    pos = jsonString.indexOf("\"lowPrice\":\"") + "\"lowPrice\":\"".length
                    val zzz = jsonString.substring(pos, pos + 50)
                    pos += zzz.indexOf("\"")
                    val minPrice = jsonString.substring(pos - zzz.indexOf("\""), pos)
                            .replace(",", ".")
                            .replace("&nbsp;", " ")
                            .replace(" ", "")
                            .replace("\u00A0", "")
                            .replace("\\u00a0", "")
                            .toDouble()
                    parsedItem.addOrUpdatePrice(PricePoint(parsedItem.itemId, Calendar.getInstance().timeInMillis, minPrice, maxPrice, minPrice, maxPrice, currency))
                }
                pos = jsonString.indexOf("\"image\":\"") + "\"image\":\"".length
                // The 400-character window is clamped to the page length, so an image marker near
                // the end of the page does not overrun the string.
                val xxx = jsonString.substring(pos, minOf(pos + 400, jsonString.length))
                pos += xxx.indexOf("\"")
                val imageUrl = jsonString.substring(pos - xxx.indexOf("\""), pos)
                parsedItem.imageUrl = imageUrl

                if (parsedItem.itemURL!!.startsWith("http://s.aliexpress.com/")) {
                    parsedItem.shortId = parsedItem.itemURL!!.substring("http://s.aliexpress.com/".length, "http://s.aliexpress.com/".length + 8)
                }
                val tagsList = ArrayList<Pair<String, Int>>()
                var topCatID: String? = null
                try {
                    // Takes exactly 9 characters after categoryId=, so categoryId=200003482&x
                    // gives 200003482. An id of another length is cut or padded with the
                    // characters that follow it.
                    val usfIndex = jsonString.indexOf("categoryId=") + "categoryId=".length
                    if (jsonString.contains("categoryId=")) topCatID = jsonString.substring(usfIndex, usfIndex + 9)
                } catch (ignore: Throwable) {
                }
                // Success is reported only after every required field has parsed.
                analytics.reportYandexEventWithParamKey(AnalyticsEvent.parserStat, YandexParam.mobilePageLoaded)
                it.onSuccess(ExtendedItemInfo(parsedItem, tagsList, topCatID))
            } catch (ex: Throwable) {
                analytics.reportYandexEventWithParamKey(AnalyticsEvent.parserStat, YandexParam.mobilePageNotLoaded)
                ex.printStackTrace()
                // The error is emitted only while the subscriber is still attached. Emitting after
                // disposal would send it to RxJava's global error handler.
                if (!it.isDisposed) {
                    it.onError(ex)
                }
            }
        }
    }

    /**
     * Downloads the desktop page for parsedItem.itemURL with a fixed browser user agent and a
     * cookie that sets the page currency and region. When the objectId input is missing, the
     * new-design parser takes over. Otherwise it reads ids, currency, act and regular prices, an
     * optional mobile discount, images, and tags from the breadcrumb and the English link.
     */
    fun fetchDesktopItem(parsedItem: TrackedItem, localDataSource: ItemRepository, pageCurrency: CurrencyCode): Single<ExtendedItemInfo> {
        return Single.create {
            try {
                val cookies = HashMap<String, String>()
                // The cookie carries pageCurrency's code, a fixed en_US locale, and the device
                // country code in upper case.
                cookies["aep_usuc_f"] = ("site=glo" +
                        "&c_tp=${pageCurrency.code}" +
                        "&b_locale=en_US" +
                        "&region=${AppUtils.getCountryCode(App.app).uppercase(Locale.getDefault())}")
                // With ignoreHttpErrors, error status pages are still parsed instead of throwing,
                // so the failure surfaces later as a missing element.
                val doc = Jsoup.connect(parsedItem.itemURL)
                        .userAgent("Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/67.0.3396.99 Safari/537.36")
                        .cookies(cookies)
                        .ignoreHttpErrors(true)
                        .followRedirects(true).get()
                val jsonString = doc.html()
                // The objectId input marks the classic layout. If it is missing, first() yields
                // null and the exception lands here. The page is then parsed as the new design
                // only if it mentions both productId and subject. An exception from
                // parseNewDesignItem escapes this catch and reaches the outer one.
                try {
                    parsedItem.itemId = doc.select("input[name='objectId']").first().attr("value")
                } catch (ex: Throwable) {
                    analytics.reportYandexEventWithParamKey(AnalyticsEvent.parserStat, YandexParam.parseDefaultPageNotLoaded)
                    if (jsonString.contains("productId") && jsonString.contains("subject")) {
                        val result = parseNewDesignItem(doc, parsedItem, localDataSource)
                        analytics.reportYandexEventWithParamKey(AnalyticsEvent.parserStat, YandexParam.parseDefaultPageNewDesignLoaded)
                        it.onSuccess(result)
                    } else {
                        analytics.reportYandexEventWithParamKey(AnalyticsEvent.parserStat, YandexParam.parseDefaultPageNewDesignNotLoaded)
                        it.onError(ex)
                    }
                    return@create
                }
                // If there is no h1.product-name, the exception fails the fetch.
                doc.select("h1.product-name").first().html()?.let {
                    parsedItem.title = it.replace("&nbsp;", " ")
                }
                var pos = jsonString.indexOf("adminSeq=\"") + "adminSeq=\"".length
                val xxx = jsonString.substring(pos, pos + 50)
                pos += xxx.indexOf("\"")
                parsedItem.adminSeq = jsonString.substring(pos - xxx.indexOf("\""), pos).toLong()

                // The store number runs from after "aliexpress.com/store/" up to the first '?', or
                // else the first quote, within 20 characters. For example, .../store/1234567?spm=x
                // gives 1234567.
                val storeNum = doc.select("span.shop-name").first()
                if (storeNum != null) {
                    pos = storeNum.html().indexOf("aliexpress.com/store/") + "aliexpress.com/store/".length
                    val storeLinkMax = storeNum.html().substring(pos, Math.min(storeNum.html().length, pos + 20))
                    val storeNumLength = storeLinkMax.indexOf("?").let { if (it == -1) storeNum.html().substring(pos, Math.min(storeNum.html().length, pos + 20)).indexOf("\"") else it }
                    parsedItem.storageNum = storeNum.html().substring(pos, pos + if (storeNumLength == -1) storeNum.html().length else storeNumLength).toLong()
                }

                // The page currency comes from baseCurrencyCode. It may be null when the
                // repository doesn't know the code, and currency!! below then fails the fetch.
                var endIndex = jsonString.indexOf("baseCurrencyCode=\"") + "baseCurrencyCode=\"".length
                val currencyCode = jsonString.substring(endIndex, endIndex + 20)
                endIndex += currencyCode.indexOf("\"")
                val currency = localDataSource.getCurrencyByCode(jsonString.substring(endIndex - currencyCode.indexOf("\""), endIndex))
                val baseCurrency = parseBaseCurrency(doc)
                val currencyWithRates = parseCurrency(doc)
                // base currency is USD while the page rates refer to another currency: store that rate
                if (baseCurrency.code == CurrencyCode.USD.code && currencyWithRates.code != CurrencyCode.USD.code) {
                    // The rate is saved to the repository before the discount step below reads
                    // rates from the repository.
                    val currencyDb = localDataSource.getCurrencyByCode(currencyWithRates.code)
                    if (null != currencyDb) {
                        currencyDb.setRate(Shop.AliExpress, currencyWithRates.getRate(Shop.AliExpress))
                        localDataSource.saveCurrency(currencyDb)
                    }
                }

                // Act prices are preferred. The plain max and min prices are used only when no act
                // price is present.
                var actMaxPriceString = "window.runParams.actMaxPrice=\""
                if (!jsonString.contains("window.runParams.actMaxPrice=\"")) {
                    actMaxPriceString = "window.runParams.maxPrice=\""
                }
                pos = jsonString.indexOf(actMaxPriceString) + actMaxPriceString.length
                val xxx1 = jsonString.substring(pos, pos + 50)
                pos += xxx1.indexOf("\"")
                val priceMax = jsonString.substring(pos - xxx1.indexOf("\""), pos)
                        .replace(",", ".")
                        .replace("&nbsp;", " ")
                        .replace(" ", "")
                        .replace("\u00A0", "")
                        .replace("\\u00a0", "")
                        .toDouble()

                var actMinPriceString = "window.runParams.actMinPrice=\""
                if (!jsonString.contains("window.runParams.actMinPrice=\"")) {
                    actMinPriceString = "window.runParams.minPrice=\""
                }
                pos = jsonString.indexOf(actMinPriceString) + actMinPriceString.length
                val xxx2 = jsonString.substring(pos, pos + 50)
                pos += xxx2.indexOf("\"")
                val priceMin = jsonString.substring(pos - xxx2.indexOf("\""), pos)
                        .replace(",", ".")
                        .replace("&nbsp;", " ")
                        .replace(" ", "")
                        .replace("\u00A0", "")
                        .replace("\\u00a0", "")
                        .toDouble()


                // Mobile prices are derived only when the page flags a mobile discount and carries
                // a discount price. Otherwise they equal the regular max and min prices.
                val discountIndex = jsonString.indexOf("mobileDiscountPrice=\"")
                val (mobilePriceMax, mobilePriceMin) = if (jsonString.contains("window.runParams.hasMobileDiscount=\"true\"") && discountIndex > 0) {
                    // 21 is the length of the marker mobileDiscountPrice=" that precedes the
                    // value.
                    val discountStartIndex = discountIndex + 21
                    val discountString = jsonString.substring(discountStartIndex, discountStartIndex + 50)
                    val discountEndIndex = discountStartIndex + discountString.indexOf("\"")
                    var discountStringValue = jsonString.substring(discountStartIndex, discountEndIndex)
                    var discountRate: Double? = null
                    var discountCurrencyInfo: Currency? = null
                    val currencies = localDataSource.getCurrencies()
                    for (currency in currencies) {
                        if (discountStringValue.contains(currency.symbol)) {

                            discountCurrencyInfo = currency
                            discountStringValue = discountStringValue.substring(
                                    if (currency.isSymbolIsInFront) currency.symbol.length else 0,
                                    if (currency.isSymbolIsInFront) discountStringValue.length else discountStringValue.length - currency.symbol.length
                            )
                            break
                        }
                    }
                    discountRate = discountStringValue
                            .replace(",", ".")
                            .replace("&nbsp;", " ")
                            .replace(" ", "")
                            .replace("\u00A0", "")
                            .replace("\\u00a0", "")
                            .toDouble()

                    // Dividing by the currency's rate expresses a non-USD discount in USD, which
                    // matches how baseMinPrice is expressed below.
                    if (discountCurrencyInfo != null) {
                        if (discountCurrencyInfo.code != CurrencyCode.USD.code) {
                            discountRate /= discountCurrencyInfo.getRate(Shop.AliExpress)
                        }
                    }
                    discountRate *= 100

                    // 27 is the length of the marker window.runParams.minPrice=" and is also used
                    // for maxPrice below. These always read the plain prices, even when act prices
                    // were used above.
                    val minPriceIndex = jsonString.indexOf("window.runParams.minPrice=\"") + 27
                    val minPriceString = jsonString.substring(minPriceIndex, minPriceIndex + 50)
                    val minPriceEndIndex = minPriceIndex + minPriceString.indexOf("\"")
                    val minPriceStringValue = jsonString.substring(minPriceIndex, minPriceEndIndex)
                            .replace(",", ".")
                            .replace("&nbsp;", " ")
                            .replace(" ", "")
                            .replace("\u00A0", "")
                            .replace("\\u00a0", "")
                    // The minimum price is expressed in USD and scaled by 100, like the discount.
                    // If the page currency has no stored entry, no rate division is applied.
                    val baseMinPrice = if (CurrencyCode.USD.code != currency!!.code) {
                        val currencyDb = localDataSource.getCurrencyByCode(currency.code)
                        currencyDb?.let {
                            100 * minPriceStringValue.toDouble() / it.getRate(Shop.AliExpress)
                        } ?: 100 * minPriceStringValue.toDouble()
                    } else {
                        100 * minPriceStringValue.toDouble()
                    }
                    // The factor is the discount as a percentage of the minimum price. For
                    // example, with a USD page, min 10.00, max 20.00 and discount $8.00: 800 * 100
                    // / 1000 gives 80. For a currency with rate 70, min 700 and discount 560: 560
                    // / 70 * 100 = 800 and 100 * 700 / 70 = 1000, which again gives 80.
                    val factor = discountRate * 100 / baseMinPrice

                    val maxPriceIndex = jsonString.indexOf("window.runParams.maxPrice=\"") + 27
                    val maxPriceString = jsonString.substring(maxPriceIndex, maxPriceIndex + 50)
                    val maxPriceEndIndex = maxPriceIndex + maxPriceString.indexOf("\"")
                    val maxPriceStringValue = jsonString.substring(maxPriceIndex, maxPriceEndIndex)
                            .replace(",", ".")
                            .replace("&nbsp;", " ")
                            .replace(" ", "")
                            .replace("\u00A0", "")
                            .replace("\\u00a0", "")
                            .toDouble()
                    // Both regular prices are scaled by the factor, so the example gives a mobile
                    // max of 16 and a mobile min of 8. The pair is ordered max first, to match the
                    // destructuring above.
                    kotlin.Pair<Double, Double>(maxPriceStringValue * factor / 100, minPriceStringValue.toDouble() * factor / 100)
                } else {
                    kotlin.Pair<Double, Double>(priceMax, priceMin)
                }

                // The page currency must be known to the repository, or this !! throws and the
                // Single emits the error.
                parsedItem.addOrUpdatePrice(PricePoint(parsedItem.itemId, Calendar.getInstance().timeInMillis, priceMin, priceMax, mobilePriceMin, mobilePriceMax, currency!!))

                // The first thumbnail image becomes the main image URL. If there is none, the
                // fetch fails.
                parsedItem.imageUrl = doc.select("img[data-role='thumb']").first().attr("src")
                // Same extraction as the new design's image list: quoted entries inside the array,
                // with the lone "," matches between them skipped.
                val matchUrlPattern = Pattern.compile("(?<=imageBigViewURL=\\[)(?s:.)+?(?=];)")
                val matcher = matchUrlPattern.matcher(jsonString)
                if (matcher.find()) {
                    val urls = matcher.group(0)
                    val matchString = Pattern.compile("(?<=\").+?(?=\")")
                    val m1 = matchString.matcher(urls)
                    val images = mutableListOf<String>()
                    while (m1.find()) {
                        if (m1.group(0) != ",") images.add(m1.group(0))
                    }
                    if (images.isNotEmpty()) {
                        parsedItem.images = images
                    }
                }

                if (parsedItem.itemURL!!.startsWith("http://s.aliexpress.com/")) {
                    parsedItem.shortId = parsedItem.itemURL!!.substring("http://s.aliexpress.com/".length, "http://s.aliexpress.com/".length + 8)
                }
                val tagsList = ArrayList<Pair<String, Int>>()
                // Positions start at 1 and continue from the breadcrumb tags into the slug words
                // from the English link.
                var pos6 = 1
                try {
                    doc.getElementsByClass("ui-breadcrumb").first().getElementsByAttributeValueContaining("href", "category").forEach {
                        val lastSlashIndex = it.attr("href").lastIndexOf("/") + 1
                        val dotHtmIndex = it.attr("href").lastIndexOf(".htm")
                        it.attr("href").substring(lastSlashIndex, dotHtmIndex).split("-").forEach { catTag ->
                            if (catTag.isNotEmpty()) {
                                tagsList.add(Pair(catTag.lowercase(Locale.getDefault()), pos6++))
                            }
                        }
                    }
                } catch (ignore: Throwable) {
                }

                // Uses the first absolute English alternate link. The slug between "item/" and the
                // last '/' is split on dashes. For example, .../item/phone-case/1234.html gives
                // phone and case.
                doc.getElementsByAttributeValueContaining("hreflang", "en").find { it.attr("href").startsWith("http")}?.let {
                    val endPos = it
                            .attr("href")
                            .lastIndexOf("/")

                    val startPos = it
                            .attr("href")
                            .indexOf("item/") + "item/".length

                    // The guard skips links whose last '/' comes before the slug start, where
                    // substring would otherwise throw.
                    if (startPos <= endPos) it.attr("href").substring(startPos, endPos).split("-").forEach { catTag ->
                        if (catTag.isNotEmpty()) {
                            tagsList.add(Pair(catTag.lowercase(Locale.getDefault()), pos6++))
                        }
                    }
                }

                var topCatID: String? = null
                try {
                    // Reads the quoted categoryId value within a 30-character window. If the
                    // marker is absent, topCatID stays null, and out-of-range reads are swallowed.
                    pos = jsonString.indexOf("categoryId=\"") + "categoryId=\"".length
                    val catMax = jsonString.substring(pos, pos + 30)
                    pos += catMax.indexOf("\"")
                    if (jsonString.contains("categoryId=\"")) topCatID = jsonString.substring(pos - catMax.indexOf("\""), pos)
                } catch (ignore: Throwable) {
                }

                analytics.reportYandexEventWithParamKey(AnalyticsEvent.parserStat, YandexParam.parseDefaultPageLoaded)
                it.onSuccess(ExtendedItemInfo(parsedItem, tagsList, topCatID))
            } catch (ex: Throwable) {
                analytics.reportYandexEventWithParamKey(AnalyticsEvent.parserStat, YandexParam.parseDefaultPageNotLoaded)
                ex.printStackTrace()
                if (!it.isDisposed) {
                    it.onError(ex)
                }
            }
        }
    }

    /**
     * Downloads the /i/ page for parsedItem.itemId with the same user agent and cookie as the
     * desktop fetch, using USD as the page currency unless another is given. Parsing is done by
     * parseIPageItem.
     */
    fun fetchIPageItem(parsedItem: TrackedItem, localDataSource: ItemRepository, pageCurrency: CurrencyCode = CurrencyCode.USD): Single<ExtendedItemInfo> {
        return Single.create {
            try {
                val cookies = HashMap<String, String>()
                cookies["aep_usuc_f"] = ("site=glo" +
                        "&c_tp=${pageCurrency.code}" +
                        "&b_locale=en_US" +
                        "&region=${AppUtils.getCountryCode(App.app).uppercase(Locale.getDefault())}")
                val doc = Jsoup.connect("https://aliexpress.com/i/${parsedItem.itemId}.html")
                        .userAgent("Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/67.0.3396.99 Safari/537.36")
                        .cookies(cookies)
                        .ignoreHttpErrors(true)
                        .followRedirects(true).get()
                // A missing JSON price makes parseIPageItem throw, and the catch below reports
                // iPageNotLoaded and emits the error.
                val endResult = parseIPageItem(doc, parsedItem, localDataSource)
                analytics.reportYandexEventWithParamKey(AnalyticsEvent.parserStat, YandexParam.iPageLoaded)

                it.onSuccess(endResult)
            } catch (ex: Throwable) {
                analytics.reportYandexEventWithParamKey(AnalyticsEvent.parserStat, YandexParam.iPageNotLoaded)
                ex.printStackTrace()
                if (!it.isDisposed) {
                    it.onError(ex)
                }
            }
        }
    }
}
