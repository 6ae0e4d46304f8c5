/*
 * Runs the app's background pieces under Robolectric against a backend server started on port 8090
 * before each test and stopped after it: WorkManager workers, the push service's token and message
 * callbacks, the share-target receiver, the install statistic and the clipboard popup on the main
 * screen. Most tests trigger the work and then poll through waitFor, which drains the main looper
 * between checks until a condition holds. They then assert on what was recorded: notifications and
 * their pending intents, started activities, log lines, the cache store or the server's own lists.
 * Several tests first set preferences through the app's component graph, which decides what the
 * code under test does.
 */
package background

import android.app.Notification
import android.app.NotificationManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Intent
import android.widget.TextView
import android.provider.Settings
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.auth.LoginProvider
import backend.BackendServer
import clipboard.ClipboardPopupFragment
import com.google.firebase.messaging.RemoteMessage
import com.zalridor.androidapp.App
import com.zalridor.androidapp.R
import com.zalridor.androidapp.data.CurrencyRatesWorker
import com.zalridor.androidapp.data.NotificationWorker
import com.zalridor.androidapp.model.AuthUserBuilder
import com.zalridor.androidapp.model.CurrencyCode
import com.zalridor.androidapp.util.Shop
import com.zalridor.androidapp.util.ApplicationSelectorReceiver
import com.zalridor.androidapp.util.firebase.FcmService
import com.zalridor.androidapp.view.instruction.InstructionActivity
import com.zalridor.androidapp.view.item.ItemActivity
import com.zalridor.androidapp.view.item.ItemOrigin
import com.zalridor.androidapp.view.item.ItemSource
import com.zalridor.androidapp.view.navigation.NavigationActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import shop.ShopServer

/** The jobs that run beside the screens: the workers, push messages and token, the share receiver, the install statistic, the clipboard popup. */
@RunWith(RobolectricTestRunner::class)
class BackgroundJobsTest {
    /**
     * The Robolectric application cast to the app's own class, giving access to its component
     * graph; set again before every test.
     */
    private lateinit var app: App
    /**
     * A fresh server on port 8090 for every test, so tokens and installs recorded by one test are
     * not seen by the next.
     */
    private lateinit var backend: BackendServer

    @Before
    fun start() {
        backend = BackendServer.start(8090)
        app = RuntimeEnvironment.getApplication() as App
    }

    @After
    fun stop() = BackendServer.stop()

    /**
     * Checks done() up to 2400 times, running pending main-looper tasks and sleeping 25 ms between
     * checks, so it gives up after about 60 seconds (2400 × 25 ms). It returns silently either
     * way, and the assertions after it report a timeout. Sleeping lets background threads make
     * progress, and idling the looper delivers what they posted.
     */
    private fun waitFor(done: () -> Boolean) {
        repeat(2400) {
            if (done()) return
            ShadowLooper.idleMainLooper()
            Thread.sleep(25)
        }
    }

    @Test
    fun ratesWorkerRunByWorkManagerFillsTheCurrencyTable() {
        // Goes through the real WorkManager rather than calling the worker directly, so the worker
        // is created and run the way the app schedules it.
        val work = WorkManager.getInstance(app)
        val request = OneTimeWorkRequest.Builder(CurrencyRatesWorker::class.java).build()
        work.enqueue(request)
        // isFinished is true for succeeded, failed and cancelled alike, so the next line still has
        // to require SUCCEEDED.
        waitFor { work.getWorkInfoById(request.id).get()?.state?.isFinished == true }
        assertEquals(WorkInfo.State.SUCCEEDED, work.getWorkInfoById(request.id).get().state)
        // The worker's output is read back from the cache store: the RUB entity keeps one rate per
        // shop, and each rate is compared within 0.001.
        val rub = app.appComponent.getCacheStore().getCurrencyEntity(CurrencyCode.RUB)!!
        assertEquals(91.5f, rub.getRate(Shop.AliExpress)!!, 0.001f)
        // The second shop's rate keeps its own value.
        assertEquals(69f, rub.getRate(Shop.TorlaVo)!!, 0.001f)
    }

