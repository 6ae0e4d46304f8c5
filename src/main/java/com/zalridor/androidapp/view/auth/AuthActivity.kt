/*
 * Hosts the sign-in flow. On a fresh start it places the sign-in fragment in the container under
 * the tag "AuthFragment". After recreation it reuses the instance the fragment manager restored.
 * If the launching intent carries EXTRA_SECRET, it shows a progress overlay and asks the presenter
 * to confirm the email. The presenter answers through onEmailConfirmed, which adds the welcome
 * fragment, or through onConfirmError, which hides the overlay. Back handling and screen-view
 * logging both read the tag of the last fragment.
 */
package com.zalridor.androidapp.view.auth

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import com.zalridor.androidapp.R
import analytics.EventName
import analytics.ScreenName
import app.base.BaseMvpActivity
import app.shimmer.LoadingController
import auth.ConfirmEmailPresenter
import auth.ConfirmEmailView
import auth.SignInFragment
import auth.WelcomeFragment
import android.widget.FrameLayout

class AuthActivity : BaseMvpActivity<ConfirmEmailPresenter>(), ConfirmEmailView {

    // Assigned in onCreate; onActivityResult falls back to it when the container is empty.
    private lateinit var authFragment: SignInFragment

    /**
     * This field is public and is only assigned in onCreate, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var progressDialogHolder: LoadingController

    override fun getLayoutResId() = R.layout.activity_auth

    /**
     * Reuses onConfirmError to hide the overlay. It then adds the welcome fragment on top of the
     * sign-in fragment rather than replacing it, and uses the same name as its tag and back-stack
     * entry, which onBackPressed checks.
     */
    override fun onEmailConfirmed() {
        onConfirmError()
        val signUpFragment =
            WelcomeFragment.newInstance()
        supportFragmentManager.beginTransaction().apply {
            // The four animations are, in order: enter, exit, pop enter and pop exit.
            setCustomAnimations(
                R.anim.slide_in_right,
                R.anim.fade_out,
                R.anim.fade_in,
                R.anim.slide_out_right
            )
            add(R.id.fragmentContainer, signUpFragment, "AuthWelcomeFragment")
            addToBackStack("AuthWelcomeFragment")
            commit()
        }
    }

    override fun onConfirmError() {
        layoutProgress.visibility = View.GONE
    }

    override fun setupViews() {
        component.injectAuth(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result goes, whatever its requestCode, to the screen shown, which started it.
        (supportFragmentManager.findFragmentById(R.id.fragmentContainer) ?: authFragment).onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The last entry in the manager's fragment list is treated as the visible screen.
     */
    override fun onBackPressed() {
        if (supportFragmentManager.backStackEntryCount > 0) {
            val currentFragment = supportFragmentManager.fragments.last()
            // Going back from the welcome screen closes the whole flow
            if (currentFragment.tag == "AuthWelcomeFragment") {
                finish()
            } else {
                supportFragmentManager.popBackStack()
            }
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        tracker.trackEvent(ScreenName.AUTH, EventName.OPENED)

        progressDialogHolder = LoadingController(this)

        // After recreation the manager has already restored the fragment tagged "AuthFragment", so
        // that instance is reused. A new one is committed only when there is no saved state, which
        // keeps the fragment from being added twice.
        authFragment =
            supportFragmentManager.findFragmentByTag("AuthFragment") as? SignInFragment
                ?: SignInFragment.newInstance()
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().apply {
            replace(R.id.fragmentContainer, authFragment, "AuthFragment")
            commit()
        }

        // Report the visible auth screen whenever the back stack changes
        supportFragmentManager.addOnBackStackChangedListener {
            val currentFragment = supportFragmentManager.fragments.last()

            val screenName: String = if (
                currentFragment.tag == "AuthEmailFragment" ||
                currentFragment.tag == "AuthSignUpFragment" ||
                currentFragment.tag == "AuthRestoreFragment"
            ) {
                currentFragment.tag!!
            } else "AuthFragment"
            tracker.logScreenView(screenName, "AuthActivity")
        }

        // When the extra is absent, secret is null and no confirmation request is made.
        val secret = intent?.getStringExtra(EXTRA_SECRET)
        if (secret != null) {
            layoutProgress.visibility = View.VISIBLE
            presenter.confirmEmail(secret)
        }
    }

    /**
     * This is the intent extra key that carries the email-confirmation secret.
     */
    companion object { const val EXTRA_SECRET = "EXTRA_SECRET" }

    /**
     * The home arrow goes through the same back logic. The result from super is returned for every
     * item.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }
}

/**
 * This is the progress overlay that stays visible while email confirmation is pending.
 */
private val AuthActivity.layoutProgress get() = findViewById<FrameLayout>(R.id.layoutProgress)
