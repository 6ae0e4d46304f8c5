/*
 * Hosts the support flow in one container: onCreate adds the main fragment, and choosing a subject
 * replaces it with the form fragment on the back stack. Sending then replaces the form with a done
 * screen. Each fragment gets this activity as its listener, which routes its clicks back here.
 * Once feedbackFragment is set after sending, back closes the activity instead of popping
 * fragments. A launch intent flag decides whether sending also logs the rate-this-app analytics
 * event.
 */
package com.zalridor.androidapp.view.support

import events.AnalyticsEvent
import events.AnalyticsParam
import android.content.Context
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import app.base.BaseActivity
import com.zalridor.androidapp.R
import javax.inject.Inject
import app.item4.SupportSender
import app.support.SupportDoneFragment
import app.support.SupportFragment
import app.support.SupportListener
import support.SupportMainFragment

class SupportActivity : BaseActivity(), SupportListener {
    private var feedbackFragment: SupportDoneFragment? = null

    @Inject
    lateinit var supportRepository: SupportSender

    private var openedFromRateThisApp: Boolean = false

    override fun setupViews() {
        // Fills the @Inject field supportRepository through the activity's component.
        component.inject(this)
    }

    override fun onChatClick() {
        finish()
    }

    override fun onSendClick(subject: String, message: String, email: String) {
        supportRepository.sendSupportEmail(subject, email, message)
        try {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Any failure is swallowed, including a null currentFocus failing the !!, so the done
            // screen is still shown after the email is sent.
            imm.hideSoftInputFromWindow(currentFocus!!.windowToken, 2)
        } catch (e: Exception) {
            // ignore
        }

        if (this.openedFromRateThisApp)
            tracker.logFirebaseEventWithString(AnalyticsEvent.rateThisApp, AnalyticsParam.value, "feedback_sent")

        // Setting this field switches onBackPressed to finishing the activity.
        feedbackFragment = SupportDoneFragment().apply { listener = this@SupportActivity }

        // Unlike onSubjectSelected, this transaction has no addToBackStack("SupportFragment") step.
        supportFragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.fade_out, R.anim.fade_in, R.anim.slide_out_right)
            .replace(R.id.container, feedbackFragment!!)
            .commit()
    }

    override fun onBackPressed() {
        // After sending, back closes the activity; otherwise it pops the subject form if one is
        // stacked, and only then falls back to default handling.
        if (feedbackFragment != null) {
            finish()
        } else if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
        } else {
            super.onBackPressed()
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_support
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tracker.logFirebaseEvent(AnalyticsEvent.supportOpened)

        // The extra defaults to false when it is missing, so no rate-this-app event is logged on
        // send.
        this.openedFromRateThisApp = intent.getBooleanExtra("OPENED_FROM_RATE_THIS_APP", false)
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.slide_in_right, R.anim.fade_out, R.anim.fade_in, R.anim.slide_out_right)
            .add(R.id.container, SupportMainFragment().apply { listener = this@SupportActivity })
            .commit()
    }

    override fun onResume() {
        super.onResume()
        tracker.logScreenView("SupportActivity", "SupportActivity")
    }

    /**
     * The index goes to the form fragment; the back stack entry lets back or onSubjectClick return
     * to the subject list.
     */
    override fun onSubjectSelected(index: Int) {
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.slide_in_right, R.anim.fade_out, R.anim.fade_in, R.anim.slide_out_right)
            .replace(R.id.container, SupportFragment.newInstance(index).apply { listener = this@SupportActivity })
            .addToBackStack("SupportFragment")
            .commit()
    }

    override fun onSubjectClick() {
        // Does nothing when backStackEntryCount reports zero entries.
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
        }
    }
}