    @Test
    fun reminderWorkerADayAfterTheFirstOpenPostsTheVideoInstructionNotification() {
        // Two days back (2 × 86,400,000 ms), so the worker finds that more than a day has passed
        // since the first open.
        app.appComponent.getPreferences().firstOpenTime = System.currentTimeMillis() - 2 * 86_400_000L
        val work = WorkManager.getInstance(app)
        val request = OneTimeWorkRequest.Builder(NotificationWorker::class.java).build()
        work.enqueue(request)
        waitFor { work.getWorkInfoById(request.id).get()?.state?.isFinished == true }
        // single() fails if the worker posted no notification or more than one.
        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        // savedIntents lists the intents inside the notification's PendingIntent in order, so the
        // main screen comes first with the instruction screen stacked on top of it.
        val opened = shadowOf(posted.contentIntent).savedIntents
        assertEquals(listOf(NavigationActivity::class.java.name, InstructionActivity::class.java.name),
            opened.map { it.component?.className })
        assertTrue(opened[1].getBooleanExtra("EXTRA_VIDEO_INSTRUCTION", false))
    }

    @Test
    fun newPushTokenIsRegisteredForTheSignedInAccount() {
        // Signs in with a Google user without an email, blocking until the token arrives, so the
        // push service has an account to register the new token for.
        val user = AuthUserBuilder(LoginProvider.GOOGLE, null).build()
        val token = app.appComponent.getAnalyticsTracker().authWithSocial(user, "google-7").blockingGet()
        app.appComponent.getConfig().login(user, token)
        // Builds and creates the service directly and calls onNewToken as the messaging library
        // would; the wait is needed because registration reaches the server asynchronously.
        Robolectric.buildService(FcmService::class.java).create().get().onNewToken("push-7")
        waitFor { "push-7" in backend.pushTokens(token) }
        assertTrue("push-7" in backend.pushTokens(token))
    }

