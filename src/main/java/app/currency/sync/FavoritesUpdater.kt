/*
 * Turns the server's favorite-item responses into stored items, prices and sellers, and reports
 * whether a sync is running. A sync reads the server favorites, then either reconciles removed
 * favorites or uploads local ones, downloads the full favorite list, and saves it through
 * createSaveCompletable on the io scheduler. AliExpress responses are built by buildFavoriteItem
 * and every other shop by buildGearItemFromResponse. The favoritesObserver field acts as the
 * running flag, and state changes are published as FavoritesUpdaterEvent through a BehaviorSubject
 * that replays the latest event to new subscribers.
 */
package app.currency.sync

import analytics.AnalyticsTracker
import events.AnalyticsEvent
import events.AnalyticsParam
import app.crash.CrashReporter
import app.torlavo.TorlaVoItem
import app.torlavo.TorlaVoPrice
import app.item.SellerProfile
import app.item.PricePoint
import app.item.TrackedItem
import app.item4.CommonRepository
import app.item4.FavoritesSyncManager
import app.log.Log2
import prefs.PreferenceStore
import app.base.ResultObserver
import app.base.ConsumerObserver
import com.zalridor.androidapp.data.source.remote.model.ItemModelZalridor
import com.zalridor.androidapp.data.source.remote.model.aliexpress.FavoriteItemResponse
import com.zalridor.androidapp.model.Currency
import com.zalridor.androidapp.util.Shop
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

