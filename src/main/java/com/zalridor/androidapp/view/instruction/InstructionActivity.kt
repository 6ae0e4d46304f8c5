/*
 * Hosts the onboarding flow in one container: a start screen that leads to an instruction screen,
 * or a single video start screen when the Intent carries EXTRA_VIDEO_INSTRUCTION and the locale
 * check passes. The fragments call back through the listener methods to move forward, go back,
 * cancel or finish. Cancel and finish both open NavigationActivity first when this Activity is the
 * task root.
 */
package com.zalridor.androidapp.view.instruction

import android.content.Intent
import android.os.Bundle
import analytics.EventName
import analytics.ScreenName
import app.base.BaseActivity
import app.instruction.InstructionFragment
import app.instruction.InstructionStartFragment
import app.instruction.VideoStartFragment
import app.utils.AppUtils
import app.utils.ReferralLinkManager
import com.zalridor.androidapp.R
import com.zalridor.androidapp.view.navigation.NavigationActivity
import javax.inject.Inject

class InstructionActivity : BaseActivity(), InstructionStartFragment.StartListener, InstructionFragment.InstructionListener {
    /**
     * Both stay null in the video branch, so start() and goBack() rely on the non-video path
     * having run.
     */
    private var instructionFragment: InstructionStartFragment? = null
    private var videoFragment: InstructionFragment? = null

    @Inject
    lateinit var session: ReferralLinkManager

    override fun getLayoutResId() = R.layout.activity_instruction

    override fun setupViews() {
        component.inject(this)
    }

    override fun cancel() {
        // Finishing the task root with nothing else on the stack ends the task, so
        // NavigationActivity is opened first.
        if (isTaskRoot) {
            startActivity(Intent(this, NavigationActivity::class.java))
        }
        finish()
    }

    override fun goBack() {
        supportFragmentManager.beginTransaction().replace(R.id.container_instruction, instructionFragment!!).commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (intent.hasExtra(EXTRA_VIDEO_INSTRUCTION) && AppUtils.isRussianOrUkrainian()) {
            val videoFragment = VideoStartFragment()
            if (savedInstanceState == null) {
                supportFragmentManager
                        .beginTransaction()
                        .add(R.id.container_instruction, videoFragment)
                        .commit()
            }
            // This returns before the other fragments are created and before the OPENED event is
            // logged.
            return
        }

        instructionFragment = InstructionStartFragment()
        videoFragment = InstructionFragment()
        // On recreation the FragmentManager restores the fragment that was shown; the new
        // instances above are only used by later replace calls.
        if (savedInstanceState == null) {
            supportFragmentManager
                    .beginTransaction()
                    .add(R.id.container_instruction, instructionFragment!!)
                    .commit()

            tracker.trackEvent(ScreenName.BOARDING, EventName.OPENED)
        }
    }

    override fun start() {
        supportFragmentManager.beginTransaction().replace(R.id.container_instruction, videoFragment!!).commit()
    }

    override fun finishInstructions() {
        tracker.trackEvent(ScreenName.BOARDING, EventName.COMPLETED)
        if (isTaskRoot) {
            startActivity(Intent(this, NavigationActivity::class.java))
        }
        finish()
    }

    companion object {
        const val EXTRA_VIDEO_INSTRUCTION = "EXTRA_VIDEO_INSTRUCTION"
    }
}
