/*
 * Loads items from two shops' pages served by a local ShopServer, using the repositories wired
 * together as the app wires them. setUp rebuilds that object graph before each test. last
 * subscribes on an I/O thread, turns the paused main looper in 100 ms steps until every emission
 * has been collected, and returns only the final one. loadAli adds two checks: the item's info is
 * loaded, and the same title can be read back from the database. unknownItem uses a TestObserver
 * instead, because a failed load has no last item to return.
 */
package app.api

import analytics.AnalyticsTracker
import app.di2.ApolloClientProvider
import app.di2.SearchApiProvider
import app.di2.ZalridorApiProvider
import app.item4.AliexpressItemRepository
import app.item4.ItemLoader
import app.migration.ItemRepository
import app.torlavo.TorlaVoItem
import app.utils.ItemNotFoundException
import com.zalridor.androidapp.model.item.ItemAliData
import com.zalridor.androidapp.util.Shop
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import prefs.PreferenceStore
import shop.ShopServer

/**
 * Items read from the two shops' pages (the stand-in in stubs/server/shop serves them) through the
 * app's repositories, and saved to the database.
 */
@RunWith(RobolectricTestRunner::class)
class ShopItemsTest {

    companion object {
        /**
         * Started once for the class and not stopped here.
         */
        @BeforeClass @JvmStatic fun startShop() = ShopServer.start()
    }

    private lateinit var items: ItemRepository
    private lateinit var ali: AliexpressItemRepository
    private lateinit var torlavo: ItemLoader

    /**
     * A fresh object graph for each test, so no repository or loader state carries over from an
     * earlier test.
     */
    @Before fun setUp() {
        val context = RuntimeEnvironment.getApplication()
        val prefs = PreferenceStore(context)
        items = ItemRepository(context, prefs)
        val analytics = AnalyticsTracker(context, prefs)
        val apollo = ApolloClientProvider().createApolloClient()
        val backend = ZalridorRepository(ZalridorApiProvider().createZalridorApi(), apollo, prefs)
        // The first shop's repository combines the database, backend, analytics, the page loader
        // and GraphQL search.
        ali = AliexpressItemRepository(items, backend, analytics, AliExpressItemLoader(prefs, analytics),
            SearchRepository(apollo, SearchApiProvider().createSearchApi()))
        // The second shop has its own loader, which uses the page scraper.
        torlavo = ItemLoader(items, backend, prefs, analytics, TorlaVoScraper())
    }

    /** Runs the load on a worker thread and lets the main looper turn meanwhile; returns the last item. */
    private fun <T> last(source: io.reactivex.Observable<T>): T {
        // toList gathers every emission, and toFuture gives a handle that can be polled while the
        // main looper is turned.
        val result = source.subscribeOn(Schedulers.io()).toList().toFuture()
        // Any step the load posts to the main thread runs only when this loop idles the looper.
        // Without the loop, such a load would never finish.
        while (!result.isDone) shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
        // Only the final emission is checked, and an error inside the load surfaces here as an
        // exception from get.
        return result.get().last()
    }

    private fun loadAli(id: String): ItemAliData {
        val data = last(ali.loadAliItemById(id))
        assertTrue(data.isItemInfoLoaded)
        // The title read from the database must match the loaded one, so this also shows the load
        // saved the item.
        assertEquals(data.itemAliModel.title, items.getAliItem(id)!!.title)  // saved to the database
        return data
    }

    @Test fun oldLayoutItem() {
        val item = loadAli("1005001").itemAliModel
        assertEquals("Red Cotton Summer Dress", item.title)
        assertEquals(12.0, item.lastPrice!!.maxPrice, 0.0)
        assertEquals(10.5, item.lastPrice!!.minPrice, 0.0)
        assertEquals(3, item.images.size)      // all three, the first one included
        assertEquals("Summer Fashion Store", item.seller!!.sellerTitle)
        assertEquals(1.25, item.score!!, 0.0)  // the cheapest freight
        assertEquals(listOf("1005002"), item.relatedItems.map { it.description })
        assertEquals(listOf("Anna K.", "Marco P."), item.feedbacks.map { it.authorName })
    }

    @Test fun newLayoutItem() {
        val item = loadAli("1005002").itemAliModel
        assertEquals("Blue Linen Summer Dress", item.title)
        assertEquals(9.5, item.lastPrice!!.maxPrice, 0.0)
        assertEquals(2, item.images.size)
        // no negative ratings: the seller still loads
        assertEquals("Linen House", item.seller!!.sellerTitle)
        assertEquals(3.0, item.score!!, 0.0)
        assertEquals(listOf("1005001"), item.relatedItems.map { it.description })
        assertEquals(listOf("Olga S."), item.feedbacks.map { it.authorName })
    }

    @Test fun iPageItem() {
        val item = loadAli("1005003").itemAliModel
        assertEquals("Wireless Bluetooth Headphones", item.title)
        assertEquals(24.5, item.lastPrice!!.maxPrice, 0.0)
        assertEquals(2, item.images.size)
        assertEquals(4.0, item.score!!, 0.0)  // the /i/ page names no seller
        assertEquals(listOf("1005004"), item.relatedItems.map { it.description })  // recommend.htm, no category
        assertEquals(listOf("Jan D."), item.feedbacks.map { it.authorName })
    }

    @Test fun mobileItem() {
        val item = loadAli("1005004").itemAliModel
        assertEquals("Wireless Headphones with Microphone", item.title)
        assertEquals(21.0, item.lastPrice!!.maxPrice, 0.0)
        assertEquals(1, item.images.size)
        assertEquals("Headset World", item.seller!!.sellerTitle)
        assertEquals(0.99, item.score!!, 0.0)
        assertEquals(listOf("1005003"), item.relatedItems.map { it.description })
        assertEquals(listOf("Eva M."), item.feedbacks.map { it.authorName })
    }

    @Test fun unknownItem() {
        val error = ali.loadAliItemById("999").subscribeOn(Schedulers.io()).test()
        // The loop stops on the first value, error or termination. It does this by polling the
        // observer, where last would throw on the error.
        while (error.valueCount() == 0 && error.errorCount() == 0 && !error.isTerminated) shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
        error.assertError(ItemNotFoundException::class.java)
    }

    @Test fun secondShopItem() {
        // The item is read from its page URL rather than from an id.
        val item: TorlaVoItem = last(torlavo.loadItemFromUrl("https://www.torlavo.com/-/pp_00123456.html?wid=1433"))
        assertEquals("Smart Fitness Band", item.brand)
        assertEquals(listOf("Petr", "Lena"), item.feedbacks.map { it.authorName })
        assertEquals(listOf("Smart Band Strap"), item.details.map { it.itemId })
        // The saved key joins the page number without its leading zeros to the wid value: 00123456
        // and 1433 give 1234561433.
        assertEquals("Smart Fitness Band", items.getGearItem("1234561433")!!.brand)
    }
}
