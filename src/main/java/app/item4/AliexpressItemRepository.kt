package app.item4

import analytics.AnalyticsTracker
import app.api.AliExpressItemLoader
import app.api.SearchRepository
import app.api.ZalridorRepository
import app.crash.CrashReporter
import app.item.PricePoint
import app.item.ShopOrder
import app.item.TrackedItem
import app.migration.ItemRepository
import app.torlavo.TorlaVoItem
import app.utils.AppUtils
import app.utils.ItemNotFoundException
import app.utils.NoConnectionException
import com.zalridor.androidapp.data.source.remote.model.aliexpress.FeedbackItemModel
import com.zalridor.androidapp.model.item.ItemAliData
import com.zalridor.androidapp.model.viewModel.item.SimilarItemViewModel
import com.zalridor.androidapp.util.Shop
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Single
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * The first shop's items: a stored copy is emitted at once (not fully loaded), then the item is
 * read from the shop's pages (item page, seller, similar items, first reviews), saved, and emitted
 * again as loaded. Work runs on the subscribing thread.
 */
class AliexpressItemRepository(
    private val itemRepository: ItemRepository,
    private val zalridorRepository: ZalridorRepository,
    private val analytics: AnalyticsTracker,
    private val loader: AliExpressItemLoader,
    private val searchRepository: SearchRepository
) {

    /** [id] is an item id or a full item link (a shared "<title> | <link>" gives the link). */
    fun loadItemFromUrl(url: String?, id: String?): Observable<ItemAliData> =
        Observable.create { emitter -> load(url, id?.let { itemIdOf(it) ?: it } ?: url?.let { itemIdOf(it) }, emitter) }

    fun loadAliItemById(id: String?): Observable<ItemAliData> = loadItemFromUrl(null, id)

    /** The stored item, or the item loaded from the shop when none is stored. */
    fun getItem(id: String): Single<TrackedItem> =
        loadAliItemById(id).map { it.itemAliModel }.lastOrError()

    /** Loads and stores an item that is not stored yet (a price push for it is about to show). */
    fun prepareItem(id: String): Completable = loadAliItemById(id).ignoreElements()

    fun markFavorite(shop: Shop, id: String) = itemRepository.addFavItem(shop, id)

    fun unmarkFavorite(shop: Shop, id: String) = itemRepository.removeFav(shop, id)

    fun removeItem(shop: Shop, id: String) = itemRepository.deleteItem(shop, id)

    /** Stores an opened similar item with what the list showed, so it can be opened by id. */
    fun saveSimilarItem(similarItem: SimilarItemViewModel) {
        if (itemRepository.getItem(similarItem.shop, similarItem.id) != null) return
        if (similarItem.shop == Shop.TorlaVo) {
            // The id is the goods number followed by the four-digit warehouse code ("234567" and 1433 give "2345671433").
            val item = TorlaVoItem(similarItem.id.dropLast(4), similarItem.id.takeLast(4).toInt())
            item.brand = similarItem.itemName
            if (similarItem.image.isNotEmpty()) item.image = similarItem.image
            return itemRepository.saveGearItem(item)
        }
        if (similarItem.shop != Shop.AliExpress) return
        val item = TrackedItem()
        item.itemId = similarItem.id
        item.itemURL = "https://www.aliexpress.com/item/-/" + similarItem.id + ".html"
        item.title = similarItem.itemName
        if (similarItem.image.isNotEmpty()) item.imageUrl = similarItem.image
        val currency = similarItem.currency
        if (similarItem.priceMax != null && currency != null) {
            item.addOrUpdatePrice(PricePoint(similarItem.id, Calendar.getInstance().timeInMillis,
                similarItem.priceMin ?: similarItem.priceMax, similarItem.priceMax, currency))
        }
        itemRepository.saveAliItem(item)
        itemRepository.savePrices(item.prices)
    }

    private fun load(url: String?, id: String?, emitter: ObservableEmitter<ItemAliData>) {
        val stored = id?.let { itemRepository.getAliItem(it) }
        if (stored != null) emitter.onNext(ItemAliData(stored, false))
        val item = stored ?: TrackedItem()
        if (stored == null) {
            if (id != null) item.itemId = id
            item.itemURL = url ?: "https://www.aliexpress.com/item/-/$id.html"
        }
        try {
            val info = loader.loadItemFromAliexpress(item, itemRepository, itemRepository.resolveCurrencyCode()).blockingGet()
            val parsed = info.itemAliModel
            try {
                val seller = loader.getSellerFromFeedbackPage(parsed).onErrorResumeNext(loader.getSellerDetail(parsed)).blockingGet()
                // Both seller pages are asked for by the item's adminSeq.
                if (seller.sellerId == null) seller.sellerId = parsed.adminSeq
                parsed.seller = seller
            } catch (t: Throwable) {
                CrashReporter.reportThrowable(t)
            }
            val similar = loader.getSimilarItems(parsed, info, itemRepository).onErrorReturnItem(emptyList()).blockingGet()
            val reviews = loader.getFeedbacks(parsed).onErrorReturnItem(emptyList()).blockingGet().map { toOrder(it) }
            parsed.priceLastSeen = parsed.lastPrice
            itemRepository.saveAliItem(parsed)
            // saveAliItem stored the newest price as the last-seen one; with its row id it is not added again.
            parsed.lastPrice?.id = parsed.priceIdLastSeen ?: 0
            itemRepository.savePrices(parsed.prices)
            parsed.seller?.let { itemRepository.saveSeller(it) }
            itemRepository.saveSimilarItems(similar)
            itemRepository.saveFeedbacks(reviews)
            emitter.onNext(ItemAliData(itemRepository.getAliItem(parsed.itemId) ?: parsed, true))
            emitter.onComplete()
        } catch (t: Throwable) {
            CrashReporter.reportThrowable(t)
            when {
                // A stored copy was shown already; it stays on screen.
                stored != null -> emitter.onComplete()
                !AppUtils.isNetworkConnected() -> emitter.tryOnError(NoConnectionException())
                else -> emitter.tryOnError(ItemNotFoundException(Shop.AliExpress))
            }
        }
    }

    private fun toOrder(review: FeedbackItemModel): ShopOrder {
        val time = try {
            SimpleDateFormat("dd MMM yyyy HH:mm", Locale.ENGLISH).parse(review.date)!!.time
        } catch (t: Throwable) {
            0L
        }
        return ShopOrder(Shop.AliExpress, review.itemId, review.authorName, review.authorCountry, review.stars ?: 0,
            review.orderInfoList, review.feedback, review.photoList, time)
    }

    companion object {
        /** The id in a first-shop item link (…/item/<id>.html, …/item/<slug>/<id>.html, …/i/<id>.html). */
        fun itemIdOf(url: String): String? =
            Regex("aliexpress\\.[a-z.]+/(?:item/(?:[^/?]+/)?|i/)(\\d+)\\.html").find(url)?.groupValues?.get(1)
    }
}