    @Test
    fun shareTargetReceiverReportsTheChosenApp() {
        // Calls the receiver directly with the component the user picked in the share sheet, with
        // no looper or wait involved.
        ApplicationSelectorReceiver().onReceive(app,
            Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT, ComponentName("org.example.chat", "org.example.chat.Main")))
        // ShadowLog captures the app's log output, so the reported event is matched by its exact
        // message under that tag, with the chosen package as the key.
        assertTrue(ShadowLog.getLogsForTag("AppMetrica").any { it.msg == "item_shared_to {org.example.chat={}}" })
    }

    @Test
    fun priceDropPushesPostNotificationsThatEachOpenTheirOwnItem() {
        // The shop server supplies item 1005001 when the notification's intent is launched at the
        // end.
        ShopServer.start()
        app.appComponent.getPreferences().notifications = true
        app.appComponent.getPreferences().needShowingGdprPermissionScreen = false
        val manager = shadowOf(app.getSystemService(NotificationManager::class.java))
        // Finds a notification by the title its own push carried, so the two can be told apart;
        // null until it is posted.
        fun posted(id: String) = manager.allNotifications.singleOrNull { it.extras.getString(Notification.EXTRA_TITLE) == "Price dropped: $id" }
        // The pushes arrive one after the other, and each waits for its own notification before
        // the next is sent.
        for (id in listOf("1005001", "1005002")) {
            val push = RemoteMessage.Builder("backend").setData(mapOf(
                "id" to id, "shop" to "ali", "title" to "Price dropped: $id", "body" to "Now 9.99")).build()
            Robolectric.buildService(FcmService::class.java).create().get().onMessageReceived(push)
            waitFor { posted(id) != null }
        }

        // The older notification opens its own item, not the one pushed last.
        val opened = shadowOf(posted("1005001")!!.contentIntent).savedIntents
        assertEquals(listOf(NavigationActivity::class.java.name, ItemActivity::class.java.name),
            opened.map { it.component?.className })
        // The origin is passed as ItemOrigin's ordinal, keyed by the enum's class name; -1 marks a
        // missing extra.
        assertEquals(ItemOrigin.PUSH_NOTIFICATION.ordinal, opened[1].getIntExtra(ItemOrigin::class.java.name, -1))
        // Launching the saved intent shows that it carries enough to load the right item from the
        // shop server.
        val screen = Robolectric.buildActivity(ItemActivity::class.java, opened[1]).setup().get()
        waitFor { screen.currentItem() != null }
        assertEquals("1005001", screen.currentItem()!!.id)
        assertEquals(Shop.AliExpress, screen.currentItem()!!.shop)
    }

    @Test
    fun pushIsNotShownWithNotificationsOff() {
        // With notifications off, onMessageReceived must post nothing; the check runs straight
        // after the call, without a wait.
        app.appComponent.getPreferences().notifications = false
        val push = RemoteMessage.Builder("backend").setData(mapOf("id" to "g-42", "shop" to "gear")).build()
        Robolectric.buildService(FcmService::class.java).create().get().onMessageReceived(push)
        assertTrue(shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.isEmpty())
    }

    @Test
    fun installStatisticReachesTheServerOnce() {
        // Gives the device a fixed ANDROID_ID before the statistic is sent.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
        val tracker = app.appComponent.getCoreSettings()
        tracker.setWebmasterId("5107")
        tracker.sendInstallStat()
        // isInstallSent turns true once the first send has finished. The second send must then
        // stay off the server, which the count of 1 checks after the main looper is drained.
        waitFor { app.appComponent.getPreferences().isInstallSent }
        tracker.sendInstallStat()
        ShadowLooper.idleMainLooper()
        assertTrue(app.appComponent.getPreferences().isInstallSent)
        assertEquals(1, backend.installs.size)
    }

    @Test
    fun copiedShopLinkOnTheMainScreenShowsThePopupAndCheckOpensTheItem() {
        ShopServer.start()
        // A clip with words around the link, so the popup must find the link inside free text.
        app.getSystemService(ClipboardManager::class.java)
            .setPrimaryClip(ClipData.newPlainText("", "look https://aliexpress.com/item/1005002.html"))
        // windowFocusChanged(true) gives the screen window focus, because Android may refuse
        // clipboard reads to an app that is not focused.
        val main = Robolectric.buildActivity(NavigationActivity::class.java).setup().windowFocusChanged(true).get()
        // Both helpers return null while the popup or its dialog is missing, so the wait can keep
        // retrying.
        fun popup() = main.supportFragmentManager.fragments.filterIsInstance<ClipboardPopupFragment>().singleOrNull()
        fun title() = popup()?.dialog?.findViewById<TextView>(R.id.textTitle)?.text?.toString()
        // The title comes from the shop server's data for item 1005002, so seeing it means the
        // link was parsed and the item loaded.
        waitFor { title() == "Blue Linen Summer Dress" }
        assertEquals("Blue Linen Summer Dress", title())

        popup()!!.dialog!!.findViewById<TextView>(R.id.buttonCheck).performClick()
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(ItemActivity::class.java.name, opened.component?.className)
        assertEquals(ItemOrigin.CLIPBOARD.ordinal, opened.getIntExtra(ItemOrigin::class.java.name, -1))
        // ItemSource.LOCAL.imageUrl is shared enum state, and after the click it must hold the
        // clicked item's id.
        assertEquals("1005002", ItemSource.LOCAL.imageUrl)
        ShadowLooper.idleMainLooper()
        // Once the main looper has run, the popup must be dismissed and gone from the fragment
        // manager.
        assertEquals(null, popup())

        // The same link does not pop up again.
        val again = Robolectric.buildActivity(NavigationActivity::class.java).setup().windowFocusChanged(true).get()
        // Forty rounds of 25 ms give the second screen about a second to show a popup before
        // checking that none appeared.
        repeat(40) { ShadowLooper.idleMainLooper(); Thread.sleep(25) }
        assertTrue(again.supportFragmentManager.fragments.none { it is ClipboardPopupFragment })
    }
}
