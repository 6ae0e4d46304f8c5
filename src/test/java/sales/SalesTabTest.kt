/*
 * Drives the Sales tab of NavigationActivity under Robolectric against a BackendServer that the
 * companion starts once on port 8090 for the whole class. Each test opens the activity through
 * openSales and finds its single SalesFragment. It reads the pager's page fragments through the
 * child fragment manager by their "f<position>" tags and collects deal rows from whichever
 * RecyclerView children are laid out. Deals arrive asynchronously, so title checks poll through
 * idleUntil. Filter changes go through the VelroRiaDialog found under its class-name tag, and
 * messages are read from ShadowDialog's latest showing dialog.
 */
package sales

import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import app.velroria.VelroRiaDialog
import backend.BackendServer
import com.zalridor.androidapp.App
import com.zalridor.androidapp.R
import com.zalridor.androidapp.view.custom.CustomRatingSelector
import com.zalridor.androidapp.view.custom.OnItemClickSpinner
import com.zalridor.androidapp.view.item.ItemActivity
import com.zalridor.androidapp.view.item.ItemOrigin
import com.zalridor.androidapp.view.item.ItemSource
import com.zalridor.androidapp.view.navigation.NavigationActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import start.ShadowAppStart
import java.time.Duration

/** The Sales tab of the main screen against the backend stand-in (deals of rating >= 4 by default). */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class, shadows = [ShadowAppStart::class], qualifiers = "w400dp-h1600dp")
class SalesTabTest {
    companion object {
        /**
         * One server serves every test in the class, so the deals each test expects come from the
         * same catalogue.
         */
        @BeforeClass @JvmStatic fun start() { BackendServer.start(8090) }
        @AfterClass @JvmStatic fun stop() = BackendServer.stop()
        /**
         * The Gadgets page titles in their default order, joined by commas exactly as titles()
         * builds them. The sort and filter checks compare against a reordering and a subset of
         * this list.
         */
        const val GADGETS_BY_ORDERS = "Smart Watch Pro,Phone A 64GB,Smart Band Lite,Phone A 64GB case set"
    }

    /**
     * Both properties are set only by openSales, so every test must call it before touching views
     * or pages.
     */
    private lateinit var activity: NavigationActivity
    private lateinit var sales: app.sales.SalesFragment

    /**
     * Each wait carries a label naming the awaited state and always passes 20 as the shared limit
     * argument.
     */
    private fun idleUntil(what: String, done: () -> Boolean) = start.idleUntil(what, 20, done)

    private fun openSales() {
        // setup() takes the activity through create, start and resume, and the EXTRA_OPEN_SALES
        // flag asks it to open on the Sales tab.
        activity = Robolectric.buildActivity(NavigationActivity::class.java,
            Intent().putExtra(NavigationActivity.EXTRA_OPEN_SALES, true)).setup().get()
        // single() throws if the fragment manager holds no SalesFragment or more than one.
        sales = activity.supportFragmentManager.fragments.filterIsInstance<app.sales.SalesFragment>().single()
    }

    private fun <T : View> view(id: Int): T = sales.requireView().findViewById(id)
    /**
     * ViewPager2's FragmentStateAdapter tags page fragments "f" plus the item id, and this lookup
     * treats that id as the position. The result is null until the page has been created.
     */
    private fun page(i: Int) = sales.childFragmentManager.findFragmentByTag("f$i") as SalesFragment?
    private fun rows(i: Int): List<View> {
        // An absent page or view yields no rows, so titles() gives an empty string and waits keep
        // polling instead of failing.
        val list = page(i)?.view?.findViewById<RecyclerView>(R.id.recyclerView) ?: return emptyList()
        // Only children holding an R.id.title view count as deal rows; any other child of the list
        // is dropped.
        return (0 until list.childCount).map { list.getChildAt(it) }.filter { it.findViewById<View>(R.id.title) != null }
    }
    /**
     * For example, two loaded rows on page 1 give "Desk Lamp LED,Smart Lamp Color".
     */
    private fun titles(i: Int) = rows(i).joinToString(",") { it.findViewById<TextView>(R.id.title).text }
    private fun awaitTitles(i: Int, expected: String) = idleUntil("page $i: $expected") { titles(i) == expected }
    private fun chips() = view<RecyclerView>(R.id.categoriesRecyclerView).let { c -> (0 until c.childCount).map { (c.getChildAt(it) as TextView).text.toString() } }

