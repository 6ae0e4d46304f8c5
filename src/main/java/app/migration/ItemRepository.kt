/*
 * Reads and writes shop items, prices, sellers, specs, feedback, search history and currencies
 * through one Room database obtained from RoomDb. Building the repository also runs
 * MigrationHelper.initAndMigrate synchronously, so migration has finished before any method can be
 * called. AliExpress data (TrackedItem, PricePoint) and TorlaVo data (TorlaVoItem, TorlaVoPrice)
 * use separate DAOs, and either the Shop value or the runtime type picks the branch. Loading an
 * item builds it from several tables: price rows are looked up by stored ids, and related lists,
 * feedback and specs are attached. Saving runs the other way: getPriceId turns price objects into
 * row ids, and those ids are written back onto the item rows. Currency lookups fall back to USD,
 * and the resolved currency code is cached in the PreferenceStore.
 */
package app.migration

import android.content.Context
import com.zalridor.androidapp.data.source.local.room.RoomDb
import com.zalridor.androidapp.model.AuthUser
import com.zalridor.androidapp.model.Currency
import com.zalridor.androidapp.model.CurrencyCode
import com.zalridor.androidapp.model.item.Item
import com.zalridor.androidapp.model.item.Price
import com.zalridor.androidapp.util.Shop
import app.torlavo.TorlaVoItem
import app.torlavo.TorlaVoPrice
import app.torlavo.ItemRecord
import app.torlavo.PriceData
import app.item.ItemData
import app.item.ItemDetails
import app.item.ItemInfo
import app.item.PricePoint
import app.item.PriceRecord
import app.item.ProductEntry
import app.item.SellerProfile
import app.item.ShopOrder
import app.item.TrackedItem
import app.model.CurrencyInfo
import app.model.SyncRecord
import app.model.UserAccount
import app.utils.AppUtils
import prefs.PreferenceStore
import java.util.Calendar
import java.util.Date
import java.util.Locale

