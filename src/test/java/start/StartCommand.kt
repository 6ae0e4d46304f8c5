/*
 * Launches the app the way the home screen would and saves screenshots, run as a test. The class
 * setup starts the local backend with nine deals per page, plus the shop server. launch runs
 * StartActivity on an intent and collects what it started, in order. Each collected intent is then
 * built into a visible activity and passed to shot, which draws its window into a PNG under
 * target/screens. The first launch must start the main and instruction screens; a later one starts
 * only the main screen, because the first launch is stored in between.
 */
package start

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import backend.BackendServer
import com.zalridor.androidapp.App
import com.zalridor.androidapp.R
import com.zalridor.androidapp.view.StartActivity
import com.zalridor.androidapp.view.instruction.InstructionActivity
import com.zalridor.androidapp.view.navigation.NavigationActivity
import com.zalridor.androidapp.view.navigation.NavigationTab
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
import org.robolectric.annotation.GraphicsMode
import shop.ShopServer
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * The start command (README): starts the stand-ins, launches the app from the launcher intent
 * through the manifest's App, opens each screen StartActivity starts and leaves a picture of each
 * under target/screens/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartCommand {
    companion object {
        @BeforeClass @JvmStatic fun standIns() { BackendServer.start(8090).dealsPerPage = 9; ShopServer.start() }
        @AfterClass @JvmStatic fun stop() = BackendServer.stop()
    }

    /**
     * Idles the looper so pending work is done, then draws the window's root view into an ARGB
     * bitmap. Width and height are kept at least 1 because Bitmap.createBitmap rejects a zero
     * size.
     */
    private fun shot(activity: Activity, name: String) {
        shadowOf(Looper.getMainLooper()).idle()
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap)) // a first frame starts the drawables' transitions (the Sales chips)...
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        view.draw(Canvas(bitmap)) // ...which have ended by the second
        val file = File("target/screens/$name.png")
        file.parentFile.mkdirs()
        // PNG is lossless, so the quality argument has no effect, and use closes the stream even
        // if compress throws.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen $name: ${file.path} (${view.width}x${view.height})")
    }

    private fun launch(intent: Intent): List<Intent> {
        val start = Robolectric.buildActivity(StartActivity::class.java, intent).setup().get()
        val started = ArrayList<Intent>()
        // nextStartedActivity hands back the most recent start first and null once none is left.
        // Inserting each one at index 0 restores start order: popping the instruction, then the
        // main screen, gives [main, instruction].
        while (true) started.add(0, shadowOf(start).nextStartedActivity ?: break)
        return started
    }

    @Test
    fun launchFromTheIcon() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is App)
        // setPackage limits the launcher query to this app, and single() fails unless exactly one
        // activity answers it.
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val entry = app.packageManager.queryIntentActivities(launcher, 0).single().activityInfo
        assertEquals(StartActivity::class.java.name, entry.name)
        // The resolved class is set on the intent so it names StartActivity explicitly, as a
        // launcher's intent does.
        launcher.setClassName(app, entry.name)

        // First launch: the main screen with the instruction over it.
        val first = launch(launcher)
        assertEquals(listOf(NavigationActivity::class.java.name, InstructionActivity::class.java.name),
            first.map { it.component?.className })
        // visible() attaches the window, so the views get a size to draw at.
        val main = Robolectric.buildActivity(NavigationActivity::class.java, first[0]).setup().visible().get()
        assertEquals(NavigationTab.HOME, main.currentTab)
        val end = System.currentTimeMillis() + 20000 // nothing saved yet: the intro with the deals widget
        // Advances the looper in 200 ms steps until the deals widget shows. After 20 seconds of
        // real time it gives up silently, so a screenshot is taken either way.
        while (main.findViewById<View>(R.id.salesWidget)?.visibility != View.VISIBLE && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        }
        shot(main, "main")
        shot(Robolectric.buildActivity(InstructionActivity::class.java, first[1]).setup().visible().get(), "instruction")

        // A later launch: the main screen only; its tabs switch pages.
        val again = launch(launcher)
        // The first launch was recorded during the previous run, so only the main screen starts
        // now.
        assertEquals(listOf(NavigationActivity::class.java.name), again.map { it.component?.className })
        val next = Robolectric.buildActivity(NavigationActivity::class.java, again[0]).setup().visible().get()
        // navigateTo switches tabs on the same activity, and shot idles before drawing, so each
        // picture shows the new tab.
        for (tab in listOf(NavigationTab.SEARCH, NavigationTab.SALES, NavigationTab.SETTINGS)) {
            next.navigateTo(tab)
            shot(next, "main-" + tab.name.lowercase())
        }
    }
}
