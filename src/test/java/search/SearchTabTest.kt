/*
 * Exercises the Search tab of NavigationActivity under Robolectric against a BackendServer kept in
 * the companion, started once on port 8090 and stopped after the class. Before each test the
 * activity is built, switched to the SEARCH tab and cleared of cached search history, and the
 * first SearchFragment with a view is captured. Almost every later step goes through waitFor. It
 * idles the main looper, forces a layout of the result and suggestion lists so their children
 * exist, and polls a condition while replies arrive on other threads. Tests that change the
 * server's item list restore it in a finally block, so later tests see the same catalogue.
 */
package search

import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.velroria.VelroRiaDialog
import backend.BackendServer
import com.zalridor.androidapp.App
import com.zalridor.androidapp.R
import com.zalridor.androidapp.model.viewModel.recycleItem.SearchHistoryViewModel
import com.zalridor.androidapp.model.viewModel.recycleItem.SearchSuggestionItemViewModel
import com.zalridor.androidapp.view.custom.searchView.MaterialSearchView
import com.zalridor.androidapp.view.custom.searchView.SuggestionsAdapter
import com.zalridor.androidapp.view.item.ItemActivity
import com.zalridor.androidapp.view.navigation.NavigationActivity
import com.zalridor.androidapp.view.navigation.NavigationTab
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import start.ShadowAppStart

/** The Search tab against the backend stand-in (GraphQL search, socket.io suggestions). */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class, shadows = [ShadowAppStart::class])
class SearchTabTest {
    companion object {
        /**
         * Kept so that serverItems can reach the running server's private item list.
         */
        private lateinit var server: BackendServer
        @BeforeClass @JvmStatic fun start() { server = BackendServer.start(8090) }
        @AfterClass @JvmStatic fun stop() = BackendServer.stop()
    }

    private lateinit var controller: ActivityController<NavigationActivity>
    private lateinit var activity: NavigationActivity
    private lateinit var fragment: SearchFragment

    @Before
    fun openSearchTab() {
        controller = Robolectric.buildActivity(NavigationActivity::class.java).setup()
        activity = controller.get()
        activity.navigateTo(NavigationTab.SEARCH)
        // History is cleared for each test, so the history rows the suggestion checks expect come
        // only from that test's own submissions.
        App.app.appComponent.getCacheStore().clearSearchHistory()
        // The fragment appears only after the tab switch is processed, so it is polled for.
        fragment = waitFor { activity.supportFragmentManager.fragments.filterIsInstance<SearchFragment>().firstOrNull { it.view != null } }
    }

    /** Runs the main looper (laying the lists out) until [what] gives a value; network answers come on other threads. */
    private fun <T> waitFor(what: () -> T?): T {
        // 2400 rounds with a 25 ms sleep each allow roughly a minute of waiting, plus the time
        // spent idling.
        repeat(2400) {
            shadowOf(Looper.getMainLooper()).idle()
            // The isInitialized guard matters during the first waitFor in openSearchTab, before
            // fragment is assigned. Measuring both lists at exactly 1080 by 6000 px and laying
            // them out makes them create and bind rows, which childCount-based reads depend on.
            if (::fragment.isInitialized && fragment.view != null) listOf(list, suggestionList).forEach { it.measure(exactly(1080), exactly(6000)); it.layout(0, 0, 1080, 6000) }
            // The first non-null value ends the wait through a non-local return from the inline
            // repeat.
            what()?.let { return it }
            Thread.sleep(25)
        }
        // The failure message includes the visible titles; runCatching keeps a missing view from
        // hiding the timeout.
        throw AssertionError("timed out; rows: ${runCatching { titles() }.getOrNull()}")
    }

