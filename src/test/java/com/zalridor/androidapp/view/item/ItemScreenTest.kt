/*
 * Opens the item screen the way the app does and checks its header, tab pages, and favourite,
 * share and buy buttons. The shop server and a backend on port 8090 are started once for the whole
 * class. open() builds an ItemActivity from an intent and idles until the current item has its
 * extra info loaded. openShared() gets that intent by sharing a text link to StartActivity and
 * taking the activity it started. page() switches the pager to the tab of a given fragment type
 * and hands back that fragment for view lookups. Favourites are checked on both sides: in the
 * cache store, and on the backend through a direct HTTP request with the account's bearer token.
 */
package com.zalridor.androidapp.view.item

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.auth.LoginProvider
import app.di3.SellerInfoFragment
import app.item.pricehistory.PriceHistoryFragment
import app.item.similar.SimilarItemsFragment
import app.item3.ItemPagerAdapter
import backend.BackendServer
import com.zalridor.androidapp.App
import com.zalridor.androidapp.R
import com.zalridor.androidapp.model.AuthUserBuilder
import com.zalridor.androidapp.view.StartActivity
import com.zalridor.androidapp.view.item.pricePage.graphview.CustomGraphView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.AfterClass
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import review.ReviewFragment
import shop.ShopServer
import start.ShadowAppStart
import androidx.work.impl.WorkManagerImpl
import java.net.HttpURLConnection
import java.net.URL

