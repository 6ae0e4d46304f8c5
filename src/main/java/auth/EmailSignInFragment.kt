/*
 * Runs the e-mail sign-in screen: onViewCreated wires the toolbar back arrow, the optional prefill
 * from arguments, the sign-in button and the forgot-password link. A sign-in tap clears old
 * warnings, validates the form, subscribes to AuthInteractor.authenticate and shows the activity's
 * progress dialog. Success logs into AuthManager, resets push, syncs favourites and finishes
 * AuthActivity with RESULT_OK, while failure turns the error code into a field warning.
 */
package auth

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import analytics.EventName
import analytics.ScreenName
import app.auth.LoginProvider
import app.base.BaseFragment
import app.utils.EmailValidator
import com.zalridor.androidapp.R
import com.zalridor.androidapp.data.source.remote.model.auth.BaseResponse
import com.zalridor.androidapp.model.AuthUserBuilder
import com.zalridor.androidapp.view.auth.AuthActivity
import retrofit2.HttpException
import app.base.ConsumerObserver
import session.AuthManager
import javax.inject.Inject

/**
 * E-mail sign-in: an e-mail and password form with the checks the registration form uses, signing
 * in through AuthInteractor.authenticate, and the way to the password-restore screen.
 */
class EmailSignInFragment : BaseFragment() {

    @Inject
    lateinit var authManager: AuthManager

    @Inject
    lateinit var interactor: AuthInteractor

    override fun getLayoutResId() = R.layout.fragment_auth_email