    private fun exactly(px: Int) = View.MeasureSpec.makeMeasureSpec(px, View.MeasureSpec.EXACTLY)
    private val field get() = fragment.requireView().findViewById<MaterialSearchView>(R.id.searchView)
    private val list get() = fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView)
    /**
     * The suggestion list is taken as the second child of MaterialSearchView, so this depends on
     * that child order.
     */
    private val suggestionList get() = field.getChildAt(1) as RecyclerView
    /**
     * Reads the adapter's model items rather than views, so rows that are not yet bound are
     * included too.
     */
    private val suggestions get() = (suggestionList.adapter as SuggestionsAdapter).items
    /**
     * Gives one view per laid-out child that contains the id. For example, rows(R.id.spinner)
     * yields only the header's spinner.
     */
    private fun rows(id: Int) = (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<View?>(id) }
    private fun titles() = rows(R.id.title).map { (it as TextView).text.toString() }
    /**
     * takeIf gives null until the titles match in order, which keeps waitFor polling.
     */
    private fun waitForTitles(vararg expected: String) = waitFor { titles().takeIf { it == expected.toList() } }

    /** The backend stand-in's catalogue items, which a case may change for its own run. */
    @Suppress("UNCHECKED_CAST")
    private fun serverItems() =
        BackendServer::class.java.getDeclaredField("items").apply { isAccessible = true }.get(server) as MutableList<MutableMap<String, Any>>
    private fun suggestionRow(test: (View) -> Boolean) =
        (0 until suggestionList.childCount).map { suggestionList.getChildAt(it) }.firstOrNull(test)
    private fun history() = App.app.appComponent.getCacheStore().getSearchHistory()

    private fun submit(query: String) {
        // Passing true submits the query, which also records it in the search history.
        field.setQuery(query, true)
    }

    @Test
    fun typedTextShowsSuggestionsAndHistory() {
        submit("watch")
        waitForTitles("Smart Watch Pro")
        submit("smart band")
        waitForTitles("Smart Band Lite")
        // Passing false changes the text without submitting, which brings up suggestions instead
        // of results.
        field.setQuery("smart", false)
        waitFor { suggestions.takeIf { rows -> rows.any { it is SearchSuggestionItemViewModel } } }
        // Of the two saved queries, only "smart band" is listed as history for the text "smart";
        // "watch" is not.
        assertEquals(listOf("smart band"), suggestions.filterIsInstance<SearchHistoryViewModel>().map { it.query })
        // Three server suggestions are expected for "smart", next to the history entry.
        assertEquals(3, suggestions.filterIsInstance<SearchSuggestionItemViewModel>().size)

        // a history entry's remove button forgets it
        waitFor { suggestionRow { it.findViewById<View?>(R.id.SUGGESTIONS_REMOVE_BUTTON) != null } }.findViewById<ImageView>(R.id.SUGGESTIONS_REMOVE_BUTTON).performClick()
        // The remove button sits on the history row, so removing "smart band" leaves only "watch".
        assertEquals(listOf("watch"), history())

        // an emptied field lists the whole history under "clear all"
        field.setQuery("", false)
        // An empty field lists the whole history with a clear-all row, and clicking it empties the
        // stored history.
        waitFor { suggestionRow { it.findViewById<View?>(R.id.CLEAR_ALL_TEXTVIEW) != null } }.findViewById<View>(R.id.CLEAR_ALL_TEXTVIEW).performClick()
        assertEquals(emptyList<String>(), history())
        // Retyping "smart" reloads the suggestions that the lamp step below needs.
        field.setQuery("smart", false)

        // a suggested text searches in its category
        val lampRow = waitFor { suggestionRow { it.findViewById<TextView?>(R.id.SUGGESTION_ACTIONABLE_TEXT)?.text == "smart lamp color" } }
        // The click goes to the row's constraint layout, which starts a search for the suggestion.
        lampRow.findViewById<View>(R.id.SUGGESTIONS_CONSTRAINT_LAYOUT).performClick()
        waitForTitles("Smart Lamp Color")
    }

    @Test
    fun submittedQueryPagesSortsAndNarrowsByCategory() {
        submit("smart")
        // page 1 holds two items; the next page is fetched as the rows show, and paging stops after the last page
        waitForTitles("Smart Watch Pro", "Smart Band Lite", "Smart Lamp Color")
        // The sleep and the recheck show that no fourth row is fetched once the last page has
        // loaded.
        Thread.sleep(300)
        assertEquals(listOf("Smart Watch Pro", "Smart Band Lite", "Smart Lamp Color"), waitFor { titles() })

        // Selecting index 2 sorts by lowest price, which reverses the three rows.
        rows(R.id.spinner).single().let { (it as Spinner).setSelection(2) } // LowestPrice
        waitForTitles("Smart Lamp Color", "Smart Band Lite", "Smart Watch Pro")

        // singleOrNull gives null while the category chips row is missing or duplicated, so the
        // wait continues.
        val chips = waitFor { rows(R.id.categorySelector).singleOrNull() }
        val watches = ArrayList<View>().also { chips.findViewsWithText(it, "Watches", View.FIND_VIEWS_WITH_TEXT) }
        // The Watches chip leaves two results, the band and the watch.
        watches.single().performClick()
        waitForTitles("Smart Band Lite", "Smart Watch Pro")
    }

    @Test
    fun suggestionInTheSecondCategoryOfTheQueryListsEachChipOnce() {
        val items = serverItems()
        // a watch sold among the phones, so "smart watch" spans Watches and then Phones
        val phoneWatch = LinkedHashMap(items.first { it["id"] == "2001" }).apply {
            put("id", "1004"); put("category_id", 1.0); put("nameeng", "Smart Watch"); put("namerus", "Умные часы"); put("tradecount", 500.0)
        }
        // The added item must be removed in finally, because the server item list is shared by
        // every test in the class.
        items.add(phoneWatch)
        try {
            submit("smart watch")
            waitForTitles("Smart Watch Pro", "Smart Watch")
            field.setQuery("smart watch", false)
            // The Phones suggestion is chosen so that the search runs in the second category of
            // the query.
            waitFor { suggestionRow { it.findViewById<TextView?>(R.id.CATEGORY_TEXT)?.text == "Phones" } }
                .findViewById<View>(R.id.SUGGESTIONS_CONSTRAINT_LAYOUT).performClick()
            waitForTitles("Smart Watch")
            val chips = rows(R.id.categorySelector).single()
            // Each category name must match exactly one chip view; the name is passed as the
            // assertion message.
            for (name in listOf("Phones", "Watches")) {
                assertEquals(name, 1, ArrayList<View>().also { chips.findViewsWithText(it, name, View.FIND_VIEWS_WITH_TEXT) }.size)
            }
        } finally {
            items.remove(phoneWatch)
        }
    }

    @Test
    fun backClosesTheSearchFieldAfterTheScreenIsRecreated() {
        // recreate() builds a new activity, so the tab is selected again and the fragment captured
        // again. Otherwise field and list would point at the destroyed views.
        activity = controller.recreate().get()
        activity.navigateTo(NavigationTab.SEARCH)
        fragment = waitFor { activity.supportFragmentManager.fragments.filterIsInstance<SearchFragment>().firstOrNull { it.view != null } }
        field.showSearch()
        submit("watch")
        waitForTitles("Smart Watch Pro")
        // Back is expected to close the search field and stay on the SEARCH tab, not leave it.
        activity.onBackPressed()
        assertEquals(NavigationTab.SEARCH, activity.currentTab)
        assertFalse(field.isSearchOpen())
    }

    @Test
    fun filterNarrowsAndResetRestores() {
        submit("smart")
        waitForTitles("Smart Watch Pro", "Smart Band Lite", "Smart Lamp Color")
        rows(R.id.filterButton).single().performClick()
        val dialog = waitFor { activity.supportFragmentManager.fragments.filterIsInstance<VelroRiaDialog>().firstOrNull { it.view != null } }
        // The start price is written straight into the dialog's filter model, and 12 excludes the
        // lamp.
        dialog.filter.startPrice = 12
        dialog.requireView().findViewById<View>(R.id.applyButton).performClick()
        waitForTitles("Smart Watch Pro", "Smart Band Lite")

        rows(R.id.filterButton).single().performClick()
        val again = waitFor { activity.supportFragmentManager.fragments.filterIsInstance<VelroRiaDialog>().firstOrNull { it.view != null } }
        // Reset on a newly opened dialog restores all three results.
        again.requireView().findViewById<View>(R.id.toolbarResetLayout).performClick()
        waitForTitles("Smart Watch Pro", "Smart Band Lite", "Smart Lamp Color")
    }

    @Test
    fun adultResultsAskForConfirmationOnce() {
        val items = serverItems()
        val lamp = items.first { it["id"] == "3002" }
        // Marking the lamp as adult makes its results ask for confirmation. The flag is reset in
        // finally so that other tests are unaffected.
        lamp["isAdult"] = true
        try {
            submit("lamp color")
            val prompt = waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
            prompt.findViewById<Button>(R.id.buttonYes).performClick()
            waitForTitles("Smart Lamp Color")
            assertTrue(App.app.appComponent.getPreferences().adultConfirmed)
            // After reset, getLatestDialog stays null unless a new dialog opens, so the later
            // assertNull shows that the stored confirmation suppressed a second prompt.
            ShadowDialog.reset()
            submit("smart lamp")
            waitForTitles("Smart Lamp Color")
            assertNull(ShadowDialog.getLatestDialog())
        } finally {
            lamp["isAdult"] = false
        }
    }

    @Test
    fun noResultsRowAndNoConnectionDialog() {
        submit("teapot")
        // The no-results row is the single view with searchNoResultsText, and it repeats the
        // query.
        val text = waitFor { rows(R.id.searchNoResultsText).singleOrNull() as TextView? }
        assertTrue(text.text.contains("teapot"))
        assertEquals(activity.getString(R.string.hot_not_found_description), dialogBody())

        ShadowDialog.reset()
        val connectivity = activity.getSystemService(ConnectivityManager::class.java)
        // Removing the active network makes the next submission show the no-internet dialog
        // instead of searching.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        submit("kettle")
        assertEquals(activity.getString(R.string.sales_no_internet_connection), dialogBody())
    }

    private fun dialogBody() =
        waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }.findViewById<TextView>(R.id.body).text.toString()

    @Test
    fun tappedResultOpensTheItem() {
        submit("watch")
        waitForTitles("Smart Watch Pro")
        // R.id.layout marks the clickable area of each result row, and only one row is expected.
        rows(R.id.layout).single().performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(ItemActivity::class.java.name, started.component!!.className)
    }
}
