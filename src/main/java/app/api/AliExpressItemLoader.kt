/*
 * Loads AliExpress product data through HTTP requests and HTML scraping, and wraps each result in
 * an RxJava Single. To load an item it tries four parsers in turn, subscribing to each one only if
 * the one before it failed, and then adds the cheapest shipping cost to the result. Similar items
 * come from one of two recommendation endpoints, chosen by whether a category id is known. The
 * candidates are scored against the item's weighted keyword list, filtered by score and price,
 * sorted, and turned into ProductEntry objects. Feedback and seller details are scraped by nested
 * SingleOnSubscribe classes, whose work runs only when something subscribes.
 */
package app.api

import app.item.ProductEntry
import app.item.SellerProfile
import app.item.TrackedItem
import app.utils.AppUtils
import app.utils.NumberUtils
import analytics.AnalyticsTracker
import app.crash.CrashReporter
import app.migration.ItemRepository
import app.log.Log2
import com.zalridor.androidapp.App
import com.zalridor.androidapp.data.source.remote.model.ExtendedItemInfo
import com.zalridor.androidapp.data.source.remote.model.aliexpress.FeedbackItemModel
import com.zalridor.androidapp.data.source.remote.model.aliexpress.RecommendedItemModel
import com.zalridor.androidapp.data.source.remote.model.aliexpress.RecommendedItemsResponseModel
import com.zalridor.androidapp.data.source.remote.model.aliexpress.SimilarItemModelResponse
import com.zalridor.androidapp.data.source.remote.model.aliexpress.SimilarItemsResponse
import com.zalridor.androidapp.data.source.remote.model.shipping.ShippingModel
import com.zalridor.androidapp.model.Currency
import com.zalridor.androidapp.model.CurrencyCode
import com.zalridor.androidapp.util.Shop
import com.google.gson.Gson
import events.AnalyticsEvent
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Comparator
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import kotlin.math.floor
import prefs.PreferenceStore
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import settings.SettingsFragment
import org.jsoup.Jsoup
import web.HtmlLoader

/**
 * Holds the analytics tracker that is passed to the item parsers it creates. Each public method
 * builds a new Single, so nothing is fetched until a caller subscribes.
 */
