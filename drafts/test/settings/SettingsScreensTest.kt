package settings

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.zalridor.androidapp.data.source.local.room.RoomDb
import app.instruction.InstructionFragment
import app.item.ItemData
import app.support.SupportDoneFragment
import backend.BackendServer
import com.zalridor.androidapp.App
import com.zalridor.androidapp.R
import com.zalridor.androidapp.view.about.AboutActivity
import com.zalridor.androidapp.view.analyticsPermission.AnalyticsPermissionActivity
import com.zalridor.androidapp.view.cleardata.ClearDataActivity
import com.zalridor.androidapp.view.instruction.InstructionActivity
import com.zalridor.androidapp.view.navigation.NavigationActivity
import com.zalridor.androidapp.view.support.SupportActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar
import java.util.concurrent.TimeUnit

/** The screens that Settings opens: support, about, instruction, clear data, and the consent screen. */
@RunWith(RobolectricTestRunner::class)
class SettingsScreensTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun supportChecksTheFormAndSendsTheMessageToTheBackend() {
        val server = BackendServer.start(8090)
        try {
            val activity = Robolectric.buildActivity(SupportActivity::class.java).setup().get()
            activity.findViewById<LinearLayout>(R.id.subjectsLayout).getChildAt(0).performClick()
            idle()
            val email = activity.findViewById<EditText>(R.id.editTextEmail)
            val message = activity.findViewById<EditText>(R.id.editTextMessage)
            val send = activity.findViewById<View>(R.id.buttonSend)
            fun warn(id: Int) = activity.findViewById<TextView>(id).let { if (it.visibility == View.VISIBLE) it.text.toString() else null }
            send.performClick()
            assertEquals(activity.getString(R.string.auth_warn_empty_email), warn(R.id.textViewEmailWarn))
            email.setText("vera@example")
            send.performClick()
            assertEquals(activity.getString(R.string.auth_invalid_email), warn(R.id.textViewEmailWarn))
            email.setText("vera@example.com")
            send.performClick()
            assertEquals(activity.getString(R.string.support_message_placeholder), warn(R.id.textViewMessageWarn))
            assertTrue(server.outbox.isEmpty())
            message.setText("Prices do not load")
            send.performClick()
            idle()
            assertTrue(activity.supportFragmentManager.fragments.any { it is SupportDoneFragment })
            val end = System.currentTimeMillis() + 20000
            while (server.outbox.isEmpty() && System.currentTimeMillis() < end) Thread.sleep(50)
            val mail = server.outbox.single()
            assertEquals("vera@example.com", mail["to"])
            assertEquals("Android. Приложение не работает", mail["subject"])
            assertTrue(mail["text"]!!.startsWith("Prices do not load User Info: "))
            activity.findViewById<View>(R.id.buttonChat).performClick()
            assertTrue(activity.isFinishing)
        } finally {
            BackendServer.stop()
        }
    }

    @Test
    fun aboutOpensItsLinksAndShowsTheYear() {
        val activity = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        val year = Calendar.getInstance().get(Calendar.YEAR)
        assertTrue(activity.findViewById<TextView>(R.id.copyrightText).text.endsWith("-$year shop-tracker.example"))
        activity.findViewById<View>(R.id.tvSiteAbout).performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://shop-tracker.example", opened.dataString)
        activity.findViewById<View>(R.id.toolbarLeftIconLayout).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun instructionWalksSixPagesThenOpensTheApp() {
        val activity = Robolectric.buildActivity(InstructionActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.buttonStart).performClick()
        idle()
        assertTrue(activity.supportFragmentManager.fragments.any { it is InstructionFragment })
        activity.findViewById<View>(R.id.buttonBack).performClick()
        idle()
        // Back on the first page returns to the start page.
        assertFalse(activity.supportFragmentManager.fragments.any { it is InstructionFragment })
        activity.findViewById<View>(R.id.buttonStart).performClick()
        idle()
        repeat(5) { activity.findViewById<View>(R.id.buttonNext).performClick(); idle() }
        assertEquals(activity.getString(R.string.button_got_it), activity.findViewById<Button>(R.id.buttonNext).text.toString())
        assertFalse(activity.isFinishing)
        activity.findViewById<View>(R.id.buttonNext).performClick()
        assertTrue(activity.isFinishing)
        assertEquals(NavigationActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun clearDataDeletesTheSavedNonFavouriteItems() {
        val dao = RoomDb.getRoomDbInstance(App.app).itemAliDao()
        for ((id, fav) in listOf("1" to false, "2" to false, "3" to true)) dao.insertOne(ItemData().apply { itemId = id; this.fav = fav })
        val activity = Robolectric.buildActivity(ClearDataActivity::class.java).setup().get()
        val desc = activity.findViewById<TextView>(R.id.clearHistoryDescTextView)
        assertTrue(desc.text.toString(), desc.text.endsWith("2 items"))
        activity.findViewById<View>(R.id.clearHistoryButton).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.buttonYes).performClick()
        assertEquals(1000, shadowOf(activity).resultCode)
        assertEquals(listOf("3"), dao.getAllProducts().map { it.itemId })
        assertTrue(desc.text.endsWith("0"))
    }

    @Test
    fun consentScreenStoresTheAnswer() {
        val prefs = App.app.appComponent.getPreferences()
        val declined = Robolectric.buildActivity(AnalyticsPermissionActivity::class.java).setup().get()
        declined.findViewById<View>(R.id.closeButton).performClick()
        assertTrue(declined.isFinishing)
        assertFalse(prefs.needShowingGdprPermissionScreen)
        assertFalse(prefs.havePermissionToCollectUserInfo)
        val accepted = Robolectric.buildActivity(AnalyticsPermissionActivity::class.java).setup().get()
        accepted.findViewById<View>(R.id.tvConfirm).performClick()
        assertTrue(accepted.isFinishing)
        assertTrue(prefs.havePermissionToCollectUserInfo)
    }
}
