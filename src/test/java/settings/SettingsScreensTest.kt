/*
 * Drives each screen reachable from Settings under Robolectric. Each test builds the activity,
 * clicks its views and reads back what Android recorded: started intents, finishing state,
 * fragments, dialogs and log lines. Tests share process-wide state through App.app. The clear-data
 * test uses the Room database behind it, and the consent test uses its preferences and data store.
 * Clicks that change fragments are followed by idle() so the change is visible before the next
 * assertion. Clicks that only start or finish an activity are checked at once.
 */
package settings

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.viewpager.widget.ViewPager
import android.widget.TextView
import com.zalridor.androidapp.data.source.local.room.RoomDb
import app.instruction.InstructionFragment
import app.analytics.events.AnalyticsEvent
import app.item.ItemData
import com.zalridor.androidapp.App
import com.zalridor.androidapp.R
import com.zalridor.androidapp.view.about.AboutActivity
import com.zalridor.androidapp.view.analyticsPermission.AnalyticsPermissionActivity
import com.zalridor.androidapp.view.cleardata.ClearDataActivity
import com.zalridor.androidapp.view.instruction.InstructionActivity
import com.zalridor.androidapp.view.navigation.NavigationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import java.util.Calendar
import java.util.concurrent.TimeUnit

/** The screens that Settings opens: support, about, instruction, clear data, and the consent screen. */
@RunWith(RobolectricTestRunner::class)
class SettingsScreensTest {