class FavoritesUpdater(private val sharedPreferenceHelper: PreferenceStore,
                       private val analytics: AnalyticsTracker,
                       private val commonRepository: CommonRepository,
                       private val authRepository: FavoritesSyncManager) {
    /**
     * Holds events of any type, and a new subscriber first receives the most recent event.
     */
    private val eventSubject = BehaviorSubject.create<Any>()
    /**
     * Assigned when a sync starts and disposed when it ends, but never reset to null, so
     * isUpdating also checks isDisposed.
     */
    private var favoritesObserver: ResultObserver? = null

    init {
        // Seeds the subject so that early subscribers see an idle state before any sync has run.
        postEvent(FavoritesUpdaterEvent(isUpdating = false))
    }

    /**
     * Builds an AliExpress item from its model, its price history and the price saved with the
     * favorite.
     */
    private fun buildFavoriteItem(favoriteItemResponse: FavoriteItemResponse): TrackedItem {
        val item = TrackedItem()
        val itemModel = favoriteItemResponse.getItem()
        item.updateFromModel(itemModel)
        // Any throw inside this block, such as null prices or a null min or max, drops the whole
        // history, because item.prices is only assigned after the loop finishes.
        try {
            val prices = itemModel.prices
            if (prices!!.size > 0) {
                val priceList = ArrayList<PricePoint>()
                val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
                for (p in prices) {
                    val currency = commonRepository.findCurrency(p.curr)
                    val minPrice = p.min!!.toDouble()
                    val maxPrice = p.max!!.toDouble()
                    val parsed = dateFormat.parse(p.date)
                    // A point with an unknown currency code or a date that parses to null is
                    // skipped without affecting the others.
                    if (parsed != null && currency != null)
                        priceList.add(PricePoint(item.itemId, parsed.time,
                                minPrice,
                                maxPrice
                                , currency))
                }
                item.prices = priceList
            }
        } catch (e: Throwable) {
            // unparsable price history is ignored
        }

        val date = Calendar.getInstance().time
        item.setReviewsCount(date.time)

        //favorites
        val currency = commonRepository.findCurrency(favoriteItemResponse.currency)
        // A favorite price is recorded only when min and max are both non-null and non-zero and
        // the currency is known, so a min of "0" leaves priceFav unset.
        if (favoriteItemResponse.getmaxprice() != null && favoriteItemResponse.getmaxprice()!!.toDouble() != 0.0 && (favoriteItemResponse.getminprice() != null
                        && favoriteItemResponse.getminprice()!!.toDouble() != 0.0) && currency != null) {
            val minPrice = favoriteItemResponse.getminprice()!!.toDouble()
            val maxPrice = favoriteItemResponse.getmaxprice()!!.toDouble()

            // The app prices treat zero the same as missing and pass null.
            val appMinPrice = if (favoriteItemResponse.appminprice != null && favoriteItemResponse.appminprice!!.toDouble() != 0.0)
                favoriteItemResponse.appminprice!!.toDouble() else null

            val appMaxPrice = if (favoriteItemResponse.appmaxprice != null && favoriteItemResponse.appmaxprice!!.toDouble() != 0.0)
                favoriteItemResponse.appmaxprice!!.toDouble() else null


            val price = PricePoint(item.itemId, favoriteItemResponse.dateSavedInFavorites, minPrice,
                    maxPrice, appMinPrice, appMaxPrice, currency)
            item.addOrUpdatePrice(price)

            item.priceFav = price

        }
        // The item is marked as a favorite even when no favorite price was recorded.
        item.isFav = true
        item.dateSaved = favoriteItemResponse.dateSavedInFavorites
        // This is read after addOrUpdatePrice, so it reflects the favorite price whenever one was
        // added.
        item.priceLastSeen = item.lastPrice

        item.setReviewsCount(Calendar.getInstance().time.time)

        return item
    }


    /**
     * Unlike the AliExpress path, this keeps only the max price, and it sets isFav and dateSaved
     * only when that price passes the check.
     */
    private fun buildGearItemFromResponse(favoriteItemResponse: FavoriteItemResponse): TorlaVoItem {
        val itemModel = favoriteItemResponse.getItem()

        val item = buildGearItemModel(itemModel)

        val currency = commonRepository.findCurrency(favoriteItemResponse.currency)

        //favorites
        if (favoriteItemResponse.getmaxprice() != null && favoriteItemResponse.getmaxprice()!!.toDouble() != 0.0 && (favoriteItemResponse.getminprice() != null
                        && favoriteItemResponse.getminprice()!!.toDouble() != 0.0) && currency != null) {
            val maxPrice = favoriteItemResponse.getmaxprice()!!.toDouble()
            val price = TorlaVoPrice(item.itemId, favoriteItemResponse.dateSavedInFavorites, maxPrice, currency)
            item.addOrUpdatePrice(price)
            item.priceFav = price
            item.isFav = true
            item.dateSaved = favoriteItemResponse.dateSavedInFavorites

        }
        item.priceLastSeen = item.lastPrice

        return item
    }


    /**
     * The !! on getWid() is outside the try, so a null wid throws to the caller, where the whole
     * response is skipped.
     */
    private fun buildGearItemModel(model: ItemModelZalridor): TorlaVoItem {
        val item = TorlaVoItem(model.getId(), model.getWid()!!.toInt())
        item.itemCode = model.getId()
        item.variantId = model.getWid()!!
        item.title = model.short_id
        item.brand = model.namerus
        item.category = model.nameeng
        item.image = model.imageurl

        val prices = ArrayList<TorlaVoPrice>()
        try {
            val itemPrices = model.prices
            if (itemPrices!!.size > 0) {
                val currencies = ArrayList<Currency>()
                // currencies already loaded in this call are reused
                for (price in itemPrices) {
                    var currency: Currency? = null
                    for (storedCurr in currencies) {
                        if (storedCurr.code == price.curr) {
                            currency = storedCurr
                            break
                        }
                    }
                    if (currency == null) {
                        currency = commonRepository.loadCurrency(price.curr)
                        currencies.add(currency)
                    }
                    val cost = price.price.toDouble()
                    val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
                    val parsed = dateFormat.parse(price.date)
                    // An already stored price for this item and date is updated in place, so
                    // saving it overwrites that entry rather than adding a duplicate.
                    var priceEntity: TorlaVoPrice? = commonRepository.findGearPrice(item.itemId2, parsed)
                    if (priceEntity != null) {
                        priceEntity.price = cost
                        priceEntity.currency = currency
                    } else if (parsed != null) {
                        priceEntity = TorlaVoPrice(item.itemId2, parsed.time, cost, currency)
                    }
                    // Fails when no stored entry exists and the date did not parse; the catch
                    // below then keeps the prices gathered so far, unlike buildFavoriteItem.
                    prices.add(priceEntity!!)
                }
            }
        } catch (t: Throwable) {
            CrashReporter.log2("GearItemModel Price parse error handled")
            CrashReporter.reportThrowable(t)
        }

        // Runs after the catch, so a partial price list is still applied.
        item.updatePrices(prices)

        return item
    }

    /**
     * Reduces to: an observer exists and is not disposed.
     */
    private fun isUpdating(): Boolean {
        return (favoritesObserver != null && (favoritesObserver == null || !favoritesObserver!!.isDisposed))
    }

    private fun createSaveCompletable(favoriteItems: List<FavoriteItemResponse>): Completable {
        // The work runs on subscription, on the thread chosen by subscribeOn in syncFavorites.
        return Completable.create { e ->
            Log2.info("SaveFavoriteItemResponses called")
            // Typed as Any because AliExpress and TorlaVo items share these lists.
            val itemList = ArrayList<Any>()
            val priceList = ArrayList<Any>()
            val sellerList = ArrayList<SellerProfile>()
            for (response in favoriteItems) {
                // A response that fails to build is logged and reported, then left out, and the
                // rest are still saved.
                try {
                    // Every shop other than AliExpress goes through the TorlaVo builder.
                    if (response.getShop() === Shop.AliExpress) {
                        val item = buildFavoriteItem(response)

                        val aliSeller = item.seller
                        if (aliSeller != null) {
                            var add = true
                            for (seller in sellerList) {
                                // && binds tighter than ||, so a seller counts as a duplicate when
                                // either its non-null sellerId or its non-null followerCount
                                // matches.
                                if (seller.sellerId != null && seller.sellerId == aliSeller.sellerId || seller.followerCount != null
                                        && seller.followerCount == aliSeller.followerCount) {
                                    add = false
                                    break
                                }
                            }
                            if (add)
                                sellerList.add(aliSeller)
                        }

                        itemList.add(item)
                        priceList.addAll(item.prices)
                    } else {
                        val item = buildGearItemFromResponse(response)
                        itemList.add(item)
                        priceList.addAll(item.prices)
                    }
                } catch (t: Throwable) {
                    Log2.info("error. favoriteItem was not added: %s", t.message)
                    t.printStackTrace()
                    CrashReporter.log2("saveFavoriteItemResponses foreach error handled")
                    CrashReporter.reportThrowable(t)
                }

            }
            Log2.info("SaveFavoriteItemResponses saving")
            // Items, prices and sellers are saved only after the whole list is built, even when
            // the list is empty.
            commonRepository.saveItems(itemList)
            commonRepository.savePrices(priceList)

            commonRepository.saveSellers(sellerList)
            e.onComplete()
        }
    }

    /**
     * @param fullSync true = sync removed favorites, then download. false = upload favorites, then download
     */
    private fun syncFavorites(fullSync: Boolean) {
        // A second call made while a sync is running is dropped, not queued.
        if (isUpdating()) return
        postEvent(FavoritesUpdaterEvent(isUpdating = true))
        Log2.info("favoritesUpdater started")
        // The field is assigned before subscribe, because both callbacks dispose it through the
        // field.
        favoritesObserver = object : ResultObserver() {
            override fun onError(e: Throwable) {
                Log2.info("favoritesUpdater onError: %s", e.message)
                e.printStackTrace()
                if (favoritesObserver != null)
                    // Disposing marks the sync as finished for isUpdating.
                    favoritesObserver!!.dispose()
                CrashReporter.log2("Favorites sync failed")
                CrashReporter.reportThrowable(e)
                analytics.logFirebaseEventWithString(AnalyticsEvent.favoritesSyncFailed, AnalyticsParam.value, e.message)
                postEvent(FavoritesUpdaterEvent(isUpdating = false))
            }

            override fun onComplete() {
                Log2.info("favoritesUpdater onComplete")
                if (favoritesObserver != null)
                    favoritesObserver!!.dispose()
                analytics.logFirebaseEvent(AnalyticsEvent.favoritesSyncSucceeded)
                // The update time is stored only on success.
                sharedPreferenceHelper.favoritesUpdateTime = Calendar.getInstance().time.time

                postEvent(FavoritesUpdaterEvent(isUpdating = false))
            }
        }
        if (fullSync) {
            // Full sync: the server favorites go through syncRemovedFavorites, and its result is
            // downloaded and saved.
            authRepository.favoritesFromServer
                    .flatMap {
                        authRepository.syncRemovedFavorites(it)
                    }.flatMap {
                        authRepository.downloadFavorites(it!!)
                    }
                    .flatMapCompletable {
                        favoriteItems -> createSaveCompletable(favoriteItems!!)
                    }.doOnError(ConsumerObserver())
                    .subscribeOn(Schedulers.io())
                    .subscribe(favoritesObserver!!)
        } else {
            // Refresh: local favorites are uploaded, and the list returned by the upload is
            // downloaded and saved.
            authRepository.favoritesFromServer
                    .flatMap {
                        favoriteItemResponses -> authRepository.uploadFavorites(favoriteItemResponses!!)
                    }.flatMap {
                        authRepository.downloadFavorites(it!!)
                    }.flatMapCompletable {
                        favoriteItems -> createSaveCompletable(favoriteItems!!)
                    }.doOnError(ConsumerObserver())
                    .subscribeOn(Schedulers.io())
                    .subscribe(favoritesObserver!!)
        }
    }

    /**
     * Posts any object; subscribers receive it through eventsOfType.
     */
    fun postEvent(event: Any) {
        eventSubject.onNext(event)
    }

    fun refreshFavorites() {
        syncFavorites(false)
    }

    fun fullFavoritesSync() {
        syncFavorites(true)
    }

    /**
     * Filters by class, so a subscriber gets a replayed state only if the latest event posted is
     * of the requested type.
     */
    fun <T : Any> eventsOfType(eventType: Class<T>): Observable<T> {
        return eventSubject.ofType(eventType)
    }
}
