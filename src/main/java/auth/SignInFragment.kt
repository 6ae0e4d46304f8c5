/*
 * Sign-in screen that starts Google, Facebook or VK login, forwards activity results to the
 * provider objects, and exchanges provider credentials for a session token. setupProviders builds
 * the provider list and click handlers once the view exists, and the providers then call back
 * onAuthSuccess or onProviderError. On success the token is exchanged through the interactor,
 * local login flags and the session are updated, push and favorites are refreshed, and the host
 * activity finishes with RESULT_OK. The email sign-in and registration buttons instead replace
 * this fragment in the container and add it to the back stack.
 */
package auth

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.Toast
import app.auth.ActivityResultForwarder
import app.auth.ActivityResultListener
import app.auth.AuthProvider
import app.auth.AuthProvider.LoginResultHandler
import app.auth.FacebookLoginProvider
import app.auth.GoogleLoginProvider
import app.auth.LoginProvider
import app.auth.VkLoginProvider
import app.base.BaseFragment
import app.crash.CrashReporter
import app.utils.AppUtils
import analytics.EventName
import analytics.ScreenName
import com.zalridor.androidapp.App
import com.zalridor.androidapp.R
import com.zalridor.androidapp.view.auth.AuthActivity
import config.AppConfig
import events.AnalyticsEvent
import io.reactivex.functions.Consumer
import javax.inject.Inject
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.base.ConsumerObserver
import session.AuthManager
import session.Credentials
import app.log.Log2

/**
 * Implementing LoginResultHandler lets the providers report back through onAuthSuccess and
 * onProviderError.
 */
class SignInFragment : BaseFragment(), LoginResultHandler {

    companion object Factory {

        fun newInstance(): SignInFragment {
            val fragment = SignInFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }

    }

    @Inject
    internal lateinit var authManager: AuthManager

    @Inject
    internal lateinit var interactor: AuthInteractor

    /**
     * Assigned only in setupProviders. Reading it earlier, as onActivityResult or onDestroyView
     * would, throws UninitializedPropertyAccessException.
     */
    private lateinit var providers: MutableList<ActivityResultListener>

    /**
     * Reading this property has a side effect: it shows a toast every time the device is offline.
     * Each click handler therefore reads it exactly once.
     */
    private val internetAbsent: Boolean
        get() {
            if (!AppUtils.isNetworkConnected()) {
                Toast.makeText(context, R.string.auth_internet_connection_absent, Toast.LENGTH_SHORT)
                    .show()
                return true
            }
            return false
        }