    /**
     * Runs every task already due on the main looper without moving its clock. Fragment changes
     * are committed through the looper, so the instruction test calls this after each click before
     * it looks at the fragments or pages.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun aboutOpensItsLinksAndShowsTheYear() {
        // setup() takes the activity through create, start, resume and visible, so its layout is
        // inflated and its views can be clicked.
        val activity = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        val year = Calendar.getInstance().get(Calendar.YEAR)
        assertTrue(activity.findViewById<TextView>(R.id.copyrightText).text.endsWith("-$year shop-tracker.example"))
        activity.findViewById<View>(R.id.tvSiteAbout).performClick()
        // nextStartedActivity removes and returns the latest intent the activity started. The site
        // row must hand the link to a viewer with ACTION_VIEW.
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://shop-tracker.example", opened.dataString)
        // The toolbar's left icon acts as back: clicking it finishes the activity.
        activity.findViewById<View>(R.id.toolbarLeftIconLayout).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun instructionWalksSixPagesThenOpensTheApp() {
        val activity = Robolectric.buildActivity(InstructionActivity::class.java).setup().get()
        // Start leaves the start page for the paged instruction, which is held in an
        // InstructionFragment.
        activity.findViewById<View>(R.id.buttonStart).performClick()
        idle()
        assertTrue(activity.supportFragmentManager.fragments.any { it is InstructionFragment })
        activity.findViewById<View>(R.id.buttonBack).performClick()
        idle()
        // Back on the first page returns to the start page.
        assertFalse(activity.supportFragmentManager.fragments.any { it is InstructionFragment })
        activity.findViewById<View>(R.id.buttonStart).performClick()
        idle()
        // Five Next presses move the pager from page 0 to page 5, the sixth and last page, and
        // none of them may finish the activity.
        repeat(5) { activity.findViewById<View>(R.id.buttonNext).performClick(); idle() }
        assertEquals(5, activity.findViewById<ViewPager>(R.id.viewPagerInstruction).currentItem)
        assertFalse(activity.isFinishing)
        // A sixth Next on the last page ends the walk: the activity finishes and starts the main
        // navigation screen.
        activity.findViewById<View>(R.id.buttonNext).performClick()
        assertTrue(activity.isFinishing)
        assertEquals(NavigationActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun instructionCancelIsReportedAndOpensTheApp() {
        val activity = Robolectric.buildActivity(InstructionActivity::class.java).setup().get()
        // Cancel skips the walk from the start page with no idle, since finishing and starting an
        // activity are recorded during the click.
        activity.findViewById<View>(R.id.buttonCancel).performClick()
        assertTrue(activity.isFinishing)
        assertEquals(NavigationActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // The cancel is checked through the log: the metrics library's tag must hold a line ending
        // with the boarding_cancelled event name.
        assertTrue(ShadowLog.getLogsForTag("AppMetrica").any { it.msg.endsWith("boarding_cancelled") })
    }

    @Test
    fun clearDataDeletesTheSavedNonFavouriteItems() {
        // Rows go straight into the app's Room database through the DAO before the screen is
        // built, so the count it shows on create includes them.
        val dao = RoomDb.getRoomDbInstance(App.app).itemAliDao()
        // Two non-favourite items and one favourite are inserted, so the counting and deleting of
        // non-favourites can be told apart.
        for ((id, fav) in listOf("1" to false, "2" to false, "3" to true)) dao.insertOne(ItemData().apply { itemId = id; this.fav = fav })
        val activity = Robolectric.buildActivity(ClearDataActivity::class.java).setup().get()
        val desc = activity.findViewById<TextView>(R.id.clearHistoryDescTextView)
        // The description counts only deletable items: ids 1 and 2, not the favourite 3, so it
        // ends with 2 items. The text itself is passed as the failure message.
        assertTrue(desc.text.toString(), desc.text.endsWith("2 items"))
        activity.findViewById<View>(R.id.clearHistoryButton).performClick()
        // The clear button only opens a confirmation dialog. The deletion happens on its Yes
        // button, which is found in the latest dialog Robolectric recorded.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.buttonYes).performClick()
        // After deleting, the activity sets result code 1000 for its caller.
        assertEquals(1000, shadowOf(activity).resultCode)
        // Only the favourite id 3 remains in the table. The same description view is updated in
        // place to 0 items.
        assertEquals(listOf("3"), dao.getAllProducts().map { it.itemId })
        assertTrue(desc.text.toString(), desc.text.endsWith("0 items"))
    }

    /**
     * Runs under a German locale for Germany. With it, the app asks for the consent screen before
     * any answer is stored, as the first assertion checks.
     */
    @Test
    @Config(qualifiers = "de-rDE")
    fun consentScreenStoresTheAnswerAndStartsTheStatistics() {
        // This is the app-wide preferences object, so answers written by the consent screen are
        // read back here directly.
        val prefs = App.app.appComponent.getPreferences()
        // Whether an event reported now is sent (the metrics stand-in marks kept-back events).
        fun sending(): Boolean {
            App.app.appComponent.getDataStore().reportYandexEvent(AnalyticsEvent.gdprRequest)
            // Only the newest line on the metrics tag is read, so each call judges the event it
            // just reported.
            return !ShadowLog.getLogsForTag("AppMetrica").last().msg.startsWith("(not sent)")
        }
        assertTrue(prefs.needShowingGdprPermissionScreen)
        val declined = Robolectric.buildActivity(AnalyticsPermissionActivity::class.java).setup().get()
        // Closing without confirming still counts as an answer. The screen is not asked for again,
        // the permission stays off and reported events are held back.
        declined.findViewById<View>(R.id.closeButton).performClick()
        assertTrue(declined.isFinishing)
        assertFalse(prefs.needShowingGdprPermissionScreen)
        assertFalse(prefs.havePermissionToCollectUserInfo)
        assertFalse(sending())
        val accepted = Robolectric.buildActivity(AnalyticsPermissionActivity::class.java).setup().get()
        // A fresh screen then confirms: the stored permission turns on, and an event reported
        // afterwards is sent without any restart.
        accepted.findViewById<View>(R.id.tvConfirm).performClick()
        assertTrue(accepted.isFinishing)
        assertTrue(prefs.havePermissionToCollectUserInfo)
        assertTrue(sending())
    }
}
