/*
 * Works as the entry activity: on each resume it reads the launching intent, chooses a
 * destination, starts that activity stack and finishes itself. Text shared from another app is
 * searched for a marketplace link, which opens in ItemActivity. Deep links can open the sales
 * section, an item by numeric id, or the auth screen with a confirmation secret, and anything else
 * opens NavigationActivity. While FIRST_LAUNCH is still true, the instruction screen is stacked
 * above navigation. When Google Play is available, the hand-off waits for AppConfig.flag to
 * complete. FIRST_LAUNCH is cleared on the shared-text path and at the end of normal routing, but
 * not when an item or auth deep link returns early.
 */
package com.zalridor.androidapp.view

import android.app.TaskStackBuilder
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import app.item4.InstallTracker
import crash.report2
import logging.verbose
import app.utils.AppUtils
import com.zalridor.androidapp.App
import com.zalridor.androidapp.R
import com.zalridor.androidapp.util.Shop
import com.zalridor.androidapp.view.auth.AuthActivity
import com.zalridor.androidapp.view.instruction.InstructionActivity
import com.zalridor.androidapp.view.item.ItemActivity
import com.zalridor.androidapp.view.item.ItemOrigin
import com.zalridor.androidapp.view.item.ItemSource
import com.zalridor.androidapp.view.navigation.NavigationActivity
import events.AnalyticsEvent
import events.AnalyticsParam
import config.AppConfig
import prefs.PrefKey
import javax.inject.Inject

class StartActivity : BaseActivity() {
    /**
     * This field is set by injectStartActivity in setupViews, and onResume uses it only for VIEW
     * intents with the zalridor scheme.
     */
    @Inject
    lateinit var statisticsRepository: InstallTracker

    override fun getLayoutResId() = R.layout.activity_start

