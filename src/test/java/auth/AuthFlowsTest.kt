/*
 * Drives AuthActivity and NavigationActivity with the app's real component. Before each test a
 * BackendServer starts on the port of the backend_url resource, so the app's own calls reach it,
 * and it stops after each test. Helpers find, type and click views, idling the main looper after
 * every click. account registers, and optionally confirms, through direct HTTP posts. Social
 * sign-ins hand the activity the result intents that the VK, Facebook and Google SDKs would
 * return. Tests then wait with idleUntil for replies that arrive off the main thread, checking
 * screens, the stored sign-in state, and the push tokens and mail the server recorded.
 */
package auth

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.os.Parcelable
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
import com.zalridor.androidapp.view.navigation.NavigationActivity
import com.zalridor.androidapp.view.navigation.NavigationTab
import com.facebook.AccessToken
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.Status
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URI
import java.net.URL
import java.time.Duration

/** The account jobs of AuthActivity and its screens, from the manifest's App, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class AuthFlowsTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private lateinit var server: BackendServer
    /**
     * Read through App on every use, so each check sees the current sign-in state.
     */
    private val authManager get() = App.app.appComponent.getConfig()
    /**
     * !! fails the test if no push token is stored in the preferences.
     */
    private val pushToken get() = App.app.appComponent.getPreferences().fcmToken!!

    @Before fun startServer() {
        // The port comes from the same resource the app builds its API address from.
        server = BackendServer.start(URI(context.getString(R.string.backend_url)).port)
    }

    @After fun stopServer() = BackendServer.stop()

    private fun idleUntil(what: String, done: () -> Boolean) = start.idleUntil(what, 0, done)

    private fun Activity.view(id: Int): View = findViewById(id)
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    private fun Activity.click(id: Int) {
        view(id).performClick()
        // Idling after the click runs the work it posted, such as fragment transactions, before
        // the next step looks at the screen.
        shadowOf(Looper.getMainLooper()).idle()
    }
    private fun AuthActivity.top() = supportFragmentManager.findFragmentById(R.id.fragmentContainer)

    private fun post(path: String, json: String) {
        val c = URL(context.getString(R.string.backend_url) + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json")
        c.outputStream.use { it.write(json.toByteArray()) }
        // A refused call stops the test here, naming the path and status.
        check(c.responseCode == 200) { "$path answered ${c.responseCode}" }
        c.disconnect()
    }

    /** A registered account; confirmed unless told otherwise. */
    private fun account(email: String, password: String, confirm: Boolean = true) {
        post("v2/auth/email/register", """{"email":"$email","password":"$password","name":"Ann"}""")
        // The confirmation uses the secret the server recorded for that address.
        if (confirm) post("v2/auth/email/confirm", """{"secret":"${server.lastSecret(email)}"}""")
    }

    private fun open(intent: Intent = Intent(context, AuthActivity::class.java)) =
        Robolectric.buildActivity(AuthActivity::class.java, intent).setup().get()

    @Test fun signInOfflineShowsToastAndStartsNothing() {
        // With no active network info the app sees no connection.
        shadowOf(context.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val activity = open()
        activity.click(R.id.b_google)
        assertEquals(context.getString(R.string.auth_internet_connection_absent), ShadowToast.getTextOfLatestToast())
        // No activity is started, so no sign-in screen was opened.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    private fun AuthActivity.fillRegistration(password2: String) {
        click(R.id.b_registration)
        type(R.id.editTextName, "Ann")
        type(R.id.editTextEmail, "ann@mail.example")
        type(R.id.editTextPassword, "secret123")
        type(R.id.editTextPassword2, password2)
        // The checkbox is ticked so that, in the first test, only the password mismatch can refuse
        // the form.
        findViewById<CheckBox>(R.id.checkBox).isChecked = true
    }

    @Test fun registrationRefusesAFormThenRegistersThen409OpensEmailSignIn() {
        val activity = open()
        activity.fillRegistration("secret124")
        activity.click(R.id.buttonRegister)
        // The refusal happens on the device: nothing has been mailed, so no registration reached
        // the server.
        assertEquals(context.getString(R.string.auth_create_warn_password_match), activity.text(R.id.textViewPassword2Warn))
        assertTrue(server.outbox.isEmpty())

        activity.type(R.id.editTextPassword2, "secret123")
        activity.click(R.id.buttonRegister)
        // The reply arrives off the main thread, so the screen change is polled rather than
        // asserted at once.
        idleUntil("the confirm screen") { activity.top() is ConfirmEmailFragment }
        assertNotNull(server.lastSecret("ann@mail.example"))

        // Back returns to the still-filled form. Submitting it again now gets the server's 409 for
        // an existing address.
        activity.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        activity.click(R.id.buttonRegister)
        val exists = Html.fromHtml(context.getString(R.string.auth_user_already_exist)).toString()
        idleUntil("the 409 message") { activity.text(R.id.textViewEmailWarn) == exists }
        // Clicking the warning opens e-mail sign-in with the address already filled in.
        activity.click(R.id.textViewEmailWarn)
        assertTrue(activity.top() is EmailSignInFragment)
        assertEquals("ann@mail.example", activity.text(R.id.editTextEmail))
    }

    @Test fun backWhileRegisteringThenTheReplyCrashesNothing() {
        val activity = open()
        activity.fillRegistration("secret123")
        // A slow reply: the stand-in answers account calls one at a time, and while the test holds
        // it the user presses back and the registration screen is gone (its exit animation ends).
        synchronized(server) {
            activity.click(R.id.buttonRegister)
            activity.onBackPressed()
            // One second lets the exit animation end, so the registration screen is gone before
            // the reply lands.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        }
        // The registration still reaches the server even though its screen is gone.
        idleUntil("the registration") { server.lastSecret("ann@mail.example") != null }
        // The app goes on: the same e-mail again is refused.
        activity.fillRegistration("secret123")
        activity.click(R.id.buttonRegister)
        val exists = Html.fromHtml(context.getString(R.string.auth_user_already_exist)).toString()
        idleUntil("the 409 message") { activity.text(R.id.textViewEmailWarn) == exists }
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
        // A wrong password shows the credentials warning and leaves the user signed out.
        idleUntil("the refusal") { activity.text(R.id.textViewPasswordWarn) == wrong }
        assertFalse(authManager.isLoggedIn)

        activity.type(R.id.editTextPassword, "secret123")
        activity.click(R.id.buttonSignIn)
        // A successful sign-in finishes the activity with RESULT_OK.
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
        // The sent panel shows at once, before the server answers. The mail itself is awaited
        // afterwards.
        assertEquals(View.VISIBLE, activity.view(R.id.doneContainer).visibility)
        // Outbox entries are maps with to and subject fields, and the subject is matched against
        // restore ignoring case.
        idleUntil("the restore mail") { server.outbox.any { it["to"] == "dan@mail.example" && it["subject"]!!.contains("restore", true) } }
    }

    /** VK's login (the SDK stand-in) answers at once; the app sends its token to the backend. */
    private fun AuthActivity.signInWithVk() {
        click(R.id.b_vk)
        // The VK button starts a login activity for a result. That activity is run from the same
        // intent, and its result is handed back unchanged.
        val login = shadowOf(this).nextStartedActivityForResult
        val vk = Robolectric.buildActivity(VKAuthActivity::class.java, login.intent).setup().get()
        shadowOf(this).receiveResult(login.intent, shadowOf(vk).resultCode, shadowOf(vk).resultIntent)
        idleUntil("the sign-in") { isFinishing }
    }

    /** Facebook's login screen is not here: it answers with the SDK's own result, a token of an account the Graph stand-in holds. */
    private fun AuthActivity.signInWithFacebook(userId: String, token: String) {
        click(R.id.b_facebook)
        val login = shadowOf(this).nextStartedActivityForResult
        // The request is taken out of the login intent's extras by the key names the Facebook SDK
        // uses, and a changed key would fail here.
        val request = login.intent.getBundleExtra("com.facebook.LoginFragment:Request")!!.getParcelable<Parcelable>("request")!!
        val accessToken = AccessToken(token, getString(R.string.facebook_app_id), userId, listOf("email", "public_profile"),
            null, null, null, null, null, null)
        // The SDK's result is built by calling its private factory through reflection, so it
        // carries the request the app sent.
        val result = Class.forName("com.facebook.login.LoginClient\$Result").getDeclaredMethod("createTokenResult",
            request.javaClass, AccessToken::class.java).apply { isAccessible = true }.invoke(null, request, accessToken) as Parcelable
        // The activity receives the result as if the SDK's login screen had returned it.
        shadowOf(this).receiveResult(login.intent, Activity.RESULT_OK, Intent().putExtra("com.facebook.LoginFragment:Result", result))
        idleUntil("the sign-in") { isFinishing }
    }

    @Test fun facebookCancelShowsTheErrorThenSignsInThenGoogleSignsInFromRegistration() {
        // Starts from the main screen, so the sign-in is reached from settings.
        val main = Robolectric.buildActivity(NavigationActivity::class.java).setup().get()
        main.signInFromSettings {
            click(R.id.b_facebook)
            val facebook = shadowOf(this).nextStartedActivityForResult
            // A cancelled Facebook login shows the error view and leaves the user signed out.
            shadowOf(this).receiveResult(facebook.intent, Activity.RESULT_CANCELED, null)
            assertEquals(View.VISIBLE, view(R.id.textViewError).visibility)
            assertFalse(authManager.isLoggedIn)
            signInWithFacebook("1000001", "graph-token-fay")
        }
        // The profile is the Graph stand-in's /me answer.
        main.navigateTo(NavigationTab.SETTINGS)
        shadowOf(Looper.getMainLooper()).idle()
        // The name shown in settings comes from the Graph profile, not from anything typed.
        assertEquals("Fay Graph", main.text(R.id.username))
        assertEquals("fay@mail.example", authManager.user.email)
        // Once signed in, the device's push token is registered under the new account's token.
        idleUntil("the push registration") { pushToken in server.pushTokens(authManager.token) }
        // Signing out here leaves the Google sign-in below to start from a signed-out state.
        main.click(R.id.signOutLayout)
        idleUntil("the sign-out") { !authManager.isLoggedIn }

        // From the registration screen's button; Google's sign-in screen (Play services) is not
        // here: it answers with the SDK's own result.
        val activity = open()
        activity.click(R.id.b_registration)
        activity.click(R.id.googleButtonLayout)
        val google = shadowOf(activity).nextStartedActivityForResult
        // The Google account is built from a JSON description. Its expiration time is set far in
        // the future.
        val account = GoogleSignInAccount.zaa("""{"id":"g1","tokenId":"google-id-token","email":"eve@mail.example",
            "displayName":"Eve","expirationTime":${Long.MAX_VALUE / 2},"obfuscatedIdentifier":"g1","grantedScopes":["email"]}""")
        // The account and a success status go in the extras under the keys the sign-in result is
        // read from.
        shadowOf(activity).receiveResult(google.intent, Activity.RESULT_OK,
            Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS))
        idleUntil("the sign-in") { activity.isFinishing }
        // The Google sign-in started from the registration screen also finishes with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("eve@mail.example", authManager.user.email)
        idleUntil("the push registration") { pushToken in server.pushTokens(authManager.token) }
    }

    /** Settings' sign-in row opens the sign-in screen; a sign-in there (VK unless told) finishes it OK: the Home tab. */
    private fun NavigationActivity.signInFromSettings(signInThere: AuthActivity.() -> Unit = { signInWithVk() }) {
        navigateTo(NavigationTab.SETTINGS)
        shadowOf(Looper.getMainLooper()).idle()
        click(R.id.signInButton)
        val signIn = shadowOf(this).nextStartedActivityForResult
        // The sign-in activity is opened from the intent the settings row started, and its result
        // code is then handed back to the main screen.
        val auth = open(signIn.intent)
        auth.signInThere()
        shadowOf(this).receiveResult(signIn.intent, shadowOf(auth).resultCode, null)
        // A successful sign-in sends the main screen back to the Home tab.
        assertEquals(NavigationTab.HOME, currentTab)
        assertTrue(authManager.isLoggedIn)
    }

    @Test fun signInFromSettingsThenSignOutThenSignInAgain() {
        val main = Robolectric.buildActivity(NavigationActivity::class.java).setup().get()
        main.signInFromSettings()
        // The token is kept because signing out clears it, while the push token's removal is
        // checked under this same token.
        val token = authManager.token
        idleUntil("the push registration") { pushToken in server.pushTokens(token) }
        val push = pushToken

        main.navigateTo(NavigationTab.SETTINGS)
        shadowOf(Looper.getMainLooper()).idle()
        main.click(R.id.signOutLayout)
        idleUntil("the signed-out settings") { main.view(R.id.signInLayout).visibility == View.VISIBLE }
        assertFalse(authManager.isLoggedIn)
        // Signing out clears the stored token as well as the feature flags' user.
        assertNull(authManager.token)
        assertNull(App.app.appComponent.getFeatureFlags().user)
        // Signing out also removes the device's push token from the old account on the server.
        idleUntil("the push token's removal") { push !in server.pushTokens(token) }

        // Signed in again, the device's push token is registered again.
        main.signInFromSettings()
        // The same device token is registered again under the new account token.
        idleUntil("the push registration") { push in server.pushTokens(authManager.token) }
    }
}
