package auth

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.text.Html
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import backend.BackendServer
import com.vk.api.sdk.VKAuthActivity
import com.zalridor.androidapp.App
import com.zalridor.androidapp.R
import com.zalridor.androidapp.view.auth.AuthActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URI
import java.net.URL

/**
 * The app with its graph only: App.onCreate's start-up (SDK set-up, WorkManager) is not ready
 * under Robolectric yet, so this starts what the auth screens use, the graph and the Facebook SDK.
 */
class GraphOnlyApp : App() {
    override fun onCreate() {
        App.app = this
        @Suppress("DEPRECATION") com.facebook.FacebookSdk.sdkInitialize(this)
        initAppComponent()
    }
}

/** The account jobs of AuthActivity and its screens against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = GraphOnlyApp::class)
class AuthFlowsTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private lateinit var server: BackendServer
    private val authManager get() = App.app.appComponent.getConfig()

    @Before fun startServer() {
        server = BackendServer.start(URI(context.getString(R.string.backend_url)).port)
    }

    @After fun stopServer() = BackendServer.stop()

    private fun idleUntil(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun Activity.view(id: Int): View = findViewById(id)
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    private fun Activity.click(id: Int) {
        view(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }
    private fun AuthActivity.top() = supportFragmentManager.findFragmentById(R.id.fragmentContainer)

    private fun post(path: String, json: String) {
        val c = URL(context.getString(R.string.backend_url) + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json")
        c.outputStream.use { it.write(json.toByteArray()) }
        check(c.responseCode == 200) { "$path answered ${c.responseCode}" }
        c.disconnect()
    }

    /** A registered account; confirmed unless told otherwise. */
    private fun account(email: String, password: String, confirm: Boolean = true) {
        post("v2/auth/email/register", """{"email":"$email","password":"$password","name":"Ann"}""")
        if (confirm) post("v2/auth/email/confirm", """{"secret":"${server.lastSecret(email)}"}""")
    }

    private fun open(intent: Intent = Intent(context, AuthActivity::class.java)) =
        Robolectric.buildActivity(AuthActivity::class.java, intent).setup().get()

    @Test fun signInOfflineShowsToastAndStartsNothing() {
        shadowOf(context.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val activity = open()
        activity.click(R.id.b_google)
        assertEquals(context.getString(R.string.auth_internet_connection_absent), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test fun registrationRefusesAFormThenRegistersThen409OpensEmailSignIn() {
        val activity = open()
        activity.click(R.id.b_registration)
        activity.type(R.id.editTextName, "Ann")
        activity.type(R.id.editTextEmail, "ann@mail.example")
        activity.type(R.id.editTextPassword, "secret123")
        activity.type(R.id.editTextPassword2, "secret124")
        activity.findViewById<CheckBox>(R.id.checkBox).isChecked = true
        activity.click(R.id.buttonRegister)
        assertEquals(context.getString(R.string.auth_create_warn_password_match), activity.text(R.id.textViewPassword2Warn))
        assertTrue(server.outbox.isEmpty())

        activity.type(R.id.editTextPassword2, "secret123")
        activity.click(R.id.buttonRegister)
        idleUntil("the confirm screen") { activity.top() is ConfirmEmailFragment }
        assertNotNull(server.lastSecret("ann@mail.example"))

        activity.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        activity.click(R.id.buttonRegister)
        val exists = Html.fromHtml(context.getString(R.string.auth_user_already_exist)).toString()
        idleUntil("the 409 message") { activity.text(R.id.textViewEmailWarn) == exists }
        activity.click(R.id.textViewEmailWarn)
        assertTrue(activity.top() is EmailSignInFragment)
        assertEquals("ann@mail.example", activity.text(R.id.editTextEmail))
    }

    @Test fun confirmationLinkSignsInAndShowsWelcome() {
        post("v2/auth/email/register", """{"email":"bob@mail.example","password":"secret123","name":"Bob"}""")
        val intent = Intent(context, AuthActivity::class.java)
            .putExtra(AuthActivity.EXTRA_SECRET, server.lastSecret("bob@mail.example"))
        val activity = open(intent)
        idleUntil("the welcome screen") { activity.top() is WelcomeFragment }
        assertTrue(authManager.isLoggedIn)
        assertEquals("bob@mail.example", authManager.user.email)
    }

    @Test fun emailSignInRefusesAWrongPasswordThenSignsIn() {
        account("cid@mail.example", "secret123")
        val activity = open()
        activity.click(R.id.b_email)
        activity.type(R.id.editTextEmail, "cid@mail.example")
        activity.type(R.id.editTextPassword, "wrong-password")
        activity.click(R.id.buttonSignIn)
        val wrong = context.getString(R.string.auth_wrong_credentials)
        idleUntil("the refusal") { activity.text(R.id.textViewPasswordWarn) == wrong }
        assertFalse(authManager.isLoggedIn)

        activity.type(R.id.editTextPassword, "secret123")
        activity.click(R.id.buttonSignIn)
        idleUntil("the sign-in") { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(authManager.isLoggedIn)
    }

    @Test fun passwordRestoreSendsTheRequestAndShowsSent() {
        account("dan@mail.example", "secret123")
        val activity = open()
        activity.click(R.id.b_email)
        activity.type(R.id.editTextEmail, "dan@mail.example")
        activity.click(R.id.textViewForgotPassword)
        assertTrue(activity.top() is RestorePasswordFragment)
        activity.click(R.id.buttonSend)
        assertEquals(View.VISIBLE, activity.view(R.id.doneContainer).visibility)
        idleUntil("the restore mail") { server.outbox.any { it["to"] == "dan@mail.example" && it["subject"]!!.contains("restore", true) } }
    }

    @Test fun vkSignInSendsTheTokenAndFinishesSignedIn() {
        val activity = open()
        activity.click(R.id.b_vk)
        val login = shadowOf(activity).nextStartedActivityForResult
        val vk = Robolectric.buildActivity(VKAuthActivity::class.java, login.intent).setup().get()
        shadowOf(activity).receiveResult(login.intent, shadowOf(vk).resultCode, shadowOf(vk).resultIntent)
        idleUntil("the sign-in") { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(authManager.isLoggedIn)
    }
}
