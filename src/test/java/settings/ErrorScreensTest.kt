/*
 * Opens ItemActivity for a URL-sourced AliExpress item while the connectivity shadow reports no
 * network, then checks the retry loop and the shop error that follows. The GDPR screen flag is
 * cleared first so that the activity goes straight to loading. ItemSource.URL and ItemOrigin.SHOP
 * are shared enum instances set up in place, and the intent carries only their ordinals. Restoring
 * the saved network info lets the activity rebuild itself, and the test then reads the error
 * fragment's texts and follows its back-to-shop button.
 */
package settings

import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.zalridor.androidapp.App
import com.zalridor.androidapp.R
import com.zalridor.androidapp.util.Shop
import com.zalridor.androidapp.view.item.ItemActivity
import com.zalridor.androidapp.view.item.ItemOrigin
import com.zalridor.androidapp.view.item.ItemSource
import error.ErrorSomethingWrongFragment
import error.InternetErrorFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit
import start.idleUntil

/** The item screen's error screens: no internet (retry until online), then "can't check this product". */
@RunWith(RobolectricTestRunner::class)
class ErrorScreensTest {
    @Test
    fun offlineLinkRetriesUntilOnlineThenTheShopErrorLeadsBackToTheShop() {
        App.app.appComponent.getPreferences().needShowingGdprPermissionScreen = false
        val connectivity = App.app.getSystemService(ConnectivityManager::class.java)
        val network = connectivity.activeNetworkInfo
        shadowOf(connectivity).setActiveNetworkInfo(null)
        // The link is stored in title while url is null, so only that text identifies the item.
        val source = ItemSource.URL.apply { marketplace = Shop.AliExpress; title = "https://aliexpress.com/item/404404404.html"; url = null }
        val intent = Intent(App.app, ItemActivity::class.java).putExtra(ItemSource::class.java.name, source.ordinal)
            .putExtra(ItemOrigin::class.java.name, ItemOrigin.SHOP.apply { enabled = true }.ordinal)
        val controller = Robolectric.buildActivity(ItemActivity::class.java, intent).setup()
        val offline = controller.get()
        idleUntil { offline.supportFragmentManager.findFragmentByTag("INTERNET_ERROR_FRAGMENT") is InternetErrorFragment }

        offline.findViewById<View>(R.id.btn_retry).performClick()
        // A retry shows the connecting title before it checks the network again.
        assertEquals(offline.getString(R.string.connecting), offline.findViewById<TextView>(R.id.tv_title).text.toString())
        // Twenty rounds each advance the looper clock by 500 ms and sleep 20 ms, about ten
        // simulated seconds of offline retries.
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS); Thread.sleep(20) }
        assertSame(offline, controller.get()) // still offline: the screen stays and checks again
        shadowOf(connectivity).setActiveNetworkInfo(network)
        // An identity comparison detects the rebuilt activity instance.
        idleUntil { controller.get() !== offline } // online: the screen is rebuilt and loads again

        // The shop does not know the item: "can't check this product" with the way back to the shop.
        val online = controller.get()
        idleUntil { online.supportFragmentManager.findFragmentByTag("ERROR_FRAGMENT") is ErrorSomethingWrongFragment }
        assertEquals(online.getString(R.string.error_cant_check_product2_1, "AliExpress™"), online.findViewById<TextView>(R.id.textViewError1).text.toString())
        assertEquals(online.getString(R.string.error_cant_check_product2_3), online.findViewById<TextView>(R.id.textViewExtension).text.toString())
        val back = online.findViewById<View>(R.id.btnGoBackToShop)
        assertEquals(View.VISIBLE, back.visibility)
        back.performClick()
        // The start may be recorded on the application or on the activity, depending on which
        // context launched it, so both shadows are checked.
        val opened = shadowOf(App.app).nextStartedActivity ?: shadowOf(online).nextStartedActivity
        // The data string is used as the assertion message, so a failure shows the URL that was
        // actually opened.
        assertTrue(opened.dataString, opened.dataString!!.contains("aliexpress.com"))
    }
}
