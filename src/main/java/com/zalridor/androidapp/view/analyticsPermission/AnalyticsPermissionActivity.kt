/*
 * Shows a consent screen for collecting user information. Closing reports a "closed" event and
 * only clears the flag that asks for this screen. Confirming reports a "confirmed" event, clears
 * that flag, sets the permission flag to true, initialises AppsFlyer and then finishes. The
 * privacy text holds two clickable segments that open the agreement and policy pages.
 */
package com.zalridor.androidapp.view.analyticsPermission

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.zalridor.androidapp.App
import com.zalridor.androidapp.R
import app.analytics.events.AnalyticsEvent
import app.analytics.events.YandexParam
import app.base.BaseActivity
import spans.ClickableSpanHelper
import android.view.View
import android.widget.TextView

class AnalyticsPermissionActivity : BaseActivity() {

    /**
     * These getters look up their view again on every access, so they depend on the layout from
     * getLayoutResId being set.
     */
    private val closeButton get() = findViewById<View>(R.id.closeButton)
    private val tvPrivacy get() = findViewById<TextView>(R.id.tvPrivacy)
    private val tvConfirm get() = findViewById<View>(R.id.tvConfirm)

    private fun setupCloseButton() {
        closeButton.setOnClickListener {
            tracker.reportYandexEventWithParamKey(
                AnalyticsEvent.gdprRequest, YandexParam.gdprRequestClosed
            )
            // Closing dismisses the screen without touching havePermissionToCollectUserInfo.
            settings.needShowingGdprPermissionScreen = false
            finish()
        }
    }

    /**
     * This is the only path that grants permission. The flag is stored before initAppsFlyer is
     * called.
     */
    private fun confirmConsent() {
        tracker.reportYandexEventWithParamKey(
            AnalyticsEvent.gdprRequest, YandexParam.gdprRequestConfirmed
        )
        settings.needShowingGdprPermissionScreen = false
        settings.havePermissionToCollectUserInfo = true
        App.app.initAppsFlyer(this)
        finish()
    }

    private fun openLink(url: String) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    private fun setupPolicyLinks() {

        // The colour is resolved once and shared by both clickable segments.
        val blue = ContextCompat.getColor(this, R.color.blue_01)

        // Both calls mark a segment inside the same tvPrivacy text. The segment strings come from
        // resources, so they must match text that appears in that view.
        ClickableSpanHelper.setClickableSegment(
            tvPrivacy,
            getString(R.string.screen_gdpr_privacy_segment_agreement),
            blue,
            object : ClickableSpanHelper.Listener {
                override fun onClick() {
                    openLink("https://shop-tracker.example/en/license.html")
                }
            })

        ClickableSpanHelper.setClickableSegment(
            tvPrivacy,
            getString(R.string.screen_gdpr_privacy_segment_policy),
            blue,
            object : ClickableSpanHelper.Listener {
                override fun onClick() {
                    openLink("https://shop-tracker.example/privacy.html")
                }
            })

        // The confirm button is wired here together with the policy links.
        tvConfirm.setOnClickListener {
            confirmConsent()
        }
    }

    override fun getLayoutResId() = R.layout.activity_analytics_permission

    override fun setupViews() {
        component.injectAnalyticsPermission(this)
    }

    /**
     * The close button and the links are wired only after the base class has run its onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupCloseButton()
        setupPolicyLinks()
    }
}
