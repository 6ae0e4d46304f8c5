package com.zalridor.androidapp.view.about

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.zalridor.androidapp.R
import analytics.EventName
import analytics.ScreenName
import app.base.BaseActivity
import android.widget.TextView
import java.util.Calendar

class AboutActivity : BaseActivity() {
    /**
     * Hands the address to whichever installed app handles ACTION_VIEW for that URI, for example a
     * browser or a store app.
     */
    private fun openLink(url: String) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    /**
     * The text is built in code rather than from a string resource, and the SetTextI18n lint check
     * would flag that.
     */
    @SuppressLint("SetTextI18n")
    private fun showCopyright() {
        // The year comes from the device clock in the default time zone, so the range always
        // starts at 2016 and ends at whatever year the device reports.
        val year = Calendar.getInstance().get(Calendar.YEAR)
        copyrightText.text = "© 2016-$year shop-tracker.example"
    }

    /**
     * Each destination has an icon view and a text view that open the same address, so tapping
     * either one works. The community entry has only a text view.
     */
    private fun setupClickListeners() {
        ivChromeAbout.setOnClickListener { openLink("https://chrome.google.com/webstore/detail/shop-tracker/EXTENSION_ID") }
        tvChromeAbout.setOnClickListener { openLink("https://chrome.google.com/webstore/detail/shop-tracker/EXTENSION_ID") }

        ivChromeAboutRu.setOnClickListener { openLink("https://chrome.google.com/webstore/detail/shop-tracker/EXTENSION_ID") }
        tvChromeAboutRu.setOnClickListener { openLink("https://chrome.google.com/webstore/detail/shop-tracker/EXTENSION_ID") }

        ivOperaAbout.setOnClickListener { openLink("https://addons.opera.com/ru/extensions/details/shop-tracker/") }
        tvOperaAbout.setOnClickListener { openLink("https://addons.opera.com/ru/extensions/details/shop-tracker/") }

        ivAndroidAbout.setOnClickListener {
            openLink("https://play.google.com/store/apps/details?id=APP_PACKAGE_ID")
        }

        tvAndroidAbout.setOnClickListener {
            openLink("https://play.google.com/store/apps/details?id=APP_PACKAGE_ID")
        }

        ivAppleAbout.setOnClickListener {
            openLink("https://apps.apple.com/ru/app/shop-tracker/idAPP_STORE_ID")
        }

        tvAppleAbout.setOnClickListener {
            openLink("https://apps.apple.com/ru/app/shop-tracker/idAPP_STORE_ID")
        }

        ivSiteAbout.setOnClickListener { openLink("https://shop-tracker.example") }
        tvSiteAbout.setOnClickListener { openLink("https://shop-tracker.example") }

        ivTelegramAbout.setOnClickListener { openLink("https://t.me/ShopTracker_Bot") }
        tvTelegramAbout.setOnClickListener { openLink("https://t.me/ShopTracker_Bot") }

        tvCommunityRu.setOnClickListener { openLink("https://t.me/ShopTrackerCommunity") }
    }

    /**
     * BaseActivity calls this hook to get the layout for the screen.
     */
    override fun getLayoutResId() = R.layout.activity_about

    /**
     * Passes this activity to the component's injectAbout.
     */
    override fun setupViews() {
        component.injectAbout(this)
    }

    /**
     * Runs again whenever the activity is recreated, for example after a configuration change, so
     * the opened event is logged again too.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tracker.trackEvent(ScreenName.ABOUT, EventName.OPENED)

        // The left toolbar control acts as back by finishing this activity.
        toolbarLeftIconLayout.visibility = View.VISIBLE
        toolbarLeftIconLayout.setOnClickListener { finish() }

        toolbarTitle.text = getStringRes(R.string.settings_about)
        // The toolbar's search area is hidden on this screen.
        toolbarSearchLayout.visibility = View.GONE

        setupClickListeners()
        showCopyright()
    }
}

/**
 * Each getter does a fresh lookup and keeps no reference, so it gives a usable view only while the
 * layout holding that id is the content view.
 */
private val AboutActivity.copyrightText get() = findViewById<TextView>(R.id.copyrightText)
private val AboutActivity.ivChromeAbout get() = findViewById<View>(R.id.ivChromeAbout)
private val AboutActivity.tvChromeAbout get() = findViewById<View>(R.id.tvChromeAbout)
private val AboutActivity.ivChromeAboutRu get() = findViewById<View>(R.id.ivChromeAboutRu)
private val AboutActivity.tvChromeAboutRu get() = findViewById<View>(R.id.tvChromeAboutRu)
private val AboutActivity.ivOperaAbout get() = findViewById<View>(R.id.ivOperaAbout)
private val AboutActivity.tvOperaAbout get() = findViewById<View>(R.id.tvOperaAbout)
private val AboutActivity.ivAndroidAbout get() = findViewById<View>(R.id.ivAndroidAbout)
private val AboutActivity.tvAndroidAbout get() = findViewById<View>(R.id.tvAndroidAbout)
private val AboutActivity.ivAppleAbout get() = findViewById<View>(R.id.ivAppleAbout)
private val AboutActivity.tvAppleAbout get() = findViewById<View>(R.id.tvAppleAbout)
private val AboutActivity.ivSiteAbout get() = findViewById<View>(R.id.ivSiteAbout)
private val AboutActivity.tvSiteAbout get() = findViewById<View>(R.id.tvSiteAbout)
private val AboutActivity.ivTelegramAbout get() = findViewById<View>(R.id.ivTelegramAbout)
private val AboutActivity.tvTelegramAbout get() = findViewById<View>(R.id.tvTelegramAbout)
private val AboutActivity.tvCommunityRu get() = findViewById<View>(R.id.tvCommunityRu)
/**
 * These toolbar views are found by id in the same way as the rest of the screen's content.
 */
private val AboutActivity.toolbarLeftIconLayout get() = findViewById<View>(R.id.toolbarLeftIconLayout)
private val AboutActivity.toolbarTitle get() = findViewById<TextView>(R.id.toolbarTitle)
private val AboutActivity.toolbarSearchLayout get() = findViewById<View>(R.id.toolbarSearchLayout)
