/*
 * Checks where StartActivity sends each kind of incoming intent: a shared text link, view links to
 * the app site, a custom-scheme link and a plain icon launch. route builds StartActivity on the
 * intent, requires it to finish and returns the intents it started, in order. assertScreens
 * compares their target classes to the expected list. Most tests also read extras, ItemSource
 * values, preferences or log lines the route left behind. The two shadows at the top apply only in
 * a test that names them in @Config.
 */
package start

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.tasks.Task
import com.zalridor.androidapp.App
import com.zalridor.androidapp.R
import com.zalridor.androidapp.util.Shop
import com.zalridor.androidapp.view.StartActivity
import com.zalridor.androidapp.view.auth.AuthActivity
import com.zalridor.androidapp.view.instruction.InstructionActivity
import com.zalridor.androidapp.view.item.ItemActivity
import com.zalridor.androidapp.view.item.ItemOrigin
import com.zalridor.androidapp.view.item.ItemSource
import com.zalridor.androidapp.view.navigation.NavigationActivity
import com.zalridor.androidapp.view.navigation.NavigationTab
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowLog
import shop.ShopServer
import config.AppConfig
import prefs.PrefKey

/**
 * Shadow that reports Play services as available for any context.
 */
@Implements(GoogleApiAvailability::class)
class ShadowPlayServicesPresent {
    @Implementation fun isGooglePlayServicesAvailable(context: Context) = ConnectionResult.SUCCESS
}

/**
 * Shadow that makes AppConfig.getFlag return no task at all, so a test can check that start-up
 * still navigates without one.
 */
@Implements(AppConfig::class)
class ShadowNoConfigTask {
    @Implementation fun getFlag(): Task<Boolean>? = null
}

/** Each way into the app through StartActivity, with the manifest's App started first. */
@RunWith(RobolectricTestRunner::class)
class StartRoutesTest {
    private lateinit var app: App

    @Before
    fun appStarted() {
        // The application Robolectric created from the manifest, cast to App for its data manager
        // and component.
        app = RuntimeEnvironment.getApplication() as App
    }

    /** Runs StartActivity on the intent; the activities it started, first one first. */
    private fun route(intent: Intent): List<Intent> {
        val start = Robolectric.buildActivity(StartActivity::class.java, intent).setup().get()
        val started = ArrayList<Intent>()
        // Robolectric returns the newest started intent first, so inserting each at index 0
        // rebuilds start order.
        while (true) started.add(0, shadowOf(start).nextStartedActivity ?: break)
        // Every route must close StartActivity itself.
        assertTrue(start.isFinishing)
        return started
    }

    /**
     * A started intent without a component maps to null and fails the comparison.
     */
    private fun assertScreens(started: List<Intent>, vararg screens: Class<out Activity>) =
        assertEquals(screens.map { it.name }, started.map { it.component?.className })

    private fun view(link: String) = Intent(Intent.ACTION_VIEW, Uri.parse(link))