class AliExpressItemLoader(
    sharedPreferenceHelper: PreferenceStore,
    private val analytics: AnalyticsTracker
) {

    /**
     * Defers the feedback request to FeedbackFetcher, so the POST runs on the subscribing thread.
     */
    fun getFeedbacks(item: TrackedItem): Single<List<FeedbackItemModel>> =
        Single.create(FeedbackFetcher(item))

    fun loadItemFromAliexpress(
        item: TrackedItem,
        localDataSource: ItemRepository,
        currencyCode: CurrencyCode = CurrencyCode.USD
    ): Single<ExtendedItemInfo> {
        // Fallback chain: desktop page, then iPage, then WebView, then mobile page. Each
        // onErrorResumeNext swaps the failed source for the next one, and the doOnError just above
        // it logs and reports the failure first. The fallback Singles are built when this chain is
        // assembled but are subscribed only after an error. If the mobile parser also fails, its
        // error reaches the subscriber and the shipping step is skipped.
        return ItemParser(analytics)
            .fetchDesktopItem(item, localDataSource, currencyCode)
            .doOnError {
                analytics.logFirebaseEvent(AnalyticsEvent.itemNotLoadedUsingParser)
                Log2.verbose("loadItemFromAliexpress error using parser")
                CrashReporter.log2("loadItemFromAliexpress error using parser")
                CrashReporter.reportThrowable(it)
                it.printStackTrace()
            }
            .onErrorResumeNext(ItemParser(analytics).fetchIPageItem(item, localDataSource))
            .doOnError {
                analytics.logFirebaseEvent(AnalyticsEvent.itemNotLoadedFromIPage)
                Log2.verbose("loadItemFromAliexpress error using I Page")
                CrashReporter.log2("loadItemFromAliexpress error using I Page")
                CrashReporter.reportThrowable(it)
                it.printStackTrace()
            }
            .onErrorResumeNext(WebViewItemParser().parse(item, localDataSource, currencyCode, analytics))
            .doOnError {
                Log2.verbose("loadItemFromAliexpress error using WebViewParser")
                CrashReporter.log2("loadItemFromAliexpress error using WebViewParser")
                CrashReporter.reportThrowable(it)
                it.printStackTrace()
            }
            .onErrorResumeNext(ItemParser(analytics).fetchMobileItem(item, localDataSource))
            .doOnError {
                // Fires only after all four parsers have failed, just before the error is passed
                // to the subscriber.
                analytics.logFirebaseEvent(AnalyticsEvent.itemNotLoadedUsingMobileParser)
                Log2.verbose("loadItemFromAliexpress error using mobile parser")
                CrashReporter.log2("loadItemFromAliexpress error using mobile parser")
                CrashReporter.reportThrowable(it)
                it.printStackTrace()
            }
            .map {
                //shipping fetching
                it.itemAliModel.lastPrice?.let { lastPrice ->
                    val score = fetchShippingCost(
                        it.itemAliModel.itemId,
                        lastPrice.currency,
                        lastPrice.originalPrice,
                        localDataSource
                    )
                    // A null cost from fetchShippingCost is stored as 0.0, so score is always set
                    // whenever lastPrice exists. When lastPrice is null, score is left untouched.
                    // The shipping lookup blocks on the thread the parser emitted on.
                    if (score != null) {
                        it.itemAliModel.score = score
                    } else {
                        it.itemAliModel.score = 0.0
                    }
                }
                // Returns the same ExtendedItemInfo, changed in place.
                it
            }
    }

    fun getSimilarItems(
        item: TrackedItem,
        extendedItemInfo: ExtendedItemInfo,
        localDataSource: ItemRepository
    ): Single<List<ProductEntry>> {

        // When SettingsFragment.isCached() returns true, an empty list is emitted without any
        // network access.
        if (SettingsFragment.isCached()){
            return Single.just(arrayListOf<ProductEntry>())
        }

        // All the work happens inside subscribe and blocks the subscribing thread. Any exception
        // that escapes the inner catches, including network and JSON errors, is caught at the end
        // and emitted through onError.
        return Single.create(SingleOnSubscribe<List<ProductEntry>> {
            val resultItems = mutableListOf<ProductEntry>()
            try {

                // categoryId chooses the source. Without it, the product recommendation endpoint
                // is used. With it, the gpsfront recommending endpoint is queried once per
                // scenario for that category.
                if (extendedItemInfo.categoryId == null) {
                    val url = "https://aliexpress.com/product/recommend.htm?productId=%s&sceneId=3035"
                        .format(item.itemId)

                    val response = Jsoup.connect(url)
                        .ignoreContentType(true)
                        .followRedirects(true)
                        .get()
                        .body()
                        .html()
                    // The response is read as a JSON array, and only the first element's
                    // recommendDTOList is used. An empty array or a null list throws, which fails
                    // the Single through the outer catch.
                    val items = Gson().fromJson(response, Array<RecommendedItemsResponseModel>::class.java).toList()
                    val recommendedItems = items[0].recommendDTOList!!

                    // filter by keywordPriorityList
                    for (recommendedItemModel in recommendedItems) {
                        // Words come from the URL slug and from the full name. A word found in
                        // both is added twice, so it counts twice in the score below.
                        val mainWords: MutableList<String> = mutableListOf()
                        try {
                            // Takes the text between "item/" and the last slash, then splits it on
                            // hyphens. A null URL or name, or a slug that cannot be cut out,
                            // throws into the catch below; only the words gathered before the
                            // failure are kept.
                            val url2 = recommendedItemModel.productDetailURL!!
                                .substring(
                                    recommendedItemModel.productDetailURL!!.indexOf("item/") + 5,
                                    recommendedItemModel.productDetailURL!!.lastIndexOf("/")
                                )

                            for (item in url2.split(Regex("-"))) {
                                // Words of three characters or fewer are dropped, for example
                                // "usb".
                                if (item.length > 3) {
                                    mainWords.add(item.lowercase(Locale.getDefault()))
                                }
                            }
                            for (item in recommendedItemModel.fullName!!.split(" ")) {
                                if (item.length > 3) {
                                    mainWords.add(item.lowercase(Locale.getDefault()))
                                }
                            }
                        } catch (t: Throwable) {
                            //ignore product without ext info
                        }
                        var s = 0;
                        // The score is the sum, over all keyword pairs, of the number of gathered
                        // words contained in the keyword text times the keyword weight. Example:
                        // keyword ("wireless earbuds", 3) with words [wireless, earbuds, case]
                        // matches 2 words and adds 6. Matching is by substring, so the word "earb"
                        // would match as well.
                        for (keyword in extendedItemInfo.keywordPriorityList) {
                            var found = 0;
                            for (word in mainWords) {
                                if (keyword.first.contains(word)) {
                                    found++;
                                }
                            }
                            s += found * keyword.second
                        }
                        recommendedItemModel.priority = s
                    }


                    // The threshold is half the keyword count, rounded down by integer division
                    // before floor is applied: 5 keywords give 2, and 1 keyword gives 0. With an
                    // empty keyword list, every item with a non-negative score passes.
                    val filteredItems = recommendedItems.filter {
                        it.priority >= floor(extendedItemInfo.keywordPriorityList.size.div(2).toDouble())
                    }
                    // PriorityComparator sorts by descending score, so the best keyword matches
                    // come first in the result.
                    val sortedItems = filteredItems.sortedWith(PriorityComparator)

                    //filter by price
                    if (item.lastPrice == null) {
                        // With no known price, no price filter is applied. In both paths,
                        // candidates without a productId are skipped.
                        sortedItems.forEach { recommendedItem ->
                            if (recommendedItem.productId != null) {
                                resultItems.add(buildRecommendedItem(item.itemId, recommendedItem, localDataSource))
                            }
                        }
                    } else {
                        // The item's maximum price is converted by dividing by its currency's
                        // AliExpress rate, so it can be compared with candidate prices, which the
                        // entries built below label as USD.
                        val maxPriceUSD =
                            item.lastPrice!!.maxPrice / item.lastPrice!!.currency.getRate(Shop.AliExpress)


                        // Keeps prices inside a band around maxPriceUSD. The lower bound is
                        // maxPriceUSD × max(1 − 100/maxPriceUSD, 0.1) and the upper bound is
                        // maxPriceUSD × min(1 + 100/maxPriceUSD, 1.8). For 50 the band is 5 to 90;
                        // for 500 it is 400 to 600. The band becomes exactly minus 100 once the
                        // price passes about 111, and plus 100 once it passes 125. Candidates with
                        // a null price are excluded.
                        val filteredSortedPriceItems = sortedItems.filter { similarItem ->
                            similarItem.price != null
                                    && similarItem.price!! >= (maxPriceUSD * ((1.0 - 100 / maxPriceUSD).coerceAtLeast(0.1)))
                                    && similarItem.price!! <= (maxPriceUSD * ((1.0 + 100 / maxPriceUSD).coerceAtMost(1.8)))
                        }
                        filteredSortedPriceItems.forEach { recommendedItem ->
                            if (recommendedItem.productId != null) {
                                resultItems.add(buildRecommendedItem(item.itemId, recommendedItem, localDataSource))
                            }
                        }
                    }

                    it.onSuccess(resultItems)
                } else {

                    // Both scenario names are queried in this order and their results are merged.
                    val backups = arrayOf("pcDetailBottomMoreOtherSeller", "pcDetailFavMayLike")

                    val items = mutableListOf<SimilarItemModelResponse>()
                    for (b in backups){
                        // Each request asks for up to 40 results for the current item and category
                        // under one scenario.
                        val similarUrl = "https://gpsfront.aliexpress.com/getI2iRecommendingResults.do?currentItemList=%s&categoryId=%s&scenario=%s&limit=40&offset=0"
                            .format(item.itemId, extendedItemInfo.categoryId, b)

                        val cookies = HashMap<String, String>()
                        cookies["aep_usuc_f"] = "c_tp=USD"

                        // A failed request or an unreadable response here sits outside the merge
                        // try, so it ends the whole Single instead of skipping one scenario.
                        val similarResponse = Jsoup.connect(similarUrl)
                            .cookies(cookies)
                            .ignoreContentType(true)
                            .followRedirects(true)
                            .get()
                            .body()
                            .html()

                        val similarItems = Gson().fromJson(similarResponse, SimilarItemsResponse::class.java)
                            .results

                        try {
                            // The first scenario's results are added whole. Later scenarios add
                            // only products whose productId is not already present, so a product
                            // shared across scenarios appears once, while duplicates inside the
                            // first batch are kept. Any failure in this merge is ignored and the
                            // loop moves on.
                            if(items.isNotEmpty()) {
                                similarItems.forEach {
                                    val found =
                                        items.find { internalItem -> internalItem.productId == it.productId }

                                    if (found == null)
                                        items.add(it)
                                }
                            }else{
                                items.addAll(similarItems)
                            }
                        } catch (t: Throwable){

                        }
                    }

                    // Parses both price texts by dropping their first four characters and removing
                    // commas, and writes the numbers into maxPriceUsd and minPriceUsd as a side
                    // effect. Any item whose price text is null, too short, or not numeric after
                    // this is removed from the list.
                    items.removeAll {
                        try {
                            it.maxPriceUsd =
                                it.maxPrice!!.substring(4).replace(",", "").toDouble()
                            it.minPriceUsd =
                                it.minPrice!!.substring(4).replace(",", "").toDouble()
                            false
                        } catch (t: Throwable) {
                            true
                        }
                    }
                    // filter by keywordPriorityList
                    for (recommendedItemsResponseModel in items) {
                        // If the slug or title step throws, the title words are tried again on
                        // their own. If the title itself is null, the outer catch leaves the item
                        // with whatever words were gathered, possibly none, so its score can be 0.
                        val mainWords: MutableList<String> = mutableListOf()
                        try {
                            try {
                                val url2 = recommendedItemsResponseModel.productDetailUrl!!
                                    .substring(
                                        recommendedItemsResponseModel.productDetailUrl!!.indexOf("item/") + 5,
                                        recommendedItemsResponseModel.productDetailUrl!!.lastIndexOf("/")
                                    )

                                for (item in url2.split("-")) {
                                    if (item.length > 3) {
                                        mainWords.add(item.lowercase(Locale.getDefault()))
                                    }
                                }
                                for (item in recommendedItemsResponseModel.productTitle!!.split(" ")) {
                                    if (item.length > 3) {
                                        mainWords.add(item.lowercase(Locale.getDefault()))
                                    }
                                }
                            } catch (t: Throwable) {
                                for (item in recommendedItemsResponseModel.productTitle!!.split(" ")) {
                                    if (item.length > 3) {
                                        mainWords.add(item.lowercase(Locale.getDefault()))
                                    }
                                }
                            }


                        } catch (t: Throwable) {
                            //ignore product without ext info
                        }
                        var s = 0;
                        // Scoring works as in the first branch: matched words times each keyword's
                        // weight, summed.
                        for (keyword in extendedItemInfo.keywordPriorityList) {
                            var found = 0;
                            for (word in mainWords) {
                                if (keyword.first.contains(word)) {
                                    found++;
                                }
                            }
                            s += found * keyword.second
                        }
                        recommendedItemsResponseModel.priority = s
                    }


                    // Uses the same half-keyword-count threshold as above, then sorts in
                    // descending order with SimilarPriorityComparator.
                    val filteredItems = items.filter {
                        it.priority >= floor(extendedItemInfo.keywordPriorityList.size.div(2).toDouble())
                    }
                    val sortedItems = filteredItems.sortedWith(SimilarPriorityComparator)

                    if (item.lastPrice == null) {
                        Log2.verbose("getSimilarItemFromSimilarItemModel")
                        // With no known price, every scored candidate is kept, and no productId
                        // check is made before the entry is built.
                        sortedItems.forEach { recommendedItem ->
                            resultItems.add(buildSimilarItem(item.itemId, recommendedItem, localDataSource))
                        }
                        Log2.verbose("getSimilarItemFromSimilarItemModel DONE")
                        it.onSuccess(resultItems)
                    } else {
                        // Both item prices are converted with the same currency rate, so they can
                        // be compared with the candidates' USD prices.
                        val maxPrice =
                            item.lastPrice!!.maxPrice / item.lastPrice!!.currency.getRate(Shop.AliExpress)
                        val minPrice =
                            item.lastPrice!!.minPrice / item.lastPrice!!.currency.getRate(Shop.AliExpress)


                        // Keeps a candidate when its top price is at least 20% of the item's max
                        // and its bottom price is at most twice the item's min. For an item at
                        // 10–20 USD, a candidate at 3–5 passes (5 ≥ 4 and 3 ≤ 20), while one at
                        // 1–3 fails (3 < 4).
                        val filteredSortedPriceItems = sortedItems.filter {
                            it.maxPriceUsd >= (maxPrice * 0.2)
                                    && it.minPriceUsd <= (minPrice * 2)
                        }
                        filteredSortedPriceItems.forEach { similarItem ->
                            resultItems.add(buildSimilarItem(item.itemId, similarItem, localDataSource))
                        }
                        it.onSuccess(resultItems)
                    }
                }
            } catch (t: Throwable) {
                // No partial list is emitted; the error replaces any entries already built.
                t.printStackTrace()
                it.onError(t)
            }
        })
    }

    /**
     * Scrapes the seller's evaluation page through SellerInfoFetcher when something subscribes.
     */
    fun getSellerDetail(item: TrackedItem): Single<SellerProfile> =
        Single.create(SellerInfoFetcher(item))

    /**
     * A second seller source, which parses the feedback detail page through SellerPageParser.
     */
    fun getSellerFromFeedbackPage(item: TrackedItem): Single<SellerProfile> =
        Single.create(SellerPageParser(item))

    /**
     * Requests freight options for one unit shipped to the device's country and returns the cost
     * of the cheapest one, converted with its currency's AliExpress rate. It returns null when
     * SettingsFragment.isCached() is true, when no option comes back, when the currency is not
     * known locally, or when anything throws. The call blocks the thread it runs on.
     */
    private fun fetchShippingCost(
        itemId: String,
        currency: Currency,
        overrideItemMinPrice: Double,
        localDataSource: ItemRepository
    ): Double? {

        if (SettingsFragment.isCached()){
            return null
        }

        var shippingCost: Double? = null
        try {
            // The country code is upper-cased with the default locale before it goes into the
            // query.
            val countryCode = AppUtils.getCountryCode(App.app).uppercase(Locale.getDefault())
            val s =
                "https://www.aliexpress.com/aeglodetailweb/api/logistics/freight?productId=%s&count=1&country=%s&tradeCurrency=%s&minPrice=%s"
                    .format(itemId, countryCode, currency.code, overrideItemMinPrice)

            // ignoreHttpErrors still yields a body when the status is an error. If that body is
            // not the expected JSON, parsing throws and the method returns null.
            val response = Jsoup.connect(s)
                .header(
                    "Referer", String.format("https://www.aliexpress.com/-/%s.html", itemId)
                )
                .ignoreContentType(true)
                .followRedirects(true)
                .ignoreHttpErrors(true)
                .get()
                .body()
                .html()

            //strip all html tags from the response
            val polishedResponse = response.replace("<(.*?)>".toRegex(), "")
            // Jsoup returns the body as HTML, so tags are removed with a non-greedy regex before
            // the remaining text is read as JSON.
            val shippingModel = Gson().fromJson(polishedResponse, ShippingModel::class.java)

            val freightResult = shippingModel.body.freightResult
            // An empty freight list gives null, not 0.
            if (freightResult.isEmpty()) return null

            // A linear scan for the lowest freight value. On a tie the earlier option wins,
            // because only a strictly smaller value replaces it.
            var minFreightResult = freightResult[0]
            for (freight in freightResult) {
                if (freight.freightAmount.value < minFreightResult.freightAmount.value)
                    minFreightResult = freight
            }

            // The cost is the value divided by the rate of the freight currency; for example, 6.0
            // at rate 2.0 gives 3.0. An unknown currency code returns null.
            val currencyEntity =
                localDataSource.getCurrencyEntity(minFreightResult.freightAmount.currency) ?: return null
            shippingCost = minFreightResult.freightAmount.value / currencyEntity.getRate(Shop.AliExpress)

        } catch (t: Throwable) {
            t.printStackTrace()
        }
        return shippingCost
    }

    /**
     * Builds a similar-item entry from a recommendation. The entry is linked to the source item,
     * marked as AliExpress, and given the repository's USD currency; only maxPrice is set.
     */
    private fun buildRecommendedItem(
        sourceItemId: String,
        recommendedItem: RecommendedItemModel,
        localDataSource: ItemRepository
    ): ProductEntry {
        val entry = ProductEntry()
        entry.setParentItemId(sourceItemId)
        entry.setSimilarItemId(recommendedItem.productId.toString())
        entry.productUrl = recommendedItem.imagePath
        entry.itemId = recommendedItem.fullName
        entry.maxPrice = recommendedItem.price
        entry.currency = localDataSource.getCurrencyOrDefault(CurrencyCode.USD)
        entry.assignShop(Shop.AliExpress)
        return entry
    }

    /**
     * Builds an entry from a gpsfront result. It reads the maxPriceUsd and minPriceUsd that
     * getSimilarItems parsed earlier, so it relies on that parsing having run. productImage gets
     * an "https:" prefix.
     */
    private fun buildSimilarItem(
        sourceItemId: String,
        similarItem: SimilarItemModelResponse,
        localDataSource: ItemRepository
    ): ProductEntry {
        val entry = ProductEntry()
        entry.setParentItemId(sourceItemId)
        entry.setSimilarItemId(similarItem.productId.toString())
        entry.productUrl = "https:" + similarItem.productImage
        entry.itemId = similarItem.productTitle
        entry.maxPrice = similarItem.maxPriceUsd
        entry.minPrice = similarItem.minPriceUsd
        entry.currency = localDataSource.getCurrencyOrDefault(CurrencyCode.USD)
        entry.assignShop(Shop.AliExpress)
        entry.soldCount = similarItem.orders
        entry.rating = similarItem.rating
        entry.stock = similarItem.sellerId
        return entry
    }

    /**
     * POSTs the product evaluation form for the item and its seller, asking for page 1. It then
     * scrapes each feedback-item element into a FeedbackItemModel.
     */
    class FeedbackFetcher(val item: TrackedItem) : SingleOnSubscribe<List<FeedbackItemModel>> {
        override fun subscribe(emitter: SingleEmitter<List<FeedbackItemModel>>) {
            try {
                val doc = Jsoup.connect("https://feedback.aliexpress.com/display/productEvaluation.htm")
                    .data("ownerMemberId", item.adminSeq.toString())
                    .data("memberType", "seller")
                    .data("productId", item.itemId)
                    .data("evaStarFilterValue", "all Stars")
                    .data("evaSortValue", "sortdefault@feedback")
                    .data("page", "1")
                    .data("currentPage", "1")
                    .data("i18n", "true")
                    .data("withPictures", "true")
                    .data("withPersonalInfo", "false")
                    .data("withAdditionalFeedback", "false")
                    .data("onlyFromMyCountry", "false")
                    .data("version", "evaNlpV1_3")
                    .data("isOpened", "true")
                    .data("translate", "Y")
                    .data("jumpToTop", "false")
                    .cookies(FeedbackCookies.cookies())
                    .cookie("intl_locale", AppUtils.getSupportedLocale().language)
                    .post()

                val feedbackItems = mutableListOf<FeedbackItemModel>()
                // Each feedback element is parsed on its own. One that lacks a star or order
                // element throws, is reported, and is skipped, so the list emitted may be shorter
                // than the page or even empty.
                doc.getElementsByClass("feedback-item").forEach {
                    try {
                        val name = it.getElementsByAttributeValue("name", "member_detail").text()
                        val country = it.getElementsByClass("user-country").text()
                        // Reads the star count from the style of the first star element's child,
                        // testing for "100", "80", "60", "40" and "20" in that order. A style
                        // containing "80" gives 4; one that matches none gives 0.
                        val rating = it.getElementsByClass("star-view").first()!!
                            .child(0)
                            .attr("style")
                            .let { style ->
                                when {
                                    style.contains("100") -> 5
                                    style.contains("80") -> 4
                                    style.contains("60") -> 3
                                    style.contains("40") -> 2
                                    style.contains("20") -> 1
                                    else -> 0
                                }
                            }
                        // Order info becomes a list holding the text of each child of the first
                        // user-order-info element.
                        val order = it.getElementsByClass("user-order-info").first()!!
                            .children()
                            .map { orderInfo -> orderInfo.text() }
                        val date = it.getElementsByClass("r-time").text()
                        val feedback = it.getElementsByClass("buyer-feedback").text()
                        val pictures = it.getElementsByClass("pic-view-item")
                            .map { picElement -> picElement.attr("data-src") }
                        feedbackItems.add(
                            FeedbackItemModel(
                                item.itemId, name, country, rating, order, feedback, pictures, date
                            )
                        )
                    } catch (t: Throwable) {
                        t.printStackTrace()
                        CrashReporter.log2("getFeedbacks catch error")
                        CrashReporter.reportThrowable(t)
                    }
                }
                emitter.onSuccess(feedbackItems)
            } catch (t: Throwable) {
                t.printStackTrace()
                // onError is sent only if the subscriber has not disposed.
                if (!emitter.isDisposed) emitter.onError(t)
            }
        }
    }
    /**
     * Sorts by descending priority, taking the difference of the two scores, so higher scores come
     * first.
     */
    object PriorityComparator : Comparator<RecommendedItemModel> {
        override fun compare(a: RecommendedItemModel, b: RecommendedItemModel): Int = b.priority - a.priority
    }

    object SimilarPriorityComparator : Comparator<SimilarItemModelResponse> {
        override fun compare(a: SimilarItemModelResponse, b: SimilarItemModelResponse): Int = b.priority - a.priority
    }

    /**
     * Scrapes the seller evaluation page identified by adminSeq. When item.seller exists, the
     * fields are written onto that object in place; otherwise a new profile is filled.
     */
    class SellerInfoFetcher(val item: TrackedItem) : SingleOnSubscribe<SellerProfile> {

        override fun subscribe(emitter: SingleEmitter<SellerProfile>) {
            try {
                val doc = Jsoup.connect(
                    String.format(
                        "https://feedback.aliexpress.com/display/evaluationDetail.htm?ownerMemberId=%s",
                        item.adminSeq
                    )
                ).followRedirects(true).get()


                val profile = item.seller ?: SellerProfile()

                // Copies adminSeq and storageNum only when they are not null, so a reused profile
                // keeps its existing values otherwise.
                item.adminSeq?.run { profile.sellerId = this }
                item.storageNum?.run { profile.followerCount = this }

                // The summary block is reached through fixed child positions. A missing element
                // throws, and because this block has no catch of its own, the whole Single fails.
                doc.select("div#feedback-summary").first()!!
                    .child(1)
                    .child(0)
                    .child(0)
                    .run {
                        // html() returns escaped markup, so the apostrophe entity is turned back
                        // into a plain quote.
                        profile.sellerTitle = child(0).child(1).child(0).html()
                            .replace("&#39;", "'")
                        val dateStr = child(2).child(1).html()
                        // The date is tried in the default locale first and then in English. If
                        // both fail, the failure is reported and the time becomes 0.
                        val time = try {
                            SimpleDateFormat("dd MMM yyyy").parse(dateStr)!!.time
                        } catch (e: Throwable) {
                            try {
                                SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).parse(dateStr)!!.time
                            } catch (t: Throwable) {
                                CrashReporter.reportThrowable(t)
                                0L
                            }
                        }
                        var accountAgeInYears = 0f
                        // The age is whole days since that date divided by 365, so 730 days give
                        // 2.0. A time of 0 from a failed parse leaves the age at 0.
                        if (time != 0L) {
                            try {
                                val milliseconds = System.currentTimeMillis() - time
                                val days = TimeUnit.MILLISECONDS.toDays(milliseconds)
                                accountAgeInYears = days / 365f
                            } catch (t: Throwable) {
                                CrashReporter.reportThrowable(t)
                            }
                        }
                        profile.accountAge = accountAgeInYears

                        // The same date string is parsed again with the same two-locale fallback.
                        // If both attempts fail, the field keeps its previous value.
                        try {
                            profile.reviewCount =
                                SimpleDateFormat("dd MMM yyyy")
                                    .parse(dateStr)!!
                                    .time
                        } catch (t: Throwable) {
                            try {
                                profile.reviewCount =
                                    SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH)
                                        .parse(dateStr)!!
                                        .time
                            } catch (t: Throwable) {
                                CrashReporter.reportThrowable(t)
                            }
                        }
                    }

                // These two blocks catch only NumberFormatException. A missing element raises a
                // different exception, which reaches the outer catch and fails the whole result.
                // If one rating fails to parse, the ratings before it stay set and the ones after
                // it are not written.
                try {
                    doc.select("div#feedback-dsr").first()!!
                        .child(1)
                        .child(0)
                        .child(0)
                        .run {
                            profile.descriptionRating = child(0).child(1).child(1).child(0).html().toFloat()
                            profile.communicationRating = child(1).child(1).child(1).child(0).html().toFloat()
                            profile.shippingRating = child(2).child(1).child(1).child(0).html().toFloat()
                        }
                } catch (e: NumberFormatException) {
                }

                try {
                    doc.select("div#feedback-history").first()!!
                        .child(1)
                        .child(0)
                        .child(0)
                        .child(4)
                        .child(2)
                        .html()
                        .run {
                            // The percentage text loses its % sign and is subtracted from 100; for
                            // example, "97.5%" gives 2.5.
                            profile.threeMonthNegativeRate = 100f - this.replace("%", "").toFloat()
                        }
                } catch (e: NumberFormatException) {
                }

                // updatedAt is stamped only when the blocks above finished without an exception
                // reaching the outer catch.
                profile.updatedAt = Calendar.getInstance().timeInMillis

                if (!emitter.isDisposed)
                    emitter.onSuccess(profile)
            } catch (t: Throwable) {
                t.printStackTrace()
                if (!emitter.isDisposed)
                    emitter.onError(t)
            }
        }
    }

    /**
     * Parses the seller feedback detail page from raw HTML loaded by HtmlLoader. Each section has
     * its own catch, so a missing or unparsable section leaves its fields unset while the other
     * sections still fill in. Whether the result is a success is decided at the end.
     */
    class SellerPageParser(private val item: TrackedItem) : SingleOnSubscribe<SellerProfile> {
        /**
         * Tries the default locale, then English. A failure in English is passed on to the caller.
         */
        private fun parseDate(dateStr: String): Long = try {
            SimpleDateFormat("dd MMM yyyy").parse(dateStr).time
        } catch (t: Throwable) {
            SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).parse(dateStr).time
        }

        override fun subscribe(e: SingleEmitter<SellerProfile>) {
            val url = "https://feedback.aliexpress.com/display/detail.htm?ownerMemberId=${item.adminSeq}&memberType=seller"
            val html = HtmlLoader.instance.load(url, null)
            // With no HTML, an error is raised at once, using the same message as the other error
            // paths here.
            if (html == null) {
                e.onError(Throwable("Seller parse from feedback page failed"))
                return
            }
            val doc = Jsoup.parse(html)
            if (doc == null) {
                e.onError(Throwable("Seller parse from feedback page failed"))
            }
            // A new profile is filled. item.seller is replaced with it only if the condition
            // checked near the end holds.
            val profile = SellerProfile()
            try {
                doc
                    .select("span[class='dsr-text']")
                    .apply {
                        profile.descriptionRating = this.first()!!.select("em").text().toFloat()
                        profile.communicationRating = this[1].select("em").text().toFloat()
                        profile.shippingRating = this[2].select("em").text().toFloat()
                    }
            } catch (t: Throwable) {
            }
            try {
                doc
                    .select("table[class='summary-tb widthfixed']")
                    .apply {
                        profile.sellerTitle = this.first()!!.select("a[target='_top']").first()!!.text().replace("&#39;", "'")
                        // The account date is the trimmed text of the first cell in the table's
                        // fourth row. The trim removes spaces and control characters.
                        val dateStr = this.first()!!.select("tr")[3].select("td").first()!!.text().trim { it <= ' ' }
                        var accountAgeInYears = 0f
                        // The age is days since that date divided by 365. A date that fails in
                        // both locales leaves the age at 0.
                        try {
                            val time = parseDate(dateStr)
                            val milliseconds = System.currentTimeMillis() - time
                            val days = TimeUnit.MILLISECONDS.toDays(milliseconds)
                            accountAgeInYears = days / 365f
                        } catch (t: Throwable) {
                        }
                        profile.accountAge = accountAgeInYears
                        // Here a parse failure reaches the surrounding catch and leaves
                        // reviewCount unset; sellerTitle and accountAge have already been written
                        // by then.
                        profile.reviewCount = parseDate(dateStr)
                    }
            } catch (t: Throwable) {
            }
            try {
                doc
                    .run {
                        // Counts are read from the three rating links with commas removed. A
                        // missing link throws and skips the whole rate, while a count that cannot
                        // be parsed is taken as 0.
                        val positive = select("a[value='positive-3']").first()!!.text()
                            .replace(",", "")
                            .trim { it <= ' ' }
                        val neutral = select("a[value='neutral-3']").first()!!.text()
                            .replace(",", "")
                            .trim { it <= ' ' }
                        val negative = select("a[value='negative-3']").first()!!.text()
                            .replace(",", "")
                            .trim { it <= ' ' }
                        val positiveAmount = try {
                            positive.toFloat()
                        } catch (t: Throwable) {
                            0f
                        }
                        val neutralAmount = try {
                            neutral.toFloat()
                        } catch (t: Throwable) {
                            0f
                        }
                        val negativeAmount = try {
                            negative.toFloat()
                        } catch (t: Throwable) {
                            0f
                        }
                        val total = positiveAmount + neutralAmount + negativeAmount
                        // A rate is given only with at least 10 ratings. For 950 positive, 40
                        // neutral and 10 negative, the rate is 1.0.
                        profile.threeMonthNegativeRate = if (total >= 10)
                            NumberUtils.round(negativeAmount * 100 / total, 2)
                        else
                            null
                    }
            } catch (t: Throwable) {
            }
            try {
                // feedbackCount is the integer text of the second span in the summary table.
                // Anything else leaves it unset.
                profile.feedbackCount = (doc
                    .select("table[class='summary-tb widthfixed']")
                    .select("span")[1])
                    .text()
                    .toInt()
            } catch (t: Throwable) {
            }
            try {
                // Captures the digits after the store path in the page's HTML. If the group is
                // empty, toLong throws; because the lines below share this try, updatedAt and the
                // item.seller assignment are then skipped too.
                val matcher = Pattern.compile("href=\"//www.aliexpress.com/store/([0-9]*)").matcher(doc.toString())
                if (matcher.find()) {
                    val followerCount = matcher.group(1)
                    profile.followerCount = followerCount.toLong()
                }
                profile.updatedAt = Calendar.getInstance().timeInMillis
                // item.seller is replaced only when a title was parsed and either followerCount or
                // sellerId is set.
                if (profile.sellerTitle != null && (profile.followerCount != null || profile.sellerId != null)) {
                    item.seller = profile
                }
            } catch (t: Throwable) {
            }
            // Success requires both sellerTitle and trustScore to be non-null on the profile.
            // Otherwise the shared failure message is emitted.
            if (profile.sellerTitle != null && profile.trustScore != null) {
                e.onSuccess(profile)
            } else {
                e.onError(Throwable("Seller parse from feedback page failed"))
            }
        }
    }

}
