/*
 * Runs a three-panel rate-this-app card inside a list: a question, a positive follow-up and a
 * negative follow-up. The question's Yes and No buttons are wired once in init. Each one slides
 * the question away and reveals one follow-up panel. The follow-up buttons are wired in bind,
 * which also stamps a skip time and logs a display event. Each follow-up choice calls the optional
 * OnRateActionListener and logs an analytics value. Preference keys record declines and whether
 * the card keeps showing.
 */
package app.ui.list

import analytics.AnalyticsTracker
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.Slide
import androidx.transition.Transition
import androidx.transition.TransitionManager
import app.utils.AppUtils
import com.zalridor.androidapp.R
import com.zalridor.androidapp.view.support.SupportActivity
import events.AnalyticsEvent
import events.AnalyticsParam
import java.util.Calendar
import prefs.PrefKey
import prefs.PreferenceStore

class RateThisAppViewHolder(
    view: View,
    analytics: AnalyticsTracker,
    sharedPreferenceHelper: PreferenceStore,
) : RecyclerView.ViewHolder(view) {

    /**
     * The three panels share child ids such as buttonYes and buttonNo, so every button lookup is
     * scoped to its own panel.
     */
    private val questionLayout: ViewGroup = view.findViewById(R.id.item_rate_this_app_question)
    private val positiveLayout: ViewGroup = view.findViewById(R.id.item_rate_this_app_positive)
    private val negativeLayout: ViewGroup = view.findViewById(R.id.item_rate_this_app_negative)

    /**
     * Runs after the panel fields above and before the button fields below, because Kotlin runs
     * initializers and init blocks in declaration order.
     */
    init {
        questionLayout.findViewById<View>(R.id.buttonYes).setOnClickListener {
            val slideOut: Transition = Slide(Gravity.START)
            slideOut.setDuration(100L)
            // beginDelayedTransition must come before the visibility change so the change is
            // captured and animated; the question slides out toward START over 100 ms.
            TransitionManager.beginDelayedTransition(questionLayout, slideOut)
            questionLayout.visibility = View.GONE
            TransitionManager.beginDelayedTransition(positiveLayout, Slide(Gravity.END))
            positiveLayout.visibility = View.VISIBLE
            analytics.logFirebaseEventWithString(AnalyticsEvent.rateThisApp, AnalyticsParam.value, "like")
            analytics.logFirebaseEvent(AnalyticsEvent.rateThisAppLike)
        }
        questionLayout.findViewById<View>(R.id.buttonNo).setOnClickListener {
            val slideOut: Transition = Slide(Gravity.START)
            slideOut.setDuration(100L)
            TransitionManager.beginDelayedTransition(questionLayout, slideOut)
            questionLayout.visibility = View.GONE
            TransitionManager.beginDelayedTransition(negativeLayout, Slide(Gravity.END))
            negativeLayout.visibility = View.VISIBLE
            analytics.logFirebaseEventWithString(AnalyticsEvent.rateThisApp, AnalyticsParam.value, "dislike")
            analytics.logFirebaseEvent(AnalyticsEvent.rateThisAppDislike)

            // A decline counts in two steps: the first No only stores the time under
            // rateAppDeclined, and a later No finds that key present and also sets showRateApp to
            // false.
            if (sharedPreferenceHelper.contains(PrefKey.rateAppDeclined))
                sharedPreferenceHelper.setBoolean(PrefKey.showRateApp, false)
            sharedPreferenceHelper.setLong(
                PrefKey.rateAppDeclined,
                Calendar.getInstance().timeInMillis,
            )
        }
    }

    private val positiveNoButton: Button = positiveLayout.findViewById(R.id.buttonNo)
    private val negativeNoButton: Button = negativeLayout.findViewById(R.id.buttonNo)
    private val positiveYesButton: Button = positiveLayout.findViewById(R.id.buttonYes)
    private val negativeYesButton: Button = negativeLayout.findViewById(R.id.buttonYes)

    fun bind(
        sharedPreferenceHelper: PreferenceStore,
        analytics: AnalyticsTracker,
    ) {
        // Runs on every bind, so rateAppSkipped holds the time the card was last bound; the
        // displayed events at the end are also logged on each bind.
        sharedPreferenceHelper.setLong(
            PrefKey.rateAppSkipped,
            Calendar.getInstance().timeInMillis,
        )

        // setOnClickListener replaces any earlier handler, so repeated binds leave one handler per
        // button.
        positiveYesButton.setOnClickListener {
            AppUtils.openPlayStore(itemView.context)
            // Accepting the review sets showRateApp to false at once, without the two-step decline
            // count.
            sharedPreferenceHelper.setBoolean(PrefKey.showRateApp, false)
            listener?.onAction()
            analytics.logFirebaseEventWithString(AnalyticsEvent.rateThisApp, AnalyticsParam.value, "review_yes")
        }
        positiveNoButton.setOnClickListener {
            if (sharedPreferenceHelper.contains(PrefKey.rateAppDeclined))
                sharedPreferenceHelper.setBoolean(PrefKey.showRateApp, false)
            sharedPreferenceHelper.setLong(
                PrefKey.rateAppDeclined,
                Calendar.getInstance().timeInMillis,
            )
            listener?.onAction()
            analytics.logFirebaseEventWithString(AnalyticsEvent.rateThisApp, AnalyticsParam.value, "review_no")
        }
        negativeYesButton.setOnClickListener {
            val intent = Intent(itemView.context, SupportActivity::class.java)
            intent.putExtra("OPENED_FROM_RATE_THIS_APP", true)
            itemView.context.startActivity(intent)
            listener?.onAction()
            analytics.logFirebaseEventWithString(AnalyticsEvent.rateThisApp, AnalyticsParam.value, "feedback_yes")
        }
        // Declining feedback changes no preference; it only notifies the listener and logs.
        negativeNoButton.setOnClickListener {
            listener?.onAction()
            analytics.logFirebaseEventWithString(AnalyticsEvent.rateThisApp, AnalyticsParam.value, "feedback_no")
        }
        analytics.logFirebaseEventWithString(AnalyticsEvent.rateThisApp, AnalyticsParam.value, "displayed")
        analytics.logFirebaseEvent(AnalyticsEvent.rateThisAppDisplayed)
    }

    /**
     * Null until setListener is called; every follow-up handler calls it through ?., so an unset
     * listener is skipped.
     */
    private var listener: OnRateActionListener? = null
    fun setListener(listener: OnRateActionListener?) {
        this.listener = listener
    }

    interface OnRateActionListener {
        fun onAction()
    }
}
