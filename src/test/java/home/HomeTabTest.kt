/*
 * Checks the Home tab of the main screen. With nothing saved it shows an introduction with a deals
 * widget; otherwise it shows a History list, either alone or in tabs beside Favourites. save()
 * writes items straight into the cache store before the app opens, so what the lists show follows
 * from their save dates, prices and favourite flags. list() digs a page out of the nested fragment
 * managers, selects its tab, and waits until the page has an adapter and has stopped refreshing.
 * It then lays out the page's recycler so row views exist to click. For the whole class the
 * backend serves nine deals per page, and Robolectric's real spinner selection is switched on.
 */
package home

import android.os.Looper
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.auth.LoginProvider
import app.history.BaseItemsFragment
import app.history.FavouritesFragment
import app.history.HistoryFragment
import app.home.introduction.HistoryIntroductionFragment
import app.item.PricePoint
import app.item.TrackedItem
import backend.BackendServer
import com.zalridor.androidapp.App
import com.zalridor.androidapp.R
import com.zalridor.androidapp.model.AuthUserBuilder
import com.zalridor.androidapp.model.CurrencyCode
import com.zalridor.androidapp.model.viewModel.item.ItemViewModel
import com.zalridor.androidapp.model.viewModel.recycleItem.RateThisAppViewModel
import com.zalridor.androidapp.util.Shop
import com.zalridor.androidapp.view.custom.searchView.MaterialSearchView
import com.zalridor.androidapp.view.item.ItemActivity
import com.zalridor.androidapp.view.item.ItemOrigin
import com.zalridor.androidapp.view.navigation.NavigationActivity
import com.zalridor.androidapp.view.navigation.NavigationTab
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import prefs.PrefKey

/** The Home tab as the app opens it: intro with the deals widget, or History and Favourites over the stored items. */
@RunWith(RobolectricTestRunner::class)
class HomeTabTest {
    companion object {
        /**
         * The intro's deals widget needs a first page of at least 3 deals. Robolectric's spinner reports
         * setSelection at once; a device reports it on layout, as the sort row expects.
         */
        @BeforeClass @JvmStatic fun servers() { BackendServer.start(8090).dealsPerPage = 9; System.setProperty(REAL_SPINNER, "true") }
        @AfterClass @JvmStatic fun done() { BackendServer.stop(); System.clearProperty(REAL_SPINNER) }
        /**
         * Robolectric reads this system property to decide how Spinner.setSelection reports, and
         * done() clears it again.
         */
        private const val REAL_SPINNER = "robolectric.useRealSpinnerSelection"
        /**
         * One day in milliseconds, used by save() to space out price dates and save dates.
         */
        private const val DAY = 86_400_000L
    }

    /**
     * Getters rather than stored values, so each use reads App.app afresh for the current test's
     * application.
     */
    private val graph get() = App.app.appComponent
    private val store get() = graph.getCacheStore()

    private fun idleUntil(done: () -> Boolean) = start.idleUntil(stepMillis = 200, done = done)

    /** Stores an AliExpress item with one price a day (null = no price); saved [age] days ago. */
    private fun save(id: String, fav: Boolean, age: Int, vararg prices: Double) {
        // Every point uses the stored USD currency, and the same value for both of its price
        // fields.
        val usd = store.getCurrencyOrDefault(CurrencyCode.USD)
        val now = System.currentTimeMillis()
        // Price i of n is dated (n − i) days back, so the last price is one day old. For example,
        // 150.0 and 140.0 are dated two days and one day back. With no prices passed, the item has
        // an empty list and no priceFav.
        val points = prices.mapIndexed { i, p -> PricePoint(id, now - (prices.size - i) * DAY, p, p, usd) }
        store.saveAliItem(TrackedItem().apply {
            itemId = id; title = "Item $id"; this.prices = points; isFav = fav
            // A favourite's priceFav is its earliest point.
            dateSaved = now - age * DAY; if (fav) priceFav = points.firstOrNull()
        })
        // The points are saved on their own as well as inside the item.
        store.savePrices(points)
    }

    /** Signs in to a new account with its favourites just synced, so the app starts no sync of its own. */
    private fun signIn() {
        // nanoTime gives every call a new account name, so favourites left on the backend by
        // earlier tests do not show up.
        val name = "home${System.nanoTime()}"
        val user = AuthUserBuilder(LoginProvider.GOOGLE, "$name@example.com").build()
        val token = graph.getFeatureFlags().authUser(user, name).blockingGet()
        graph.getConfig().login(user, token)
        // Setting favoritesUpdateTime to now is what marks the favourites as freshly synced.
        graph.getPreferences().favoritesUpdateTime = System.currentTimeMillis()
    }