    override fun setupViews() {
        // Fills authManager and interactor; both are lateinit, so signIn must not run before this
        // injection.
        component.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbarLeftIconLayout.visibility = View.VISIBLE
        toolbarLeftIconLayout.setOnClickListener { activity?.supportFragmentManager?.popBackStack() }
        toolbarTitle.text = getStringRes(R.string.auth_fragment_sign_in)
        // Arguments exist only when the fragment is built with newInstance(email, password); the
        // no-argument newInstance leaves both fields empty.
        arguments?.let {
            editTextEmail.setText(it.getString(EMAIL_EXTRA))
            editTextPassword.setText(it.getString(PASSWORD_EXTRA))
        }
        buttonSignIn.setOnClickListener { signIn() }
        textViewForgotPassword.setOnClickListener {
            // The restore screen gets the e-mail as currently typed, and the back-stack entry lets
            // back return to this form.
            requireActivity().supportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.slide_in_right, R.anim.fade_out, R.anim.fade_in, R.anim.slide_out_right)
                .replace(R.id.fragmentContainer, RestorePasswordFragment.newInstance(editTextEmail.text.toString()), "AuthRestoreFragment")
                .addToBackStack("AuthRestoreFragment")
                .commit()
        }
    }

    /** The registration form's checks in its order; the first failing one is shown. */
    private fun signIn() {
        val email = editTextEmail.text.toString()
        val password = editTextPassword.text.toString()
        // Both warnings are reset before checking, so a message from an earlier attempt does not
        // stay up once that field is fixed.
        showWarn(emailLayout, textViewEmailWarn, null)
        showWarn(passwordLayout, textViewPasswordWarn, null)
        // Checks run top to bottom and stop at the first failure: a valid e-mail with the
        // seven-character password "abcdefg" shows only the password warning, and an empty
        // password fails the length check too.
        when {
            email.isEmpty() -> return showWarn(emailLayout, textViewEmailWarn, R.string.auth_warn_empty_email)
            !EmailValidator.isValidEmail(email) -> return showWarn(emailLayout, textViewEmailWarn, R.string.auth_invalid_email)
            password.length < 8 -> return showWarn(passwordLayout, textViewPasswordWarn, R.string.auth_invalid_password)
        }
        val authUser = AuthUserBuilder(LoginProvider.EMAIL, email).setPassword(password).build()
        // The progress dialog is shown just after this subscription is set up and is hidden in
        // both outcomes.
        interactor.authenticate(authUser)
            .compose(ConsumerObserver())
            .subscribe({ authResponse ->
                tracker.trackEvent(ScreenName.AUTH, EventName.SUCCEEDED)
                // The same steps as after a social sign-in: log in, reset push, sync favourites.
                authManager.login(authUser, authResponse.data.token)
                // These two calls run only after authManager.login has been given the new token.
                interactor.resetPushRegistration()
                interactor.syncFavorites()
                (activity as AuthActivity?)?.apply {
                    progressDialogHolder.hide()
                    setResult(Activity.RESULT_OK, null)
                    finish()
                }
            }, { throwable ->
                tracker.trackEvent(ScreenName.AUTH, EventName.FAILED)
                (activity as AuthActivity?)?.progressDialogHolder?.hide()
                // The code comes from a BaseResponse.Error or a Retrofit HttpException, and other
                // throwables give no code. A 401 marks the password field with wrong credentials,
                // while 500 or no code shows the generic error under the e-mail field.
                val code = (throwable as? BaseResponse.Error)?.code ?: (throwable as? HttpException)?.code()
                // The field getters call requireView, which throws once the view is gone, so a
                // result that arrives after the view is destroyed shows nothing.
                if (view == null) return@subscribe
                if (code == 401) {
                    showWarn(passwordLayout, textViewPasswordWarn, R.string.auth_wrong_credentials)
                } else {
                    showWarn(emailLayout, textViewEmailWarn, R.string.auth_error)
                }
            })
        (activity as AuthActivity?)?.progressDialogHolder?.show()
    }

    /** Marks a field red with the message, or resets it when the message is null. */
    private fun showWarn(field: View, warn: TextView, message: Int?) {
        val context = context ?: return
        field.background = ContextCompat.getDrawable(context,
            if (message == null) R.drawable.auth_text_edit_bg else R.drawable.auth_text_edit_warn_bg)
        warn.setTextColor(ContextCompat.getColor(context, R.color.red_00))
        // A null message keeps the old text but hides it as INVISIBLE, so the layout keeps its
        // space.
        if (message != null) warn.text = getString(message)
        warn.visibility = if (message == null) View.INVISIBLE else View.VISIBLE
    }

    companion object {
        private const val EMAIL_EXTRA = "EMAIL_EXTRA"
        private const val PASSWORD_EXTRA = "PASSWORD_EXTRA"

        fun newInstance(): EmailSignInFragment = EmailSignInFragment()

        fun newInstance(email: String, password: String): EmailSignInFragment {
            val fragment = EmailSignInFragment()
            fragment.arguments = Bundle().apply {
                putString(EMAIL_EXTRA, email)
                putString(PASSWORD_EXTRA, password)
            }
            return fragment
        }
    }
}

/**
 * Each property runs findViewById on requireView at every access, so it throws if used while the
 * fragment has no view.
 */
private val Fragment.toolbarLeftIconLayout get() = requireView().findViewById<View>(R.id.toolbarLeftIconLayout)
private val Fragment.toolbarTitle get() = requireView().findViewById<TextView>(R.id.toolbarTitle)
private val Fragment.emailLayout get() = requireView().findViewById<View>(R.id.emailLayout)
private val Fragment.editTextEmail get() = requireView().findViewById<EditText>(R.id.editTextEmail)
private val Fragment.textViewEmailWarn get() = requireView().findViewById<TextView>(R.id.textViewEmailWarn)
private val Fragment.passwordLayout get() = requireView().findViewById<View>(R.id.passwordLayout)
private val Fragment.editTextPassword get() = requireView().findViewById<EditText>(R.id.editTextPassword)
private val Fragment.textViewPasswordWarn get() = requireView().findViewById<TextView>(R.id.textViewPasswordWarn)
private val Fragment.buttonSignIn get() = requireView().findViewById<Button>(R.id.buttonSignIn)
private val Fragment.textViewForgotPassword get() = requireView().findViewById<TextView>(R.id.textViewForgotPassword)
