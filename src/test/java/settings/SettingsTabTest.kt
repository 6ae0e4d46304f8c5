/*
 * Checks the Settings tab inside the navigation activity against a local backend server started
 * once for the class on port 8090. openSettings builds the navigation screen, switches to Settings
 * and idles the main looper so the fragment is attached before any view is read. The first test
 * runs signed out and follows the intents each row starts. The second signs in, then toggles
 * notifications, picks a currency and signs out. After each step it polls the server with
 * idleUntil until the device's push registration matches. Both tests read and write the app-wide
 * preferences and config through App.app.appComponent.
 */
package settings

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.os.Looper
import android.widget.ListView
import android.widget.TextView
import android.view.View
import app.auth.LoginProvider
import backend.BackendServer
import com.zalridor.androidapp.App
import com.zalridor.androidapp.R
import com.zalridor.androidapp.model.AuthUserBuilder
import com.zalridor.androidapp.model.CurrencyCode
import com.zalridor.androidapp.view.about.AboutActivity
import com.zalridor.androidapp.view.auth.AuthActivity
import com.zalridor.androidapp.view.cleardata.ClearDataActivity
import com.zalridor.androidapp.view.instruction.InstructionActivity
import com.zalridor.androidapp.view.navigation.NavigationActivity
import com.zalridor.androidapp.view.navigation.NavigationTab
import com.zalridor.androidapp.view.settings.SettingItemLayout
import com.zalridor.androidapp.view.support.SupportActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import picker.ListPickerFragment
import start.idleUntil