    /**
     * Maps each chip's text color to whichever of white or black_01 resolves to it. first() throws
     * if a chip shows neither color, which fails the test.
     */
    private fun chipColors() = view<RecyclerView>(R.id.categoriesRecyclerView).let { c ->
        (0 until c.childCount).map { i -> listOf(R.color.white, R.color.black_01).first { activity.getColor(it) == (c.getChildAt(i) as TextView).currentTextColor } }
    }

    /**
     * Clicks the filter icon, then waits until the dialog fragment has created its view, because
     * callers look up children in it right away.
     */
    private fun filterDialog(): VelroRiaDialog {
        view<ImageView>(R.id.filterButton).performClick()
        idleUntil("filter dialog") { activity.supportFragmentManager.findFragmentByTag(VelroRiaDialog::class.java.name)?.view != null }
        return activity.supportFragmentManager.findFragmentByTag(VelroRiaDialog::class.java.name) as VelroRiaDialog
    }

    /**
     * Gives null when no dialog exists or the latest one is no longer showing, so a poll on it
     * simply keeps waiting.
     */
    private fun dialogBody() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<TextView>(R.id.body)?.text?.toString()

    @Test
    fun openingShowsTheHotCategoriesAndTheirDeals() {
        openSales()
        // A prefix match lets the check pass once the first two rows are bound, even if later rows
        // are still missing.
        idleUntil("first deals") { titles(0).startsWith("Smart Watch Pro,Phone A 64GB") }
        assertEquals(2, chips().size)
        // Only the endings are compared, which allows chip text to carry something before the
        // category name.
        assertTrue(chips()[0].endsWith("Gadgets") && chips()[1].endsWith("Home"))
        val first = rows(0)[0]
        assertEquals("98%", first.findViewById<TextView>(R.id.sellerPercent).text.toString())
        // The price-change label of the first deal is expected to begin with a minus sign.
        assertTrue(first.findViewById<TextView>(R.id.priceChangeDescription).text.startsWith("-"))
    }

    @Test
    fun chipsMoveThePagerAndPagesLoadUntilTheLast() {
        openSales()
        awaitTitles(0, GADGETS_BY_ORDERS)
        // Clicking the second chip is expected to move the pager, which the page-1 titles and
        // currentItem then confirm.
        view<RecyclerView>(R.id.categoriesRecyclerView).getChildAt(1).performClick()
        awaitTitles(1, "Desk Lamp LED,Smart Lamp Color")
        assertEquals(1, view<ViewPager2>(R.id.viewPager).currentItem)
        // Advancing the main looper clock by a second runs delayed work posted by the page change
        // before the chip colors are read. After this, the chip of the current page is white and
        // the other is black_01.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(listOf(R.color.black_01, R.color.white), chipColors())
        // false switches pages without smooth scrolling.
        view<ViewPager2>(R.id.viewPager).setCurrentItem(0, false)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(listOf(R.color.white, R.color.black_01), chipColors())
        // Page 0 still holds its rows after the return, so the titles are compared at once without
        // waiting.
        assertEquals(GADGETS_BY_ORDERS, titles(0))
    }