    /**
     * Builds a plain-text share as another app sends one.
     */
    private fun share(text: String) =
        Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)

    @Test
    fun sharedShopLinkOpensTheItemOverTheMainScreen() {
        // The shared text holds a title, a link and a trailing line, and only the link is expected
        // to be used for routing.
        val started = route(share("Red Cotton Summer Dress | https://aliexpress.com/item/1005001.html\nsent from my phone"))
        assertScreens(started, NavigationActivity::class.java, ItemActivity::class.java)
        val item = started[1]
        // Source and origin travel as enum ordinals keyed by the enum class names. The -1 default
        // makes a missing extra fail.
        assertEquals(ItemSource.URL.ordinal, item.getIntExtra(ItemSource::class.java.name, -1))
        assertEquals(ItemOrigin.SHOP.ordinal, item.getIntExtra(ItemOrigin::class.java.name, -1))
        // The route fills the URL source with the marketplace recognised from the link, and uses
        // the link itself as both title and url.
        assertEquals(Shop.AliExpress, ItemSource.URL.marketplace)
        assertEquals("https://aliexpress.com/item/1005001.html", ItemSource.URL.title)
        assertEquals("https://aliexpress.com/item/1005001.html", ItemSource.URL.url)
        // The link is also stored as the data manager's current item. Routing clears FIRST_LAUNCH,
        // whose default here is true.
        assertEquals("https://aliexpress.com/item/1005001.html", app.dataManager.currentItem)
        assertFalse(app.appComponent.getPreferences().getBoolean(PrefKey.FIRST_LAUNCH, true))

        // The item screen reads the item out of the full link and shows it.
        app.appComponent.getPreferences().needShowingGdprPermissionScreen = false
        // The shop server answers the item screen's requests for the link.
        ShopServer.start()
        val screen = Robolectric.buildActivity(ItemActivity::class.java, item).setup().get()
        // Polls until the shown item has its extra info loaded. Then its id, the number from the
        // link's path, and the title are checked.
        idleUntil("the item") { screen.currentItem()?.isExtraInfoLoaded == true }
        assertEquals("1005001", screen.currentItem()!!.id)
        assertEquals("Red Cotton Summer Dress", screen.findViewById<TextView>(R.id.titleTextView).text.toString())
    }

    @Test
    fun unrecognisedSharedLinkOpensTheMainScreenAndReportsIt() {
        // A shared link that matches no known shop still opens the main screen.
        val started = route(share("look at https://example.org/thing"))
        assertScreens(started, NavigationActivity::class.java)
        // The rejected link is read back from the analytics log tag as an invalidLink event
        // carrying the url.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics")
            .any { it.msg == "invalidLink url=https://example.org/thing" })
    }

    @Test
    fun salesRouteOpensTheSalesTab() {
        app.appComponent.getPreferences().setBoolean(PrefKey.FIRST_LAUNCH, false)
        // With first launch already marked done, a deals link with route=sales becomes a single
        // main-screen intent flagged with EXTRA_OPEN_SALES.
        val started = route(view("https://zalridor.com/deals?route=sales"))
        assertScreens(started, NavigationActivity::class.java)
        assertTrue(started[0].getBooleanExtra(NavigationActivity.EXTRA_OPEN_SALES, false))
        val main = Robolectric.buildActivity(NavigationActivity::class.java, started[0]).setup().get()
        // Built from that intent, the main screen opens on the Sales tab, and its ViewPager2 page
        // equals the tab's index.
        assertEquals(NavigationTab.SALES, main.currentTab)
        assertEquals(NavigationTab.SALES.index, main.findViewById<ViewPager2>(R.id.viewPager).currentItem)
        // Back from another tab returns to Home before the app closes.
        main.onBackPressed()
        assertEquals(NavigationTab.HOME, main.currentTab)
        assertFalse(main.isFinishing)
    }

    @Test
    fun appSiteItemLinkOpensThatItem() {
        // An item link on the app site gives a LOCAL source with APPLINK origin. The number from
        // the path ends up in ItemSource.LOCAL.imageUrl.
        val started = route(view("https://zalridor.com/item/4000123?lang=en"))
        assertScreens(started, NavigationActivity::class.java, ItemActivity::class.java)
        assertEquals(ItemSource.LOCAL.ordinal, started[1].getIntExtra(ItemSource::class.java.name, -1))
        assertEquals(ItemOrigin.APPLINK.ordinal, started[1].getIntExtra(ItemOrigin::class.java.name, -1))
        assertEquals("4000123", ItemSource.LOCAL.imageUrl)
    }

    @Test
    fun confirmLinkWhileSignedOutOpensSignIn() {
        // With no user signed in, a confirm link stacks sign-in over the main screen and passes it
        // the secret query value under EXTRA_SECRET.
        val started = route(view("https://zalridor.com/confirm?secret=s3cr3t"))
        assertScreens(started, NavigationActivity::class.java, AuthActivity::class.java)
        assertEquals("s3cr3t", started[1].getStringExtra(AuthActivity.EXTRA_SECRET))
    }

    @Test
    fun appSchemeLinkGoesToTheInstallTracker() {
        // Only a stored value is checked for this link: its w parameter becomes the webmaster id
        // in preferences.
        route(view("zalridor://open?w=4242"))
        assertEquals("4242", app.appComponent.getPreferences().webmasterId)
    }

    @Test
    @Config(shadows = [ShadowPlayServicesPresent::class, ShadowNoConfigTask::class])
    fun iconLaunchWithPlayServicesAndNoConfigTaskStillNavigates() {
        // A launcher intent with Play services present and no config task must still start the
        // main screen with the instruction over it.
        val started = route(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))
        assertScreens(started, NavigationActivity::class.java, InstructionActivity::class.java)
    }
}