/**
 * The item screen opened as the app opens it (a link shared to StartActivity, a similar item's intent),
 * its tabs, favourite and share, over the stand-in shop and backend. (Items that cannot be loaded:
 * settings/ErrorScreensTest.)
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowAppStart::class])
class ItemScreenTest {

    /**
     * Both servers start once for the class, and only the backend is stopped at the end.
     */
    companion object {
        @BeforeClass @JvmStatic fun servers() {
            ShopServer.start()
            BackendServer.start(8090)
        }
        @AfterClass @JvmStatic fun stop() = BackendServer.stop()
    }

    /** Each test starts its own app, and with it WorkManager's initializer. */
    @After fun forgetWorkManager() = WorkManagerImpl.setDelegate(null)

    /**
     * Marks consent as given before every test. App.app is read here, after Robolectric has
     * created this test's application.
     */
    @Before fun consentAlreadyGiven() {
        App.app.appComponent.getPreferences().needShowingGdprPermissionScreen = false
    }

    /**
     * Uses the shared start.idleUntil, checking the condition every 200 ms.
     */
    private fun idleUntil(done: () -> Boolean) = start.idleUntil(stepMillis = 200, done = done)

    private fun open(intent: Intent): ItemActivity {
        // setup() takes the activity through create, start and resume. The wait then holds until
        // the current item has isExtraInfoLoaded, so the tabs that read that info have it.
        val activity = Robolectric.buildActivity(ItemActivity::class.java, intent).setup().get()
        idleUntil { activity.currentItem()?.isExtraInfoLoaded == true }
        return activity
    }

    /** The link shared to the app: StartActivity starts the item screen (over the main screen). */
    private fun openSharedLink(id: String) = openShared("https://aliexpress.com/item/$id.html")

    private fun openShared(link: String): ItemActivity {
        // The same intent shape a share sheet sends: ACTION_SEND carrying the link as plain text.
        val share = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, link)
        val start = Robolectric.buildActivity(StartActivity::class.java, share).setup().get()
        // Takes the intent StartActivity started. The class-name check shows the link was
        // recognised as an item before the item screen is built from it.
        val item = shadowOf(start).nextStartedActivity
        assertEquals(ItemActivity::class.java.name, item.component!!.className)
        return open(item)
    }

    /** Shows the page of the given kind and returns its fragment. */
    private inline fun <reified F> page(activity: ItemActivity): F {
        // The adapter is cast to ItemPagerAdapter so each position's fragment can be tested for
        // type F.
        val pager = activity.findViewById<ViewPager>(R.id.viewPager)
        val adapter = pager.adapter as ItemPagerAdapter
        // first() throws when no tab holds a fragment of type F.
        val index = (0 until adapter.count).first { adapter.getItem(it) is F }
        // Selecting the page and idling the main looper lets the fragment create its view, so
        // requireView() works on the returned fragment.
        pager.currentItem = index
        shadowOf(Looper.getMainLooper()).idle()
        return adapter.getItem(index) as F
    }

    @Test fun sharedLinkShowsTheItemInTheHeader() {
        val activity = openSharedLink("1005001")
        assertEquals("Red Cotton Summer Dress", activity.findViewById<TextView>(R.id.titleTextView).text.toString())
        assertTrue(activity.findViewById<TextView>(R.id.price).text.contains("12"))
        // The opened item is kept in the cache store under its id, and the first open adds exactly
        // one price row.
        val stored = App.app.appComponent.getCacheStore().getAliItem("1005001")!!
        assertEquals("1005001", stored.itemId)
        // One open adds one price row.
        assertEquals(1, stored.prices.size)
    }

    @Test fun secondShopItemShowsItsNameTabsAndButtons() {
        // Signs in first, so the favourite click has an account to send to.
        val token = signIn("second-shop@example.com")
        // A second-shop link with a query string; the later checks of the favourites list and the
        // buy link expect 123456 from its path.
        val activity = openShared("https://www.torlavo.com/-/pp_00123456.html?wid=1433")
        assertEquals("Smart Fitness Band", activity.findViewById<TextView>(R.id.titleTextView).text.toString())
        assertTrue(activity.findViewById<TextView>(R.id.price).text.contains("29.99"))
        // The price page is only selected, which makes it build for this shop without asserting on
        // it.
        page<PriceHistoryFragment>(activity)
        assertEquals(2, page<ReviewFragment>(activity).requireView().findViewById<RecyclerView>(R.id.reviewsRecyclerView).adapter!!.itemCount)
        val similar = page<SimilarItemsFragment>(activity).requireView().findViewById<RecyclerView>(R.id.similarItemsRecyclerView)
        assertEquals(1, similar.adapter!!.itemCount)

        val items = App.app.appComponent.getCacheStore()
        val id = activity.currentItem()!!.id
        // The second shop's items are read back with getGearItem, and again the one open has added
        // one price row.
        assertEquals(1, items.getGearItem(id)!!.prices.size)
        activity.findViewById<View>(R.id.favoriteButton).performClick()
        // Waits until both the store and the screen's current item show the favourite, then checks
        // the backend.
        idleUntil { items.getGearItem(id)!!.isFav && activity.currentItem()!!.isFav }
        assertTrue(favouritesOnServer(token).contains("123456"))
        activity.findViewById<View>(R.id.shareButton).performClick()
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).nextStartedActivity.action)
        activity.findViewById<View>(R.id.buyButton).performClick()
        // The buy click starts its activity asynchronously, so the test waits until one is queued
        // before taking it.
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        assertTrue(shadowOf(activity).nextStartedActivity.dataString!!.contains("123456"))
        // Its similar item (no reviews) is stored as the list showed it, then read from its page.
        similar.measure(0, 0); similar.layout(0, 0, 1080, 1920)
        // The container click starts the similar item's screen, which open() builds and waits on
        // like any other.
        similar.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.container).performClick()
        val next = open(shadowOf(activity).nextStartedActivity)
        assertEquals("Smart Band Strap", next.findViewById<TextView>(R.id.titleTextView).text.toString())
        // The price may show up after the title, so it gets its own wait.
        idleUntil { next.findViewById<TextView>(R.id.price).text.contains("3.5") }
    }

    @Test fun priceTabSwitchesTheChartTypeAndKeepsIt() {
        val price = page<PriceHistoryFragment>(openSharedLink("1005001"))
        // The cheapest of the stand-in's two freight offers.
        assertEquals("+ $1.25 (delivery to US)", price.requireView().findViewById<TextView>(R.id.shippingText).text.toString())
        // The chart type lives in preferences. The click must change it, and the graph view must
        // then show the newly stored type.
        val before = App.app.appComponent.getPreferences().priceChartViewType
        price.requireView().findViewById<View>(R.id.changeChartTypeButton).performClick()
        val after = App.app.appComponent.getPreferences().priceChartViewType
        assertNotEquals(before, after)
        assertEquals(after, price.requireView().findViewById<CustomGraphView>(R.id.customGraphView).getGraphViewType())
    }

    @Test fun sellerTabShowsTheStoreAndOpensIt() {
        val seller = page<SellerInfoFragment>(openSharedLink("1005001"))
        val title = seller.requireView().findViewById<TextView>(R.id.title)
        assertEquals("Summer Fashion Store", title.text.toString())
        title.performClick()
        // The seller title opens the store by a link that carries its id 3001.
        assertTrue(shadowOf(seller.requireActivity()).nextStartedActivity.dataString!!.contains("3001"))
    }

    @Test fun similarItemOpensItsOwnScreen() {
        val similar = page<SimilarItemsFragment>(openSharedLink("1005001"))
        val list = similar.requireView().findViewById<RecyclerView>(R.id.similarItemsRecyclerView)
        // measure(0, 0) passes unspecified specs, and the fixed 1080×1920 layout gives the list a
        // size; without layout, findViewHolderForAdapterPosition returns null.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.container).performClick()
        val next = shadowOf(similar.requireActivity()).nextStartedActivity
        // The source is passed as ItemSource's ordinal under the enum's class name as key; -1
        // marks a missing extra.
        assertEquals(ItemSource.SIMILAR.ordinal, next.getIntExtra(ItemSource::class.java.name, -1))
        val opened = open(next)
        assertEquals("1005002", opened.currentItem()!!.id)
        assertEquals("Blue Linen Summer Dress", opened.findViewById<TextView>(R.id.titleTextView).text.toString())
    }

    @Test fun reviewPhotoOpensTheGallery() {
        val reviews = page<ReviewFragment>(openSharedLink("1005001"))
        val list = reviews.requireView().findViewById<RecyclerView>(R.id.reviewsRecyclerView)
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        assertEquals(2, list.adapter!!.itemCount)
        val photos = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<RecyclerView>(R.id.imagesRecyclerView)
        // The photo row is a nested recycler, so it needs its own measure and a 300-pixel-tall
        // layout before its holders exist.
        photos.measure(0, 0); photos.layout(0, 0, 1080, 300)
        photos.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The photo click must leave a dialog showing.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    /** The favourites the backend stand-in holds for the account. */
    private fun favouritesOnServer(token: String): String {
        // A direct connection to the backend on the port servers() uses. It returns the raw
        // response body, which the tests search for item ids as substrings.
        val c = URL("http://127.0.0.1:8090/v2/favorites?mobile=true").openConnection() as HttpURLConnection
        c.setRequestProperty("Authorization", "Bearer $token")
        return c.inputStream.bufferedReader().readText()
    }

    private fun signIn(email: String): String {
        // Creates a Google user with the given email, blocks on authUser for its token and logs
        // the app in; the token is returned for favouritesOnServer.
        val user = AuthUserBuilder(LoginProvider.GOOGLE, email).build()
        val token = App.app.appComponent.getFeatureFlags().authUser(user, "item-test").blockingGet()
        App.app.appComponent.getConfig().login(user, token)
        return token
    }

    @Test fun favouriteOnAndOffIsStoredAndSent() {
        val token = signIn("tester@example.com")
        val activity = openSharedLink("1005001")
        val items = App.app.appComponent.getCacheStore()
        activity.findViewById<View>(R.id.favoriteButton).performClick()
        // The first click marks the item in the store and on the screen before the server is
        // asked.
        idleUntil { items.getAliItem("1005001")!!.isFav && activity.currentItem()!!.isFav }
        assertTrue(favouritesOnServer(token).contains("1005001"))
        activity.findViewById<View>(R.id.favoriteButton).performClick()
        // The second click clears the flag. The wait covers only the store, and the server is
        // queried right after it.
        idleUntil { !items.getAliItem("1005001")!!.isFav }
        assertTrue(!favouritesOnServer(token).contains("1005001"))
    }

    @Test fun shareOffersTheChooserWithTheItemLink() {
        val activity = openSharedLink("1005001")
        activity.findViewById<View>(R.id.shareButton).performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the actual share intent under EXTRA_INTENT, and its text must end with
        // the item's path.
        val shared = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("/item/1005001"))
    }
}