    @Test
    fun sortFilterAndResetReloadTheCurrentPage() {
        openSales()
        awaitTitles(0, GADGETS_BY_ORDERS)
        val sort = view<OnItemClickSpinner>(R.id.sortTypeSpinner)
        // A touch event reaches the spinner first, as a user's tap would, and position 1 is then
        // delivered directly as the selection.
        sort.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0f, 0f, 0))
        sort.onItemSelected(sort, null, 1, 1L)
        // The sorted order of the same four Gadgets deals.
        awaitTitles(0, "Smart Band Lite,Smart Watch Pro,Phone A 64GB,Phone A 64GB case set")

        val dialog = filterDialog()
        // Setting the end price to 100 through the field's listener leaves three deals, which
        // drops the case set.
        dialog.requireView().findViewById<com.zalridor.androidapp.view.custom.filter.FilterEditText>(R.id.endPriceEditText)
            .selectionListener!!.onValueSelected(100)
        dialog.requireView().findViewById<View>(R.id.applyButton).performClick()
        awaitTitles(0, "Smart Band Lite,Smart Watch Pro,Phone A 64GB")
        // While a filter is active, the filter icon is built from ic_hot_filter_on, which
        // Robolectric records as createdFromResId.
        assertEquals(R.drawable.ic_hot_filter_on, shadowOf(view<ImageView>(R.id.filterButton).drawable).createdFromResId)

        // Reset is pressed on a newly opened dialog, and it restores both the four deals and the
        // off icon.
        filterDialog().requireView().findViewById<View>(R.id.toolbarResetLayout).performClick()
        awaitTitles(0, "Smart Band Lite,Smart Watch Pro,Phone A 64GB,Phone A 64GB case set")
        assertEquals(R.drawable.ic_hot_filter_off, shadowOf(view<ImageView>(R.id.filterButton).drawable).createdFromResId)
    }

    @Test
    fun noConnectionNoDealsAndPullToRefresh() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        // The current network info is saved so that it can be restored further down, after the
        // offline start.
        val network = connectivity.activeNetworkInfo
        shadowOf(connectivity).setActiveNetworkInfo(null)
        openSales()
        // With no active network, opening the tab shows the no-internet dialog instead of loading
        // deals.
        idleUntil("no-internet dialog") { dialogBody() == activity.getString(R.string.sales_no_internet_connection) }
        ShadowDialog.getLatestDialog().dismiss()

        shadowOf(connectivity).setActiveNetworkInfo(network)
        // The refresh listener is read from SwipeRefreshLayout's private mListener field and
        // called directly, which has the same effect as a pull gesture. This depends on that
        // internal field name.
        val refresh = view<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        awaitTitles(0, GADGETS_BY_ORDERS)

        val dialog = filterDialog()
        // A rating of 5 matches no Gadgets deal. That empty result produces both the not-found
        // dialog and the page's no-results text, which names the category.
        dialog.requireView().findViewById<CustomRatingSelector>(R.id.ratingSelector).setRating(5)
        dialog.requireView().findViewById<View>(R.id.applyButton).performClick()
        idleUntil("not-found dialog") { dialogBody() == activity.getString(R.string.hot_not_found_description) }
        val text = page(0)!!.requireView().findViewById<TextView>(R.id.salesNoResultsText)
        assertEquals(View.VISIBLE, text.visibility)
        assertEquals(activity.getString(R.string.sales_no_results_filter_description, "Gadgets"), text.text.toString())
    }

    @Test
    fun aDealOpensTheItemScreen() {
        openSales()
        idleUntil("first deals") { titles(0).startsWith("Smart Watch Pro") }
        rows(0)[0].performClick()
        val intent = shadowOf(activity).nextStartedActivity
        // Every extra is an enum ordinal stored under the enum's class name.
        assertEquals(ItemActivity::class.java.name, intent.component?.className)
        assertEquals(ItemOrigin.SALES.ordinal, intent.getIntExtra(ItemOrigin::class.java.name, -1))
        assertEquals(ItemSource.LOCAL.ordinal, intent.getIntExtra(ItemSource::class.java.name, -1))
        // ItemSource.LOCAL is a single shared enum instance, so a value stored on it while opening
        // the deal can still be read here.
        assertEquals("2001", ItemSource.LOCAL.imageUrl)
    }
}