    private fun setupProviders() {
        providers = ArrayList()
        val googleProvider = GoogleLoginProvider(activity)
        val facebookProvider = FacebookLoginProvider()
        // The forwarder has no button. It is listed only so that onActivityResult reaches it.
        val forwarderProvider = ActivityResultForwarder(activity)
        val vkProvider = VkLoginProvider()
        providers.add(googleProvider)
        providers.add(facebookProvider)
        providers.add(forwarderProvider)
        providers.add(vkProvider)
        b_google.setOnClickListener {
            tracker.logFirebaseEvent(AnalyticsEvent.authGooglePressed)
            if (internetAbsent) {
                return@setOnClickListener
            }
            // The progress dialog shown after this call is hidden by onPause, onProviderError, or
            // either outcome of onAuthSuccess.
            googleProvider.startSignIn(activity)
            (activity as AuthActivity?)?.progressDialogHolder?.show()
        }
        b_facebook.setOnClickListener {
            tracker.logFirebaseEvent(AnalyticsEvent.authFacebookPressed)
            if (internetAbsent) {
                return@setOnClickListener
            }
            facebookProvider.login(activity)
            (activity as AuthActivity?)?.progressDialogHolder?.show()
        }
        b_vk.setOnClickListener {
            tracker.logFirebaseEvent(AnalyticsEvent.authVkPressed)
            if (internetAbsent) {
                return@setOnClickListener
            }
            vkProvider.login(activity as Activity)
            (activity as AuthActivity?)?.progressDialogHolder?.show()
        }
        for (provider in providers) {
            // Only entries that are AuthProviders get this fragment as their callback. Result-only
            // listeners are skipped.
            if (provider is AuthProvider) {
                (provider as AuthProvider).setCallback(this)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        Log2.info("SignInFragment onActivityResult requestCode = $requestCode resultCode = $resultCode")
        // Every result goes to every provider whatever its requestCode, so any filtering by
        // request code happens inside the providers.
        for (provider in providers) {
            provider.onActivityResult(requestCode, resultCode, intent)
        }
    }

    override fun onProviderError(providerType: LoginProvider) {
        Log2.info("SignInFragment onFailure $providerType")
        // Other LoginProvider values, such as EMAIL, log no failure event.
        when (providerType) {
            LoginProvider.GOOGLE -> tracker.logFirebaseEvent(AnalyticsEvent.authGoogleFailed)
            LoginProvider.FACEBOOK -> tracker.logFirebaseEvent(AnalyticsEvent.authFacebookFailed)
            LoginProvider.VK -> tracker.logFirebaseEvent(AnalyticsEvent.authVkFailed)
            else -> {
            }
        }
        (activity as? AuthActivity)?.progressDialogHolder?.hide()
        // The callback can arrive after the view is destroyed, and textViewError would throw in
        // requireView.
        if (view != null) {
            textViewError.visibility = View.VISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on every creation, including recreation after a configuration change.
        AppConfig.setSignInShown(true)
    }

    override fun onPause() {
        (activity as AuthActivity?)?.progressDialogHolder?.hide()
        super.onPause()
    }

    override fun onAuthSuccess(idpResponse: Credentials) {
        Log2.info("SignInFragment onSuccess %s", idpResponse.providerType)
        when (idpResponse.providerType) {
            LoginProvider.GOOGLE -> tracker.logFirebaseEvent(AnalyticsEvent.authGoogleSucceeded)
            LoginProvider.FACEBOOK -> tracker.logFirebaseEvent(AnalyticsEvent.authFacebookSucceeded)
            LoginProvider.VK -> tracker.logFirebaseEvent(AnalyticsEvent.authVkSucceeded)
            else -> {
            }
        }
        val user = idpResponse.user
        interactor.authUser(user, idpResponse.token)
            .compose(ConsumerObserver())
            .subscribe(Consumer<String> { token ->
                if (!settings.isLoggedIn()) {
                    settings.setGuest(false)
                    settings.setLoggedIn(true)
                    App.app.onUserAuthorized(App.app)
                }
                tracker.trackEvent(ScreenName.AUTH, EventName.SUCCEEDED)
                // Stores the provider's user with the token returned by the backend, not the
                // provider's own token.
                authManager.login(idpResponse.user, token)
                interactor.resetPushRegistration()
                interactor.syncFavorites()
                val authActivity = activity as AuthActivity?
                if (authActivity != null) {
                    authActivity.progressDialogHolder.hide()
                    // Reports success to whoever started the auth activity, then closes it.
                    authActivity.setResult(Activity.RESULT_OK, null)
                    authActivity.finish()
                }
            },
                Consumer<Throwable> { throwable ->
                    tracker.trackEvent(ScreenName.AUTH, EventName.FAILED)
                    CrashReporter.log2("auth user failed")
                    CrashReporter.reportThrowable(throwable)
                    (activity as? AuthActivity)?.progressDialogHolder?.hide()
                    // Same guard as in onProviderError: the response can outlive the view.
                    if (view != null) {
                        textViewError.visibility = View.VISIBLE
                    }
                })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbarLeftIconLayout.visibility = View.VISIBLE
        toolbarLeftIconLayout.setOnClickListener {
            (activity as? AuthActivity)?.finish()
        }
        toolbarTitle.text = getStringRes(R.string.auth_fragment_sign_in)
        // Must run after super.onViewCreated, because the button accessors need the view.
        setupProviders()
        b_email.setOnClickListener {
            tracker.logFirebaseEvent(AnalyticsEvent.authEmailPressed)
            if (internetAbsent) {
                return@setOnClickListener
            }
            val emailSignInFragment = EmailSignInFragment.newInstance()
            // Pressing back returns to this sign-in screen. Both email buttons use the same tag
            // and back-stack name.
            requireActivity().supportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.slide_in_right, R.anim.fade_out, R.anim.fade_in, R.anim.slide_out_right)
                .replace(R.id.fragmentContainer, emailSignInFragment, "AuthEmailFragment")
                .addToBackStack("AuthEmailFragment")
                .commit()
        }
        b_registration.setOnClickListener {
            tracker.logFirebaseEvent(AnalyticsEvent.authEmailRegisterPressed)
            if (internetAbsent) {
                return@setOnClickListener
            }
            val registrationFragment = RegistrationFragment.newInstance()
            requireActivity().supportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.slide_in_right, R.anim.fade_out, R.anim.fade_in, R.anim.slide_out_right)
                .replace(R.id.fragmentContainer, registrationFragment, "AuthEmailFragment")
                .addToBackStack("AuthEmailFragment")
                .commit()
        }
        // The license text is a fixed resource with no user input, so it is parsed as HTML without
        // escaping. Its links become clickable through the movement method.
        val text = Html.fromHtml(
            getString(R.string.auth_sign_in_license)
        )
        textViewLicense.apply {
            this.text = text
            movementMethod = LinkMovementMethod.getInstance()
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_auth
    }

    override fun setupViews() {
        // Injection happens here, so authManager and interactor are usable only after setupViews
        // has run.
        component.inject(this)
    }

    override fun onDestroyView() {
        // Only the Google providers need explicit release. The other three entries are dropped
        // with the list.
        providers.filterIsInstance<GoogleLoginProvider>().forEach { it.release() }
        super.onDestroyView()
    }

}

/**
 * These file-private accessors re-query the view on every read and throw when no view exists.
 */
private val Fragment.toolbarLeftIconLayout get() = requireView().findViewById<View>(R.id.toolbarLeftIconLayout)
private val Fragment.toolbarTitle get() = requireView().findViewById<TextView>(R.id.toolbarTitle)
private val Fragment.b_google get() = requireView().findViewById<Button>(R.id.b_google)
private val Fragment.b_facebook get() = requireView().findViewById<Button>(R.id.b_facebook)
private val Fragment.b_vk get() = requireView().findViewById<Button>(R.id.b_vk)
private val Fragment.b_email get() = requireView().findViewById<Button>(R.id.b_email)
private val Fragment.b_registration get() = requireView().findViewById<Button>(R.id.b_registration)
private val Fragment.textViewError get() = requireView().findViewById<TextView>(R.id.textViewError)
private val Fragment.textViewLicense get() = requireView().findViewById<TextView>(R.id.textViewLicense)