/** The Settings tab as the navigation screen shows it, over the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class SettingsTabTest {
    companion object {
        /**
         * Kept in the companion so both tests reach the one server started by the class-level
         * setup.
         */
        lateinit var server: BackendServer
        /**
         * Started before the first test and stopped after the last, so port 8090 stays bound for
         * the whole class.
         */
        @BeforeClass @JvmStatic fun start() { server = BackendServer.start(8090) }
        @AfterClass @JvmStatic fun stop() = BackendServer.stop()
    }

    /**
     * Fails through single() if the tab shows no SettingsFragment or more than one.
     */
    private fun openSettings(): Pair<NavigationActivity, SettingsFragment> {
        val activity = Robolectric.buildActivity(NavigationActivity::class.java).setup().get()
        activity.navigateTo(NavigationTab.SETTINGS)
        // The tab switch is a fragment change committed on the main looper. Without this idle, the
        // fragment list may not hold SettingsFragment yet.
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<SettingsFragment>().single()
        return activity to fragment
    }

    /**
     * Short lookup for the custom row layout, whose clicks, switch state and value the tests use.
     */
    private fun View.row(id: Int) = findViewById<SettingItemLayout>(id)

    @Test
    fun rowsOpenTheirScreensShareAndSignedOutSwitchAsksForSignIn() {
        val (activity, fragment) = openSettings()
        val view = fragment.requireView()
        // With nobody signed in, the sign-in block shows and the sign-out row is gone.
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.signInLayout).visibility)
        assertEquals(View.GONE, view.row(R.id.signOutLayout).visibility)
        val shadow = shadowOf(activity)
        // Each of these four rows must start exactly its own activity. nextStartedActivity removes
        // that intent, so the next row is checked against a fresh one.
        for ((row, screen) in listOf(R.id.supportLayout to SupportActivity::class.java, R.id.aboutLayout to AboutActivity::class.java,
                R.id.instructionLayout to InstructionActivity::class.java, R.id.clearDataLayout to ClearDataActivity::class.java)) {
            view.row(row).performClick()
            assertEquals(screen.name, shadow.nextStartedActivity.component!!.className)
        }
        // Gives the package manager one handler for plain-text sends before the share row is
        // clicked.
        shadowOf(activity.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_SEND).setType("text/plain"),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "mail.example"; name = "Send" } })
        view.row(R.id.shareLayout).performClick()
        // The share row starts a chooser whose EXTRA_INTENT is a send carrying the app's
        // share_text string.
        val chooser = shadow.nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The one-argument getParcelableExtra is deprecated on newer Android versions, so the
        // warning is suppressed.
        @Suppress("DEPRECATION")
        assertEquals(activity.getString(R.string.share_text), chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
        // Signed out, the switch does not change the setting but opens sign-in.
        val notifications = App.app.appComponent.getPreferences().notifications
        // Setting the switch to the opposite of the stored value is the same change a user's flip
        // makes.
        view.row(R.id.notificationsLayout).isSwitchChecked = !notifications
        assertEquals(AuthActivity::class.java.name, shadow.nextStartedActivity.component!!.className)
        // The stored notification setting is left exactly as it was.
        assertEquals(notifications, App.app.appComponent.getPreferences().notifications)
    }

    @Test
    fun switchCurrencyAndSignOutDriveThePushRegistration() {
        val core = App.app.appComponent
        // A user from a social login provider with an empty email and a display name. The token
        // comes from the server through authWithSocial, and blockingGet waits for it.
        val user = AuthUserBuilder(LoginProvider.VK, "").setName("Vera").build()
        val token = core.getAnalyticsTracker().authWithSocial(user, "vk-token-1").blockingGet()
        // login stores the user and token in the app config, which the settings screen reads when
        // it is opened next.
        core.getConfig().login(user, token)
        val (_, fragment) = openSettings()
        val view = fragment.requireView()
        // Signed in, the header shows the user's name and provider icon, and the sign-out row
        // appears.
        assertEquals("Vera", view.findViewById<TextView>(R.id.username).text.toString())
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.providerImage).visibility)
        assertEquals(View.VISIBLE, view.row(R.id.signOutLayout).visibility)
        // The app start stored the device's push token and registered it for the account.
        val push = core.getPreferences().fcmToken!!
        // pushTokens(token) maps each push token registered for the account to its currency. USD
        // is the currency before any pick.
        idleUntil { server.pushTokens(token)[push] == "USD" }

        val switch = view.row(R.id.notificationsLayout)
        assertTrue(switch.isSwitchChecked)
        // Turning notifications off is saved at once and makes the app remove the device's token
        // from the server. The poll waits for that network call rather than racing it.
        switch.isSwitchChecked = false
        assertFalse(core.getPreferences().notifications)
        idleUntil { push !in server.pushTokens(token) }
        // Turning them back on registers the same token again.
        switch.isSwitchChecked = true
        assertTrue(core.getPreferences().notifications)
        idleUntil { push in server.pushTokens(token) }

        // The picker lists currency_codes; a pick stores the code, shows it and registers push again.
        view.row(R.id.currencyLayout).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The picker is a ListPickerFragment added to the activity's fragment manager, found only
        // after the looper has run the transaction.
        val picker = fragment.requireActivity().supportFragmentManager.fragments.filterIsInstance<ListPickerFragment>().single()
        val list = picker.requireView().findViewById<ListView>(android.R.id.list)
        // The position clicked is EUR's index in the same currency_codes array the picker lists,
        // so the test follows the array's order.
        val eur = fragment.resources.getStringArray(R.array.currency_codes).indexOf("EUR")
        // performItemClick needs only the position and id, so no row view is passed.
        list.performItemClick(null, eur, eur.toLong())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(CurrencyCode.EUR, core.getPreferences().currency)
        assertEquals("EUR", view.row(R.id.currencyLayout).value)
        // The new currency reaches the server under the same push token, replacing USD.
        idleUntil { server.pushTokens(token)[push] == "EUR" }

        // Sign-out clears the login and unregisters the push token. Both are polled because
        // neither is finished when the click returns.
        view.row(R.id.signOutLayout).performClick()
        idleUntil { !core.getConfig().isLoggedIn && view.findViewById<View>(R.id.signInLayout).visibility == View.VISIBLE }
        idleUntil { push !in server.pushTokens(token) }
    }
}