    override fun setupViews() {
        component.injectStartActivity(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        verbose("onCreate")
    }

    /**
     * All routing happens on every resume, not only on creation, and each route ends with finish,
     * either at once or from the flag listener.
     */
    override fun onResume() {
        super.onResume()
        verbose("onResume")

        val action = intent?.action
        val data = intent?.data
        val sharedText = intent?.getStringExtra(Intent.EXTRA_TEXT)


        // The install tracker gets these intents, but routing still continues below, so the same
        // link can also open an item or the sales section.
        if (action == Intent.ACTION_VIEW && data?.scheme == "zalridor")
            statisticsRepository.handleIntent(intent)

        // Shared plain text takes priority over any deep link, and this block always returns.
        if (sharedText != null && intent?.type == "text/plain") {
            verbose("Zalridor opened from side app")
            report2("sharedText is $sharedText")
            report2("Intent.EXTRA_TEXT is $sharedText")

            // extractUrl may return null, and that null then reaches saveLink and the invalidLink
            // event.
            var smallUrl: String? = AppUtils.extractUrl(sharedText)

            report2("getSmallUrlFromText returned $smallUrl")

            // Only the marker text is removed, and any surrounding ? or & stays in place. For
            // example, "a?fromSns=ZalriDor" becomes "a?".
            if (smallUrl != null && smallUrl.contains("fromSns=ZalriDor")) {
                smallUrl = smallUrl.replace("fromSns=ZalriDor", "")
            }

            App.app.dataManager.saveLink(smallUrl)

            val itemIntent = Intent(this, ItemActivity::class.java)
            itemIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)

            // A null url or an unknown marketplace logs invalidLink and falls back to plain
            // navigation without touching FIRST_LAUNCH.
            val marketplace = smallUrl?.let { AppUtils.getMarketplace(it) }
            if (marketplace == null) {
                tracker.logFirebaseEventWithString(AnalyticsEvent.invalidLink, AnalyticsParam.url, smallUrl)
                startActivity(Intent(this, NavigationActivity::class.java))
                finish()
                return
            }

            // Shops other than the two handled here get an ItemActivity intent with no source or
            // origin extras.
            when (marketplace) {
                Shop.AliExpress -> {
                    val fullUrl = if (sharedText.contains("| ")) {
                        sharedText.substringAfter("| ")
                                .substringBefore("\n")
                    } else null

                    // Only the ordinal is sent. The marketplace, title and url live on the shared
                    // enum constant, so ItemActivity has to read them from that constant, not from
                    // the intent.
                    itemIntent.putExtra(ItemSource::class.java.name, ItemSource.URL.apply {
                        this.marketplace = Shop.AliExpress
                        this.title = smallUrl
                        this.url = fullUrl
                    }.ordinal)
                    itemIntent.putExtra(ItemOrigin::class.java.name, ItemOrigin.SHOP.apply { enabled = true }.ordinal)
                }
                Shop.TorlaVo -> {
                    tracker.logFirebaseEvent(AnalyticsEvent.openedFromTorlavo)
                    itemIntent.putExtra(ItemSource::class.java.name, ItemSource.URL.apply {
                        this.marketplace = Shop.TorlaVo
                        this.title = smallUrl
                    }.ordinal)
                    itemIntent.putExtra(ItemOrigin::class.java.name, ItemOrigin.SHOP.apply { enabled = true }.ordinal)
                }
                else -> {
                }
            }

            val navigationStackBuilder = TaskStackBuilder.create(this)
            navigationStackBuilder.addParentStack(NavigationActivity::class.java)
            navigationStackBuilder.addNextIntent(Intent(this, NavigationActivity::class.java))
            navigationStackBuilder.addNextIntent(itemIntent)
            navigationStackBuilder.startActivities()

            finish()

            // FIRST_LAUNCH is cleared after finish on this path too, so a later launch is not
            // treated as the first.
            settings.setBoolean(PrefKey.FIRST_LAUNCH, false)
            return
        }

        val navigationIntent = Intent(this, NavigationActivity::class.java)

        // A route=sales query only adds an extra to navigationIntent. The launch logic below
        // starts that intent, except on a first launch.
        if (data?.getQueryParameter("route") == "sales") {
            navigationIntent.putExtra(NavigationActivity.EXTRA_OPEN_SALES, true)
        } else if (data != null && data.toString().contains("zalridor.com/item/")) {
            // The lookbehind keeps only the digits after "zalridor.com/item/". For example,
            // "item/12345?x=1" gives 12345. toLongOrNull returns null beyond Long range, which
            // falls through to plain navigation.
            val regex = "(?<=zalridor\\.com\\/item\\/)\\d+"

            val id = Regex(regex).find(data.toString())?.value?.toLongOrNull()
            if (id != null) {
                val itemIntent = Intent(this, ItemActivity::class.java)
                // Every item link is treated as AliExpress, and the numeric id is stored in
                // imageUrl of the LOCAL constant.
                itemIntent.putExtra(ItemSource::class.java.name, ItemSource.LOCAL.apply {
                    this.marketplace = Shop.AliExpress
                    this.imageUrl = id.toString()
                }.ordinal)
                itemIntent.putExtra(ItemOrigin::class.java.name, ItemOrigin.APPLINK.ordinal)
                itemIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

                val navigationStackBuilder = TaskStackBuilder.create(this)
                navigationStackBuilder.addParentStack(NavigationActivity::class.java)
                navigationStackBuilder.addNextIntent(Intent(this, NavigationActivity::class.java))
                navigationStackBuilder.addNextIntent(itemIntent)
                navigationStackBuilder.startActivities()

                finish()
                return
            }
        } else if (data != null && data.toString().contains("confirm") && data.toString().contains("secret")) {
            val session = App.app.appComponent.getConfig()
            if (!session.isLoggedIn) {
                val secret = intent?.data?.getQueryParameter("secret")
                if (secret != null) {
                    val navigationStackBuilder = TaskStackBuilder.create(this)
                    navigationStackBuilder.addParentStack(NavigationActivity::class.java)
                    navigationStackBuilder.addNextIntent(Intent(this, NavigationActivity::class.java))

                    val authIntent = Intent(this, AuthActivity::class.java)
                    authIntent.putExtra(AuthActivity.EXTRA_SECRET, secret)
                    navigationStackBuilder.addNextIntent(authIntent)
                    navigationStackBuilder.startActivities()

                    finish()
                    return
                }
            }
        } else if (data == null) {
            verbose("APP_OPENED_VIA_ICON")
            tracker.logFirebaseEvent(AnalyticsEvent.appOpenedViaIcon)
        }

        // With Google Play available, navigation waits until the config task has completed
        if (settings.getBoolean(PrefKey.FIRST_LAUNCH, true)) {
            if (AppUtils.isGooglePlayAvailable(this)) {
                val flag = AppConfig.flag
                // A null flag is handled like a completed one, so navigation starts at once.
                if (flag == null || flag.isComplete) {
                    openNavigationStack()
                    finish()
                } else {
                    // The listener may run after FIRST_LAUNCH has been set to false below, but the
                    // instruction stack has already been chosen by then.
                    flag.addOnCompleteListener {
                        openNavigationStack()
                        finish()
                    }
                }
            } else {
                openNavigationStack()
                finish()
            }
        } else {
            if (AppUtils.isGooglePlayAvailable(this)) {
                val flag = AppConfig.flag
                if (flag == null || flag.isComplete) {
                    // On later launches, navigationIntent carries any sales extra added above.
                    startActivity(navigationIntent)
                    finish()
                } else {
                    flag.addOnCompleteListener {
                        startActivity(navigationIntent)
                        finish()
                    }
                }
            } else {
                startActivity(navigationIntent)
                finish()
            }
        }

        // FIRST_LAUNCH is cleared as soon as routing is scheduled, even while the real start still
        // waits on the flag listener.
        settings.setBoolean(PrefKey.FIRST_LAUNCH, false)
    }

    /**
     * InstructionActivity is stacked above NavigationActivity, so back from the instructions leads
     * to navigation. This path ignores navigationIntent, so a sales extra does not apply on a
     * first launch.
     */
    private fun openNavigationStack() {
        val navigationStackBuilder = TaskStackBuilder.create(this)
        navigationStackBuilder.addParentStack(NavigationActivity::class.java)

        navigationStackBuilder.addNextIntent(Intent(this, NavigationActivity::class.java))
        navigationStackBuilder.addNextIntent(Intent(this, InstructionActivity::class.java))

        navigationStackBuilder.startActivities()
    }
}