class ItemRepository(
    private val appContext: Context, private val sharedPreferenceHelper: PreferenceStore
) {

    /**
     * Property initializers and init blocks run in declaration order, so this instance exists
     * before the migration below uses it.
     */
    private val roomDb: RoomDb = RoomDb.getRoomDbInstance(appContext)

    /**
     * Runs on the constructing thread, so constructing the repository blocks until the migration
     * returns.
     */
    init {
        val migration = MigrationHelper(sharedPreferenceHelper, roomDb)
        migration.initAndMigrate()
    }

    /**
     * Merges two DAO lookups keyed by the same sourceId argument, and the first list wins for any
     * sourceId found in both. Example: first list [b, a] and second list [a, c] give [b, a, c]
     * after the merge, which the comparator sorts to [a, b, c].
     */
    private fun loadIdenticalItems(sourceId: String): List<ProductEntry> {
        val items: MutableList<ProductEntry> =
            roomDb.specDao().getByName(sourceId).toMutableList()
        val moreItems: MutableList<ProductEntry> =
            roomDb.specDao().getByCategory(sourceId).toMutableList()
        //a second list w/o seller
        moreItems.filter { extra -> !items.map { it.sourceId }.contains(extra.sourceId) }.let {
            items.addAll(it)
        }
        items.forEach {
            // An unknown code, or a code with no table row, resolves to the USD row, which must
            // exist or getCurrencyOrDefault throws.
            it.currency = getCurrencyOrDefault(CurrencyCode.get(it.currencyCode))
        }
        // distinctBy also drops repeats inside the first list and keeps the first occurrence,
        // before the list is sorted.
        return items.distinctBy { it.sourceId }.sortedWith(IdenticalItemComparator())
    }

    /**
     * Uses the same merge, currency and dedupe steps as loadIdenticalItems, but with the
     * getByTitle and getByKey lookups and SimilarItemComparator.
     */
    fun loadSimilarItems(sourceId: String): List<ProductEntry> {
        val items: MutableList<ProductEntry> =
            roomDb.specDao().getByTitle(sourceId).toMutableList()
        val moreItems: MutableList<ProductEntry> =
            roomDb.specDao().getByKey(sourceId).toMutableList()
        //a second list w/o seller
        moreItems.filter { extra -> !items.map { it.sourceId }.contains(extra.sourceId) }.let {
            items.addAll(it)
        }
        items.forEach {
            it.currency = getCurrencyOrDefault(CurrencyCode.get(it.currencyCode))
        }
        return items.distinctBy { it.sourceId }.sortedWith(SimilarItemComparator())
    }

    /**
     * Reads entries stored under the TorlaVo shop code for this item id; there is no merge, dedupe
     * or sort, so the DAO's order is kept.
     */
    fun loadGearSimilarItems(itemId: String): List<ProductEntry> {
        val items: MutableList<ProductEntry> =
            roomDb.specDao().getAllByPair(Shop.TorlaVo.code, itemId).toMutableList()
        items.forEach {
            it.currency = getCurrencyOrDefault(CurrencyCode.get(it.currencyCode))
        }
        return items
    }

    /**
     * Feeds getAllItemsWithPrices; both stored price ids are resolved against the AliExpress price
     * table, and prices is copied from savedPrices.
     */
    private fun getFavAliItems(): List<TrackedItem> {
        val items: MutableList<TrackedItem> = roomDb.itemAliDao().getAllProducts().toMutableList()
        items.forEach {
            it.priceFav = getAliPrice(it.priceIdFav)
            it.priceLastSeen = getAliPrice(it.priceIdLastSeen)
            it.prices = it.savedPrices
        }
        return items
    }

    /**
     * Feeds getAllSavedItems, filling prices the same way as getFavAliItems but over
     * getProductList.
     */
    private fun getSeenAliItems(): List<TrackedItem> {
        val items: MutableList<TrackedItem> = roomDb.itemAliDao().getProductList().toMutableList()
        items.forEach {
            it.priceFav = getAliPrice(it.priceIdFav)
            it.priceLastSeen = getAliPrice(it.priceIdLastSeen)
            it.prices = it.savedPrices
        }
        return items
    }

    /**
     * Chooses the table by the price's runtime type and returns the row id that the insert helper
     * gives back, narrowed from Long with toInt. Any other Price yields -1, and callers store that
     * value as the id unchanged.
     */
    private fun getPriceId(price: Price): Int {
        return when (price) {
            is TorlaVoPrice -> {
                roomDb.getOrInsertGearItem(price.data).toInt()
            }
            is PricePoint -> {
                roomDb.getOrInsertEntity(price.priceData).toInt()
            }
            else -> -1
        }
    }

    /**
     * Each TorlaVo item gets its full price history by itemId, then its two remembered prices by
     * the ids on info; the results are nullable and are assigned as returned.
     */
    fun getSeenGearItems(): List<TorlaVoItem> {
        val items: MutableList<TorlaVoItem> =
            roomDb.itemGearDao().getShipmentList().toMutableList()
        items.forEach {
            it.updatePrices(getGearPrices(it.info.itemId))
            it.priceFav = getGearPrice(it.info.priceIdFav)
            it.priceLastSeen = getGearPrice(it.info.priceIdLastSeen)
        }
        return items
    }

    /**
     * Same filling as getSeenGearItems, but over getAllShipments; used by getAllItemsWithPrices.
     */
    fun getFavGearItems(): List<TorlaVoItem> {
        val items: MutableList<TorlaVoItem> =
            roomDb.itemGearDao().getAllShipments().toMutableList()
        items.forEach {
            it.updatePrices(getGearPrices(it.info.itemId))
            it.priceFav = getGearPrice(it.info.priceIdFav)
            it.priceLastSeen = getGearPrice(it.info.priceIdLastSeen)
        }
        return items
    }

    /**
     * A null id is passed straight to the DAO.
     */
    private fun getGearPrice(priceId: Int?): TorlaVoPrice? {
        return roomDb.priceGearDao().getById(priceId)
    }

    fun getGearPrices(aid: String): List<TorlaVoPrice> {
        return roomDb.priceGearDao().getByItemId(aid)
    }

    /**
     * Loads the item's whole price list and returns the first entry that AppUtils.isSameDay
     * matches against the date's epoch milliseconds. When several prices fall on one day, the
     * DAO's order decides which one is returned; with no match the result is null.
     */
    fun getGearPriceByDate(aid: String, date: Date): TorlaVoPrice? {
        val prices = roomDb.priceGearDao().getByItemId(aid)
        for (price in prices) {
            if (AppUtils.isSameDay(price.date, date.time)) return price
        }
        return null
    }

    /**
     * Comes from the AliExpress DAO's getMaxId and not from a count query such as countAll, which
     * countItems uses.
     */
    fun getHistoryCount(): Int {
        return roomDb.itemAliDao().getMaxId()
    }

    /**
     * Every shop other than AliExpress is looked up as a TorlaVo item.
     */
    fun getItem(shop: Shop, id: String): Item? {
        // Both loaders also attach prices, feedback and related lists, so one call runs several
        // queries.
        return if (shop == Shop.AliExpress) {
            getAliItem(id)
        } else {
            getGearItem(id)
        }
    }

    /**
     * AliExpress items come first, then TorlaVo items.
     */
    fun getAllSavedItems(): List<Item> {
        val all = mutableListOf<Item>()
        all.addAll(getSeenAliItems())
        all.addAll(getSeenGearItems())
        return all
    }

    fun countItems(): Int {
        // Sums the countAll values of both item tables; hasAnyItems tests the same two counts.
        return roomDb.itemAliDao().countAll() + roomDb.itemGearDao().countAll()
    }

    fun getAliPrice(priceId: Int?): PricePoint? {
        return roomDb.priceAliDao().findById(priceId)
    }

    /**
     * Same first-match day search as getGearPriceByDate, over the AliExpress price table.
     */
    fun getAliPriceByDate(itemId: String, date: Date): PricePoint? {
        val prices: List<PricePoint> = roomDb.priceAliDao().findByKey(itemId)
        for (price in prices) {
            if (AppUtils.isSameDay(price.date, date.time)) return price
        }
        return null
    }

    fun getAliPrices(itemId: String): List<PricePoint> {
        return roomDb.priceAliDao().findByKey(itemId)
    }

    fun getSearchHistory(): List<String> {
        val history = roomDb.searchHistoryDao().getAll()
        return history.sortedWith(SearchHistoryComparator()).map { it.label }
    }

    /**
     * Passes the one value as both lookup keys of getSellerById.
     */
    fun getSeller(seller: Long?): SellerProfile? {
        return getSellerById(seller, seller)
    }

    /**
     * Tries loadById with the first key, and falls back to getById with the second key only when
     * the first lookup gives null.
     */
    fun getSellerById(seller: Long?, sellerId: Long?): SellerProfile? {
        return roomDb.categoryDao().loadById(seller) ?: roomDb.categoryDao()
            .getById(sellerId)
    }

    fun getSimilarItemDetail(shop: Shop, similarItemId: String): ItemDetails? {
        return roomDb.specDao().getOne(shop.code, similarItemId)
    }

    fun getCurrency(): Currency {
        return getCurrencyOrDefault(resolveCurrencyCode())
    }

    /**
     * Once the preference is set, it is returned without checking the currency table. When it is
     * unset, the code comes from the device country through java.util.Currency, and the result is
     * stored so later calls skip the lookup. Example: country DE gives EUR, which is kept only if
     * the table has an EUR row; otherwise USD is stored.
     */
    fun resolveCurrencyCode(): CurrencyCode {
        //lazy loading
        var code = sharedPreferenceHelper.currency
        if (code == null) {
            try {
                val country: String = AppUtils.getCountryCode(appContext)
                // Currency.getInstance throws for a country it does not support, and the catch
                // below turns that into USD.
                code = CurrencyCode.get(java.util.Currency.getInstance(Locale("", country)).currencyCode) ?: CurrencyCode.USD
            } catch (x: Throwable) {
                code = CurrencyCode.USD
            }
            // Also checked after the USD fallbacks, so a derived code is kept only when its row
            // exists.
            if (getCurrencyEntity(code) == null) {
                code = CurrencyCode.USD
            }
            sharedPreferenceHelper.currency = code!!
        }
        return code
    }

    /**
     * Counts through countAliItems and countShipments, a different DAO pair from the countAll
     * calls in hasAnyItems.
     */
    fun hasAnyItemsStored(): Boolean {
        return countAliItems() > 0 || roomDb.itemGearDao().countShipments() > 0
    }

    fun hasAnyItems(): Boolean {
        return roomDb.itemAliDao().countAll() > 0 || roomDb.itemGearDao().countAll() > 0
    }

    /**
     * Loads the item through the full loaders, so an unknown id does nothing. The flag and
     * favourite price are then cleared, and itemData or info is written with the same insert
     * helpers that saveAliItem and saveGearItem use.
     */
    fun removeFav(shop: Shop, itemId: String) {
        if (shop == Shop.AliExpress) {
            val item = getAliItem(itemId) ?: return
            item.isFav = false
            item.priceFav = null
            roomDb.insertIfAbsentPrice(item.itemData)
        } else {
            val item = getGearItem(itemId)
            if (item != null) {
                item.isFav = false
                item.priceFav = null
                roomDb.insertIfAbsentSearch(item.info)
            }
        }
    }

    /**
     * Public forms of the two getPriceId branches, for callers that already know the price type.
     */
    fun getAliPriceId(price: PricePoint): Int {
        return roomDb.getOrInsertEntity(price.priceData).toInt()
    }

    fun getGearPriceId(price: TorlaVoPrice): Int {
        return roomDb.getOrInsertGearItem(price.data).toInt()
    }

    /**
     * Only UserAccount instances are stored; any other AuthUser is ignored.
     */
    fun saveAuthUser(user: AuthUser) {
        if (user is UserAccount) {
            roomDb.insertIfAbsentSeller(user)
        }
    }

    /**
     * Only CurrencyInfo instances are stored; any other Currency is ignored.
     */
    fun saveCurrency(currency: Currency) {
        if (currency is CurrencyInfo) {
            roomDb.insertIfAbsentSimilarItem(currency)
        }
    }

    /**
     * Items of neither subtype are ignored.
     */
    fun saveItem(item: Item) {
        if (item is TrackedItem) {
            saveAliItem(item)
        } else if (item is TorlaVoItem) {
            saveGearItem(item)
        }
    }

    /**
     * Takes lastPrice as the favourite price and writes the row. Unlike saveAliItem, no price row
     * is written and no price id is resolved here.
     */
    fun addFav(item: Item) {
        item.isFav = true
        item.priceFav = item.lastPrice
        item.priceLastSeen = item.priceLastSeen
        if (item is TrackedItem){
            roomDb.insertIfAbsentPrice(item.itemData)
        }else if (item is TorlaVoItem){
            roomDb.insertIfAbsentSearch(item.info)
        }
    }

    /**
     * Stored favourite state overrides what the incoming item carries, and dateSaved is stamped
     * once. Seller fields are merged, then the row is written. Both prices are then turned into
     * row ids, and the row is written again.
     */
    fun saveAliItem(item: TrackedItem) {
        // getItem picks the loader by item.shop, so a full item with related lists is loaded to
        // read two fields.
        val oldItem = getItem(item.shop, item.itemId)
        if (oldItem != null) {
            item.isFav = oldItem.isFav
            item.priceFav = oldItem.priceFav
        }
        // Only the first save sets the timestamp, so later saves keep the original date.
        if (item.dateSaved == null) item.dateSaved = Calendar.getInstance().timeInMillis

        // The merge runs only when the incoming seller has feedbackCount 0. A stored seller is
        // found with sellerId and followerCount as the two keys of getSellerById. Each null field
        // on the new seller is filled from the stored one, and the updated stored object replaces
        // item.seller. No seller row is written here.
        item.seller?.let { newSeller ->
            if (newSeller.feedbackCount == 0) {
                val oldSeller: SellerProfile? =
                    getSellerById(newSeller.sellerId, newSeller.followerCount)
                if (oldSeller != null) {
                    oldSeller.apply {
                        accountAge = newSeller.accountAge ?: oldSeller.accountAge
                        sellerId = newSeller.sellerId ?: oldSeller.sellerId
                        followerCount = newSeller.followerCount ?: oldSeller.followerCount
                        rating = newSeller.rating ?: oldSeller.rating
                        threeMonthNegativeRate =
                            newSeller.threeMonthNegativeRate ?: oldSeller.threeMonthNegativeRate
                        accountAge = newSeller.accountAge ?: oldSeller.accountAge
                        descriptionRating = newSeller.descriptionRating
                            ?: oldSeller.descriptionRating
                        communicationRating = newSeller.communicationRating
                            ?: oldSeller.communicationRating
                        shippingRating = newSeller.shippingRating
                            ?: oldSeller.shippingRating
                        sellerTitle = newSeller.sellerTitle ?: oldSeller.sellerTitle
                        // Without an elvis, updatedAt always takes the new value, so a null on the
                        // new seller clears it.
                        updatedAt = newSeller.updatedAt
                        item.seller = this
                    }
                }
            }
        }

        // The row is written once before and once after the price ids are set.
        roomDb.insertIfAbsentPrice(item.itemData)


        // Example: a PricePoint whose row id is 7 sets priceIdFav to 7 and replaces priceFav with
        // the row read back by id 7.
        item.priceFav?.let {
            val priceId = getPriceId(it)
            item.priceIdFav = priceId
            item.priceFav = getAliPrice(priceId)
        }

        item.priceLastSeen?.let {
            val priceId = getPriceId(it)
            item.priceIdLastSeen = priceId
            item.priceLastSeen = getAliPrice(priceId)
        }
        // The second write stores the price ids set above.
        roomDb.insertIfAbsentPrice(item.itemData)
    }

    /**
     * Same steps as addFav, but the item is loaded by shop and id first; unknown ids are ignored.
     */
    fun addFavItem(shop: Shop, itemId: String) {
        if (shop == Shop.AliExpress) {
            val item = getAliItem(itemId) ?: return
            item.isFav = true
            item.priceFav = item.lastPrice
            roomDb.insertIfAbsentPrice(item.itemData)
        } else {
            val item = getGearItem(itemId)
            if (item != null) {
                item.isFav = true
                item.priceFav = item.lastPrice
                roomDb.insertIfAbsentSearch(item.info)
            }
        }
    }

    fun saveSeller(seller: SellerProfile) {
        roomDb.insertIfAbsentCategory(seller)
    }

    /**
     * Only the AliExpress item DAO is cleared; prices, specs, feedback and TorlaVo items stay.
     */
    fun clearAliItems() {
        roomDb.itemAliDao().deleteAllProducts()
    }

    /**
     * Same favourite carry-over and first-save date as saveAliItem, but the date and ids go on
     * item.info. Prices are turned into ids without being read back.
     */
    fun saveGearItem(item: TorlaVoItem) {
        val oldItem = getItem(item.shop, item.itemId)
        if (oldItem != null) {
            item.isFav = oldItem.isFav
            item.priceFav = oldItem.priceFav
        }
        val info = item.info
        if (info.dateSaved == null) info.dateSaved = Calendar.getInstance().timeInMillis
        roomDb.insertIfAbsentSearch(info)

        item.priceFav?.let {
            info.priceIdFav = getPriceId(it)
        }
        item.priceLastSeen?.let {
            info.priceIdLastSeen = getPriceId(it)
        }
        // The second write stores the price ids set above.
        roomDb.insertIfAbsentSearch(info)
    }

    fun clearSearchHistory() {
        roomDb.searchHistoryDao().deleteAll()
    }

    /**
     * An empty list leaves stored feedback untouched. Otherwise the rows for the first entry's
     * shopName and itemId are deleted, so every entry is expected to share that key.
     */
    fun saveFeedbacks(feedbacks: List<ShopOrder>) {
        if (feedbacks.isEmpty()) return
        roomDb.feedbackDao().deleteFeedback(feedbacks[0].shopName, feedbacks[0].itemId)
        // Entries are inserted one at a time, in list order.
        feedbacks.forEach {
            roomDb.feedbackDao().insertFeedback(it)
        }
    }

    fun clearAuthUser() {
        roomDb.authUserDao().deleteAll()
    }

    /**
     * Each price's data is unwrapped and all of them go in one insertAll call; an empty list still
     * reaches the DAO.
     */
    fun saveGearPrices(prices: List<TorlaVoPrice>) {
        val priceList = mutableListOf<PriceData>()
        prices.forEach {
            priceList.add(it.data)
        }
        roomDb.priceGearDao().insertAll(priceList)
    }

    /**
     * Only the first entry with this exact label is removed, using its timestamp as the key; later
     * duplicates remain.
     */
    fun removeSearch(text: String) {
        val item = roomDb.searchHistoryDao().getAll().filter { it.label == text }
        if (item.isNotEmpty()) {
            roomDb.searchHistoryDao().deleteById(item[0].timestamp)
        }
    }

    /**
     * Missing rows are inserted first. Price rows are then resolved into ids, and the rows are
     * updated once the ids are set.
     */
    fun saveItems(items: List<Item>) {
        // The same row objects gathered here are passed to insertAll and later to updateAll.
        val itemList = mutableListOf<ItemData>()
        val infoList = mutableListOf<ItemRecord>()

        items.forEach {
            if (it is TrackedItem) {
                if (it.dateSaved == null) it.dateSaved = Calendar.getInstance().timeInMillis
                itemList.add(it.itemData)
            } else if (it is TorlaVoItem) {
                if (it.dateSaved == null) it.dateSaved = Calendar.getInstance().timeInMillis
                infoList.add(it.info)
            }
        }

        // The rows are inserted before the ids are resolved; the second loop also writes price
        // rows through getPriceId.
        roomDb.itemAliDao().insertAll(itemList)
        roomDb.itemGearDao().insertAll(infoList)

        // Items of neither subtype are skipped in both loops.
        items.forEach { item ->
            val priceFav: Price? = item.priceFav
            val priceLastSeen: Price? = item.priceLastSeen
            if (item is TrackedItem) {
                priceFav?.let {
                    item.priceIdFav = getPriceId(it)
                }
                priceLastSeen?.let {
                    val priceId = getPriceId(it)
                    item.priceIdLastSeen = priceId
                }
            } else if (item is TorlaVoItem) {
                priceFav?.let {
                    item.priceIdFav = getPriceId(it)
                }
                priceLastSeen?.let {
                    val priceId = getPriceId(it)
                    item.priceIdLastSeen = priceId
                }
            }
        }
        roomDb.itemAliDao().updateAll(itemList)
        roomDb.itemGearDao().updateAll(infoList)
    }

    /**
     * Removes only the TorlaVo item row; deleteItem also clears specs and feedback.
     */
    fun removeGearItem(aid: String) {
        roomDb.itemGearDao().deleteByShop(aid)
    }

    /**
     * Prices of any type other than PricePoint or TorlaVoPrice are dropped.
     */
    fun savePrices(prices: List<Price>) {
        // Both inserts run even when one list is empty.
        val priceList = mutableListOf<PriceRecord>()
        val gearPrices = mutableListOf<PriceData>()
        prices.forEach {
            when (it) {
                is PricePoint -> {
                    priceList.add(it.priceData)
                }
                is TorlaVoPrice -> {
                    gearPrices.add(it.data)
                }
            }
        }
        roomDb.priceAliDao().insertAll(priceList)
        roomDb.priceGearDao().insertAll(gearPrices)
    }

    /**
     * Spec entries and feedback for the shop code and id are cleared first. AliExpress then also
     * loses its spec rows and item row, while other shops lose only the TorlaVo item row. Price
     * rows are left.
     */
    fun deleteItem(shop: Shop, itemId: String) {
        roomDb.specDao().deleteByKey(shop.code, itemId)
        roomDb.specDao().updateValue(shop.code, itemId)
        roomDb.feedbackDao().deleteFeedback(shop.code, itemId)
        if (shop == Shop.AliExpress) {
            roomDb.specAliDao().deleteByItemId(itemId)
            roomDb.itemAliDao().deleteByShop(itemId)
        } else {
            roomDb.itemGearDao().deleteByShop(itemId)
        }
    }

    /**
     * A repeated query is moved to the top: it is deleted and reinserted with a fresh timestamp,
     * because the timestamp serves as its key for deleteById.
     */
    fun saveSearch(query: String) {
        val history = roomDb.searchHistoryDao().getAll()
        val items = history.filter { it.label == query }
        if (items.isNotEmpty()) {
            roomDb.searchHistoryDao().deleteById(items[0].timestamp)
            // The loaded entry is changed in place, then inserted as a new row.
            items[0].timestamp = Calendar.getInstance().timeInMillis
            roomDb.searchHistoryDao().insert(items[0])
        } else {
            // With five or more entries, the oldest entry is removed before the insert. The count
            // therefore stays at five once it reaches five.
            if (history.size > 4) {
                // Example: with timestamps 10, 20, 30, 40 and 50, the entry at 10 is removed
                // before the new one is added.
                roomDb.searchHistoryDao().deleteById(history.minOf { it.timestamp })
            }
            val timestamp = Calendar.getInstance().timeInMillis
            roomDb.searchHistoryDao().insert(SyncRecord(query, timestamp))
        }
    }

    fun saveSellers(sellers: List<SellerProfile>) {
        for (seller in sellers) saveSeller(seller)
    }

    /**
     * Returns null when no row matches. Otherwise it fills the seller, using adminSeq and
     * storageNum as the two lookup keys, then the prices, the two remembered prices by id, the
     * related lists, feedback and specs.
     */
    fun getAliItem(itemId: String): TrackedItem? {
        val item: TrackedItem = roomDb.itemAliDao().getProduct(itemId) ?: return null
        item.seller = getSellerById(item.adminSeq, item.storageNum)
        item.prices = item.savedPrices
        item.priceFav = getAliPrice(item.priceIdFav)
        item.priceLastSeen = getAliPrice(item.priceIdLastSeen)
        // Both related lists use itemId as the sourceId key of their lookups.
        item.relatedItems = loadSimilarItems(itemId)
        item.secondaryItems = loadIdenticalItems(itemId)
        item.feedbacks = getFeedbacks(Shop.AliExpress, itemId)
        item.secondaryItems = loadIdenticalItems(itemId)
        item.attributes = getSpecs2(itemId)
        return item
    }

    /**
     * Empty input does nothing. Otherwise, old entries keyed by the first entry's shopCode and
     * title are deleted, then each entry's details row is inserted. Every entry is therefore
     * expected to share that key.
     */
    fun saveSimilarItems(similarItems: List<ProductEntry>) {
        if (similarItems.isEmpty()) return
        //store the detail of the similar item
        roomDb.specDao()
            .deleteByKey(similarItems[0].shopCode, similarItems[0].title)
        similarItems.forEach {
            roomDb.specDao().insert(it.details)
        }
    }

    /**
     * All old rows for itemId are deleted before the new list goes in, so an empty list clears
     * them.
     */
    fun saveSpecs(specs: List<ItemInfo>, itemId: String) {
        roomDb.specAliDao().deleteByItemId(itemId)
        roomDb.specAliDao().insertAll(specs)
    }

    fun getSpecs2(itemId: String): List<ItemInfo> {
        return roomDb.specAliDao().getByItemId(itemId)
    }

    fun getCurrencies(): List<Currency> {
        return ArrayList<Currency>(roomDb.currencyDao().getAllCurrencies())
    }


    /**
     * A null code gives null; the code string is uppercased with the default locale before the
     * lookup, so usd becomes USD.
     */
    fun getCurrencyEntity(code: CurrencyCode?): CurrencyInfo? {
        if (code == null) return null
        return roomDb.currencyDao()
            .getCurrency(code.code.uppercase(Locale.getDefault()))
    }

    /**
     * Whatever CurrencyCode.get returns goes to getCurrencyEntity, where a null yields null.
     */
    fun getCurrencyByCode(code: String?): CurrencyInfo? {
        return getCurrencyEntity(CurrencyCode.get(code))
    }

    /**
     * Never returns null. A null code or a missing row falls back to the USD row, and if that row
     * is missing too, the !! throws.
     */
    fun getCurrencyOrDefault(code: CurrencyCode?): CurrencyInfo {
        return if (code == null) getCurrencyEntity(CurrencyCode.USD)!! else {
            getCurrencyEntity(code) ?: getCurrencyEntity(CurrencyCode.USD)!!
        }
    }

    fun getCurrencyFromName(name: String): CurrencyInfo {
        return getCurrencyOrDefault(CurrencyCode.get(name))
    }

    fun getAuthUser(): AuthUser? {
        return roomDb.authUserDao().getAuthUser()
    }

    fun countAliItems(): Int {
        return roomDb.itemAliDao().countProducts()
    }

    /**
     * Favourite AliExpress items come first, then favourite TorlaVo items.
     */
    fun getAllItemsWithPrices(): List<Item> {
        val items: MutableList<Item> = mutableListOf()
        items.addAll(getFavAliItems())
        items.addAll(getFavGearItems())
        return items
    }

    fun getFeedbacks(shop: Shop, itemId: String): List<ShopOrder> {
        return roomDb.feedbackDao().getFeedback(shop.code, itemId)
    }

    /**
     * Returns null when no row matches. Feedback is read under the TorlaVo shop code, whatever
     * shop the caller passed to getItem, and details come from loadGearSimilarItems.
     */
    fun getGearItem(aid: String): TorlaVoItem? {
        val item: TorlaVoItem? = roomDb.itemGearDao().getShipment(aid)
        if (item != null) {
            item.updatePrices(getGearPrices(aid))
            item.priceFav = getGearPrice(item.info.priceIdFav)
            item.priceLastSeen = getGearPrice(item.info.priceIdLastSeen)
            item.feedbacks = getFeedbacks(Shop.TorlaVo, aid)
            item.details = loadGearSimilarItems(aid)
        }
        return item
    }

}
