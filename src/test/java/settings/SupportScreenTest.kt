/*
 * Fills in the support form of a signed-in user and follows the message to a local backend server,
 * which records each mail in its outbox. The server is started inside the test and stopped in
 * finally, so the port is freed whether the assertions pass or fail. Pressing send with a missing
 * or bad field must show the matching warning and send nothing. Only a full form switches to the
 * done fragment and produces exactly one mail, whose fields are then checked.
 */
package settings

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import app.auth.LoginProvider
import app.support.SupportDoneFragment
import backend.BackendServer
import com.zalridor.androidapp.App
import com.zalridor.androidapp.R
import com.zalridor.androidapp.model.AuthUserBuilder
import com.zalridor.androidapp.view.support.SupportActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Support: subject, form checks, and the mail the backend stand-in receives. */
@RunWith(RobolectricTestRunner::class)
class SupportScreenTest {
    /**
     * Runs the tasks already due on the main looper, after clicks that change fragments.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun supportChecksTheFormAndSendsTheMessageToTheBackend() {
        val server = BackendServer.start(8090)
        try {
            // A signed-in user: the mail says so, without the session token.
            val user = AuthUserBuilder(LoginProvider.GOOGLE, "vera@example.com").build()
            // The session token returned by authUser through getFeatureFlags is later checked to
            // be absent from the mail.
            val token = App.app.appComponent.getFeatureFlags().authUser(user, "vera").blockingGet()
            App.app.appComponent.getConfig().login(user, token)
            val activity = Robolectric.buildActivity(SupportActivity::class.java).setup().get()
            // Picking the first subject opens the form, and this choice decides the subject line
            // the mail carries.
            activity.findViewById<LinearLayout>(R.id.subjectsLayout).getChildAt(0).performClick()
            idle()
            val email = activity.findViewById<EditText>(R.id.editTextEmail)
            val message = activity.findViewById<EditText>(R.id.editTextMessage)
            val send = activity.findViewById<View>(R.id.buttonSend)
            // Returns a warning's text only while it is visible and null otherwise, so each
            // assertion also checks that the warning is shown.
            fun warn(id: Int) = activity.findViewById<TextView>(id).let { if (it.visibility == View.VISIBLE) it.text.toString() else null }
            send.performClick()
            // The checks go in order: an empty email first, then an address the app rejects as
            // invalid, then an empty message, whose warning uses the message placeholder text.
            assertEquals(activity.getString(R.string.auth_warn_empty_email), warn(R.id.textViewEmailWarn))
            email.setText("vera@example")
            send.performClick()
            assertEquals(activity.getString(R.string.auth_invalid_email), warn(R.id.textViewEmailWarn))
            email.setText("vera@example.com")
            send.performClick()
            assertEquals(activity.getString(R.string.support_message_placeholder), warn(R.id.textViewMessageWarn))
            // None of the failed sends reached the server.
            assertTrue(server.outbox.isEmpty())
            message.setText("Prices do not load")
            send.performClick()
            idle()
            assertTrue(activity.supportFragmentManager.fragments.any { it is SupportDoneFragment })
            // The mail arrives after the click returns, so the outbox is polled in real time for
            // up to a minute before single() demands exactly one message.
            val end = System.currentTimeMillis() + 60_000
            while (server.outbox.isEmpty() && System.currentTimeMillis() < end) Thread.sleep(50)
            val mail = server.outbox.single()
            assertEquals("vera@example.com", mail["from"])
            // Choosing the first subject row gives this fixed subject line.
            assertEquals("Android. Приложение не работает", mail["subject"])
            // The body starts with the typed message, followed by a User Info section that says
            // the user is logged in but leaves out the session token.
            assertTrue(mail["text"]!!.startsWith("Prices do not load User Info: "))
            assertFalse(mail["text"]!!.contains(token))
            assertTrue(mail["text"]!!.contains("Logged in"))
            // The chat button on the done screen closes the support activity.
            activity.findViewById<View>(R.id.buttonChat).performClick()
            assertTrue(activity.isFinishing)
        } finally {
            BackendServer.stop()
        }
    }
}