    private fun openApp(): NavigationActivity {
        // The consent screen is turned off before the activity is built, so the main screen opens
        // directly; the idle lets its fragments attach.
        graph.getPreferences().needShowingGdprPermissionScreen = false
        val activity = Robolectric.buildActivity(NavigationActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /**
     * home finds the tab's fragment on the main screen. Its child tagged ItemsFragment is the
     * HomeFragment from package home2, a different class.
     */
    private fun home(a: NavigationActivity) = a.supportFragmentManager.fragments.first { it is HomeFragment }
    private fun items(a: NavigationActivity) = home(a).childFragmentManager.findFragmentByTag("ItemsFragment") as home2.HomeFragment

    /** The page of the tabs (or the lone history list), laid out. */
    private inline fun <reified F : BaseItemsFragment> list(a: NavigationActivity): F {
        val inner = items(a).childFragmentManager
        val tabs = inner.findFragmentByTag("ItemsTabsFragment")
        // Pages come from the tabs fragment when there is one, or else straight from the items
        // fragment; first() throws if no page has type F.
        val page = (tabs?.childFragmentManager?.fragments ?: inner.fragments).first { it is F } as F
        // In the pager, Favourites sits at index 0 and History at 1.
        if (tabs != null) tabs.requireView().findViewById<ViewPager>(R.id.HOME_VIEW_PAGER).currentItem = if (page is FavouritesFragment) 0 else 1
        idleUntil { page.adapter != null && !page.swipeRefreshLayout.isRefreshing }
        // A 4000-pixel-tall layout gives holders to many rows at once.
        page.recyclerView.measure(0, 0); page.recyclerView.layout(0, 0, 1080, 4000)
        shadowOf(Looper.getMainLooper()).idle()
        return page
    }

    /**
     * Keeps only ItemViewModel entries, by id, dropping other adapter entries such as the rate
     * card.
     */
    private fun titles(f: BaseItemsFragment) = f.adapter!!.items.filterIsInstance<ItemViewModel>().map { it.id }

    @Test fun nothingSavedShowsTheIntroWithDeals() {
        val app = openApp()
        val intro = home(app).childFragmentManager.findFragmentByTag("IntroductionFragment") as HistoryIntroductionFragment
        val widget = intro.requireView().findViewById<View>(R.id.salesWidget)
        // The widget becomes visible once the deals have loaded from the backend.
        idleUntil { widget.visibility == View.VISIBLE }
        widget.findViewById<View>(R.id.item1).performClick()
        assertEquals(ItemActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        widget.findViewById<View>(R.id.button).performClick()
        // The widget's button must switch the main screen to the Sales tab.
        assertEquals(NavigationTab.SALES, app.currentTab)
    }

    @Test fun historyAndFavouritesShowTheStoredRows() {
        signIn()
        save("1001", true, 2, 150.0, 140.0)
        save("2002", false, 1, 30.0)
        val app = openApp()
        val history = list<HistoryFragment>(app)
        // History puts the newest save first: 2002, saved a day ago, comes before 1001, saved two
        // days ago.
        assertEquals(listOf("2002", "1001"), titles(history))
        val row = history.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Item 2002", row.findViewById<TextView>(R.id.title).text.toString())
        row.findViewById<View>(R.id.layout).performClick()
        val next = shadowOf(app).nextStartedActivity
        assertEquals(ItemOrigin.HISTORY.ordinal, next.getIntExtra(ItemOrigin::class.java.name, -1))
        // Only the item saved with fav = true appears under Favourites.
        assertEquals(listOf("1001"), titles(list<FavouritesFragment>(app)))
    }

    @Test fun sortingFavouritesKeepsItemsWithoutPriceLast() {
        signIn()
        save("1", true, 1, 50.0)
        save("2", true, 2)
        save("3", true, 3, 20.0)
        save("4", true, 4)
        val app = openApp()
        // Items 2 and 4 have no price, and even before any sort is chosen they fill the last two
        // places, in either order.
        assertEquals(setOf("2", "4"), titles(list<FavouritesFragment>(app)).drop(2).toSet())
        list<FavouritesFragment>(app).recyclerView.findViewHolderForAdapterPosition(0)!!.itemView
            .findViewById<Spinner>(R.id.spinner).setSelection(2)
        list<FavouritesFragment>(app) // the sort row reports the new selection on layout
        val sorted = titles(list<FavouritesFragment>(app))
        assertEquals(listOf("3", "1"), sorted.take(2))
        assertEquals(setOf("2", "4"), sorted.drop(2).toSet())
    }

    @Test fun removingAFavouriteAndAHistoryItemUpdatesListsStoreAndServer() {
        signIn()
        save("1001", true, 1, 99.0)
        save("2002", false, 2, 30.0)
        // The favourite is also added on the backend, so the removal has to reach the server.
        graph.getFeatureFlags().addFavorite(Shop.AliExpress, "1001").blockingAwait()
        val app = openApp()
        val favourites = list<FavouritesFragment>(app)
        // Calls the fragment's removal handler directly with the first favourite row.
        favourites.onFavoriteRemoved(favourites.items.first())
        // Removing the only favourite can remove the tabs altogether, so either outcome ends the
        // wait.
        idleUntil { titles(favourites).isEmpty() || items(app).childFragmentManager.findFragmentByTag("ItemsTabsFragment") == null }
        assertFalse(store.getAliItem("1001")!!.isFav)
        assertEquals(emptyList<Long>(), graph.getFeatureFlags().favoritesFromServer.blockingGet().map { it.getid() })
        val history = list<HistoryFragment>(app)
        // After the favourite removal, the history item is removed the same way and must disappear
        // from both the list and the store.
        history.onItemRemoved(history.items.first { it.id == "2002" })
        idleUntil { "2002" !in titles(history) }
        assertEquals(null, store.getAliItem("2002"))
    }

    @Test fun pullToRefreshTakesTheServersFavourites() {
        signIn()
        save("1001", true, 1, 99.0)
        save("2002", true, 2, 30.0)
        // Only 2002 is a favourite on the server, while 1001 is a favourite only locally.
        graph.getFeatureFlags().addFavorite(Shop.AliExpress, "2002").blockingAwait()
        val app = openApp()
        assertEquals(setOf("1001", "2002"), titles(list<FavouritesFragment>(app)).toSet())
        // reloadItems takes the server's list: 1001 loses its flag in the store and drops out of
        // Favourites.
        list<FavouritesFragment>(app).reloadItems()
        idleUntil { store.getAliItem("1001")?.isFav == false }
        idleUntil { titles(list<FavouritesFragment>(app)) == listOf("2002") }
    }

    @Test fun anItemFavouritedDuringASearchJoinsTheEmptyFavourites() {
        signIn()
        save("1001", true, 2, 99.0)
        save("2002", false, 1, 30.0)
        val app = openApp()
        items(app).requireView().findViewById<View>(R.id.toolbarSearchLayout).performClick()
        // The query 2002 does not match the favourite 1001, so the Favourites page must come out
        // empty.
        items(app).requireView().findViewById<MaterialSearchView>(R.id.toolbarSearchView).setQuery("2002", false)
        assertEquals(emptyList<String>(), titles(list<FavouritesFragment>(app)))
        // The history row opens the item screen; favourited there, the item comes back with its result.
        val history = list<HistoryFragment>(app)
        // Looks up the first item row by adapter position, skipping any entries that are not
        // items.
        val row = history.recyclerView.findViewHolderForAdapterPosition(history.adapter!!.items.indexOfFirst { it is ItemViewModel })!!
        row.itemView.findViewById<View>(R.id.layout).performClick()
        // The row starts the item screen for a result, and the test builds that screen itself from
        // the same intent.
        val open = shadowOf(app).nextStartedActivityForResult
        val screen = Robolectric.buildActivity(ItemActivity::class.java, open.intent).setup().get()
        idleUntil { screen.currentItem() != null }
        screen.findViewById<View>(R.id.favoriteButton).performClick()
        idleUntil { screen.currentItem()!!.isFav }
        screen.onBackPressed()
        // The result is handed to the main screen by hand, because separately built Robolectric
        // activities do not pass results to each other.
        shadowOf(app).receiveResult(open.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        assertEquals(listOf("2002"), titles(list<FavouritesFragment>(app)))
    }

    @Test fun homeSearchHandsItsQueryToTheSearchTab() {
        save("1001", false, 1, 99.0)
        val app = openApp()
        val search = items(app).requireView().findViewById<MaterialSearchView>(R.id.toolbarSearchView)
        items(app).requireView().findViewById<View>(R.id.toolbarSearchLayout).performClick()
        search.setQuery("lamp", false)
        // A lambda, so every call runs list() again and finds the current button.
        val more = { list<HistoryFragment>(app).recyclerView.findViewById<View>(R.id.moreResultsButton) }
        idleUntil { more() != null }
        // The more-results button must hand the query over and switch the main screen to the
        // Search tab.
        more().performClick()
        assertEquals(NavigationTab.SEARCH, app.currentTab)
    }

    @Test fun rateCardAsksOnceAndRemembersADecline() {
        val settings = graph.getPreferences()
        settings.setLong(PrefKey.itemCheckDate, System.currentTimeMillis())
        settings.setBoolean(PrefKey.showRateApp2, true) // the per-user draw, as if it had come out "show"
        (1..12).forEach { save("$it", false, it, 10.0 + it) }
        val history = list<HistoryFragment>(openApp())
        // The rate card is added to the list asynchronously, so the test waits for it to appear.
        idleUntil { history.adapter!!.items.any { it is RateThisAppViewModel } }
        val card = history.adapter!!.items.indexOfFirst { it is RateThisAppViewModel }
        // The card may sit below the laid-out rows, so scrolling to it and idling are needed
        // before it has a holder.
        history.recyclerView.scrollToPosition(card)
        shadowOf(Looper.getMainLooper()).idle()
        val view = history.recyclerView.findViewHolderForAdapterPosition(card)!!.itemView
        // No to the question, then No on the follow-up view; after that the card is gone and the
        // decline is stored in preferences.
        view.findViewById<View>(R.id.item_rate_this_app_question).findViewById<View>(R.id.buttonNo).performClick()
        view.findViewById<View>(R.id.item_rate_this_app_negative).findViewById<View>(R.id.buttonNo).performClick()
        assertTrue(history.adapter!!.items.none { it is RateThisAppViewModel })
        assertTrue(PrefKey.rateAppDeclined in settings)
    }
}
