/*
 * Checks ItemRepository against the app's Room database file under Robolectric. closeDatabase uses
 * reflection to close RoomDb's process-wide instance and clear it, so the next repository opens
 * the file afresh. It also runs after every test, so each test starts with a fresh open. The tests
 * cover an item with seller, price and similar items read back after a reopen, favourites told
 * apart from history, a search history capped at five, and a hand-written version-1 database
 * migrated at open.
 */
package app.migration

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import org.robolectric.RuntimeEnvironment
import app.item.PricePoint
import app.item.ProductEntry
import app.item.SellerProfile
import app.item.TrackedItem
import com.zalridor.androidapp.data.source.local.room.RoomDb
import com.zalridor.androidapp.util.Shop
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import prefs.PreferenceStore

@RunWith(RobolectricTestRunner::class)
class ItemRepositoryTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /** As the app builds it. */
    private fun repository() = ItemRepository(context, PreferenceStore(context))

    /** Closes the process-wide database so the next repository opens the file again. */
    private fun closeDatabase() {
        // Relies on RoomDb keeping its singleton in a static field named instance. A rename would
        // make getDeclaredField throw here and in every test.
        val field = RoomDb::class.java.getDeclaredField("instance")
        field.isAccessible = true
        (field.get(null) as RoomDb?)?.close()
        // With the field cleared, the next repository builds a new database object instead of
        // reusing the closed one.
        field.set(null, null)
    }

    @After
    fun tearDown() = closeDatabase()

    private fun item(id: String, seller: SellerProfile?): TrackedItem {
        val item = TrackedItem()
        item.itemId = id
        item.title = "Item $id"
        item.seller = seller
        return item
    }

    @Test
    fun savedItemReadsBackWholeAfterReopen() {
        val repository = repository()
        // A fresh database already holds USD, and !! fails the test if it does not.
        val usd = repository.getCurrencyByCode("USD")!!
        val seller = SellerProfile().apply { sellerId = 7L; followerCount = 70L; sellerTitle = "Seven" }
        // The seller is saved on its own before the item that refers to it.
        repository.saveSeller(seller)
        val item = item("100", seller)
        val price = PricePoint("100", 1_600_000_000_000L, 3.0, 5.0, usd)
        // The price is attached to the item and also saved through savePrices, and the read-back
        // below must still hold exactly one price.
        item.addOrUpdatePrice(price)
        repository.saveAliItem(item)
        repository.savePrices(listOf(price))
        repository.saveSimilarItems(listOf(
            ProductEntry(Shop.AliExpress, "100", "200", "Similar", "https://img/200", 9.0, 8.0, usd, 4.5, null)))
        // Closing first makes the reads below come from the file rather than from the open
        // database.
        closeDatabase()

        val read = repository().getAliItem("100")!!
        assertEquals("Item 100", read.title)
        assertEquals("Seven", read.seller!!.sellerTitle)
        assertEquals(1, read.prices.size)
        assertEquals(3.0, read.prices[0].originalPrice, 0.0)
        assertEquals(5.0, read.prices[0].priceAmount, 0.0)
        assertEquals("USD", read.prices[0].currencyCode)
        assertEquals(1_600_000_000_000L, read.prices[0].date)
        assertEquals(1, read.relatedItems.size)
        assertEquals("200", read.relatedItems[0].description)
        assertEquals("Similar", read.relatedItems[0].itemId)
        assertEquals(9.0, read.relatedItems[0].maxPrice!!, 0.0)
    }

    @Test
    fun favouritesAndHistoryAreToldApart() {
        val repository = repository()
        repository.saveAliItem(item("1", null))
        repository.saveAliItem(item("2", null))
        // Only item 2 is marked as a favourite.
        repository.addFavItem(Shop.AliExpress, "2")

        // getAllItemsWithPrices returns favourites only, while getAllSavedItems returns both
        // items. The history count covers only the non-favourite item 1.
        assertEquals(listOf("2"), repository.getAllItemsWithPrices().map { it.itemId })
        assertEquals(setOf("1", "2"), repository.getAllSavedItems().map { it.itemId }.toSet())
        assertEquals(1, repository.getHistoryCount())
        // Clearing removes history items only, so the favourite survives.
        repository.clearAliItems()
        assertEquals(listOf("2"), repository.getAllSavedItems().map { it.itemId })
    }

    @Test
    fun searchHistoryKeepsFiveNewestFirst() {
        val repository = repository()
        for (query in listOf("a", "b", "c", "d", "e")) {
            repository.saveSearch(query)
            // The 2 ms pause gives each query a distinct save time, so the newest-first order is
            // fixed.
            Thread.sleep(2)
        }
        // Saving a query that is already in the history moves it to the front instead of adding a
        // copy: a, e, d, c, b.
        repository.saveSearch("a")
        Thread.sleep(2)
        assertEquals(listOf("a", "e", "d", "c", "b"), repository.getSearchHistory())
        // A sixth distinct query pushes out the oldest entry, b, so the list stays at five.
        repository.saveSearch("f")
        assertEquals(listOf("f", "a", "e", "d", "c"), repository.getSearchHistory())
        // Removing one entry leaves the others in their order.
        repository.removeSearch("e")
        assertEquals(listOf("f", "a", "d", "c"), repository.getSearchHistory())
        repository.clearSearchHistory()
        assertTrue(repository.getSearchHistory().isEmpty())
    }

    /**
     * A database left at version 1: the tables the migrations alter but never create, written with
     * the columns the later steps do not add (ItemEntity keeps the price columns steps 3 and 6 read).
     */
    @Test
    fun databaseFromVersionOneOpensAtCurrentVersionWithItsRows() {
        // The app's start has opened a fresh store; this one was left by version 1, before the stored version.
        closeDatabase()
        context.deleteDatabase("zalridor-db")
        // A stored version of 0 marks the store as older than every step of the start-up
        // migration.
        PreferenceStore(context).roomDbVersion = 0
        val file = context.getDatabasePath("zalridor-db")
        file.parentFile!!.mkdirs()
        SQLiteDatabase.openOrCreateDatabase(file, null).apply {
            // Each table is created with its version-1 columns, so Room's migrations have to add
            // whatever later versions need.
            execSQL("CREATE TABLE CurrencyEntity (code TEXT NOT NULL, rate REAL, symbol TEXT, short_symbol TEXT, symbol_is_in_front INTEGER NOT NULL, PRIMARY KEY(code))")
            execSQL("CREATE TABLE ItemEntity (item_id TEXT NOT NULL, short_id TEXT, item_url TEXT, item_image_url TEXT, item_name TEXT, seller_id INTEGER, store_num INTEGER, date_saved INTEGER, is_fav INTEGER NOT NULL, last_aliexpress_loading_date INTEGER NOT NULL, last_server_loading_date INTEGER NOT NULL, price_in_web REAL, price_in_app REAL, last_seen_price_in_web REAL, PRIMARY KEY(item_id))")
            execSQL("CREATE TABLE AuthUserEntity (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, provider_id INTEGER NOT NULL, email TEXT, phone_number TEXT, name TEXT, photo_uri TEXT, password TEXT)")
            execSQL("CREATE UNIQUE INDEX index_AuthUserEntity_id ON AuthUserEntity (id)")
            execSQL("CREATE TABLE SellerEntity (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, seller_id INTEGER, store_num INTEGER, title TEXT, age REAL, seller_since INTEGER, general_feedback_score INTEGER, negative_percent REAL, description_score REAL, communication_score REAL, delivery_speed_score REAL)")
            execSQL("CREATE TABLE PriceHistoryItemEntity (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, itemId TEXT, date INTEGER NOT NULL, min REAL NOT NULL, max REAL NOT NULL, FOREIGN KEY(itemId) REFERENCES ItemEntity(item_id) ON UPDATE NO ACTION ON DELETE CASCADE)")
            execSQL("CREATE UNIQUE INDEX index_PriceHistoryItemEntity_id ON PriceHistoryItemEntity (id)")
            execSQL("CREATE TABLE ReviewEntity (id INTEGER NOT NULL, item_id TEXT, type_string TEXT, author_id TEXT, author_name TEXT, post_id TEXT, description TEXT, thumbnail_url TEXT, date INTEGER NOT NULL, PRIMARY KEY(id))")
            execSQL("INSERT INTO CurrencyEntity VALUES ('EUR', 0.5, '€', '€', 0)")
            execSQL("INSERT INTO ItemEntity (item_id, item_name, is_fav, last_aliexpress_loading_date, last_server_loading_date, price_in_web) VALUES ('500', 'Old', 1, 0, 0, 2.0)")
            execSQL("INSERT INTO SellerEntity (seller_id, store_num, title) VALUES (9, 90, 'Nine')")
            execSQL("INSERT INTO AuthUserEntity (provider_id, email) VALUES (1, 'a@b.c')")
            // Setting user_version to 1 makes Room run every migration from 1 up to the current
            // version when the repository opens the file.
            version = 1
            close()
        }

        val repository = repository()

        // 22 is the schema version this database must reach after the migrations.
        assertEquals(22, RoomDb.getRoomDbInstance(context).openHelper.readableDatabase.version)
        // The EUR row's rate of 0.5 survives the migrations and is read as aliExpressRate.
        assertEquals(0.5f, repository.getCurrencyByCode("EUR")!!.aliExpressRate!!, 0f)
        // USD was never inserted, so its presence shows the open adds the seeded currencies to a
        // migrated store too.
        assertNotNull(repository.getCurrencyByCode("USD"))
        assertEquals("Nine", repository.getSeller(9L)!!.sellerTitle)
        assertEquals("a@b.c", repository.getAuthUser()!!.email)
        // The start-up migration empties the item table of a store older than version 11.
        assertNull(repository.getAliItem("500"))
        // After the start-up migration, the stored version is raised to match the database.
        assertEquals(22, PreferenceStore(context).roomDbVersion)
    }
}
