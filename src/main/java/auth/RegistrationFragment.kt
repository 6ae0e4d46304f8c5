/*
 * Drives the email sign-up screen and its social sign-in buttons. Focus listeners check each field
 * as the user leaves it. registerUser repeats the same checks in order before sending the new user
 * through AuthInteractor. A success stores the token through AuthManager and opens the
 * confirm-email screen; 403 and 409 replies become clickable email warnings that lead to
 * confirm-email or email sign-in. setupProviders builds the list that onActivityResult feeds, and
 * providers report back through onAuthSuccess or onProviderError. Views are looked up on each
 * access through the extension properties at the end, so they work only while the view exists.
 */
package auth

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.CompoundButton
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import app.auth.ActivityResultForwarder
import app.auth.ActivityResultListener
import app.auth.AuthProvider
import app.auth.FacebookLoginProvider
import app.auth.GoogleLoginProvider
import app.auth.LoginProvider
import app.auth.VkLoginProvider
import app.base.BaseFragment
import app.crash.CrashReporter
import app.log.Log2
import app.utils.AppUtils
import app.utils.EmailValidator
import events.AnalyticsEvent
import app.base.ConsumerObserver
import session.AuthManager
import session.Credentials

import com.zalridor.androidapp.R
import com.zalridor.androidapp.data.source.remote.model.auth.BaseResponse
import com.zalridor.androidapp.model.AuthUserBuilder
import com.zalridor.androidapp.view.auth.AuthActivity
import com.zalridor.androidapp.view.custom.textView.EditTextTint

import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment

import retrofit2.HttpException

import javax.inject.Inject

/**
 * Implements LoginResultHandler so the social providers created in setupProviders can hand their
 * outcome back through onAuthSuccess and onProviderError.
 */
class RegistrationFragment : BaseFragment(), AuthProvider.LoginResultHandler {
    /**
     * Set by the injection in setupViews; as a lateinit, reading it earlier throws. It serves both
     * email registration and the exchange of social credentials.
     */
    @Inject lateinit var interactor: AuthInteractor
    @Inject lateinit var authManager: AuthManager

    /**
     * Assigned only in setupProviders; onActivityResult and onDestroyView read it, so
     * setupProviders must have run first.
     */
    private lateinit var mProviders: MutableList<ActivityResultListener>


    override fun getLayoutResId(): Int =
        R.layout.fragment_auth_registr


    /**
     * The checks run in a fixed order and stop at the first failure, so one tap shows at most one
     * error. Each rule matches the one its field's focus listener applies on losing focus.
     */
    private fun registerUser() {

        if (editTextName.text.isEmpty()) {
            showNameError(R.string.auth_create_warn_name)
            return
        }

        if (editTextEmail.text.isEmpty()) {
            showEmailError(R.string.auth_warn_empty_email)
            return
        }
        // Emptiness is tested first, so an empty field gets its own message rather than the
        // invalid-format one.
        if (!EmailValidator.isValidEmail(editTextEmail.text.toString())) {
            showEmailError(R.string.auth_invalid_email)
            return
        }
        // Only length is checked: a 7-character password fails and an 8-character one passes,
        // whatever it contains.
        if (editTextPassword.text.length < 8) {
            showPasswordError(R.string.auth_invalid_password)
            return
        }

        // Password first and second match check
        if (editTextPassword.text.toString() != editTextPassword2.text.toString()) {
            showPassword2Error(R.string.auth_create_warn_password_match)
            return
        }
        // The agreement is checked last, only after all text fields pass.
        if (!checkBox.isChecked) {
            showAgreementError()
            return
        }

        // Built only after every check has passed, from the raw field text with no trimming, so
        // the name is sent exactly as typed.
        val authUser = AuthUserBuilder(LoginProvider.EMAIL, editTextEmail.text.toString())
            .setPassword(editTextPassword.text.toString())
            .setName(editTextName.text.toString())
            .build()

        // The request is subscribed first and the progress dialog is shown right after; both the
        // success and the error callback hide it again.
        interactor.registerUser(authUser)
            .map { authResponse ->
                if (authResponse.data.token != null) {
                    authManager.login(
                        authUser,
                        authResponse.data.token
                    )
                }
                authResponse
            }
            .compose(ConsumerObserver())
            .subscribe({ authResponse ->
                (activity as AuthActivity?)?.progressDialogHolder?.hide()
                // Once the view is gone, the editTextEmail getter would throw through requireView,
                // so the navigation is skipped.
                if (view == null) return@subscribe
                val confirmEmailFragment =
                    ConfirmEmailFragment.newInstance(editTextEmail.text.toString())
                // Replaces this screen with confirm-email and adds it to the back stack, so Back
                // returns to the filled-in registration form.
                requireActivity().supportFragmentManager.beginTransaction()
                    .setCustomAnimations(
                        R.anim.slide_in_right,
                        R.anim.fade_out,
                        R.anim.fade_in,
                        R.anim.slide_out_right
                    )
                    .replace(
                        R.id.fragmentContainer,
                        confirmEmailFragment,
                        "AuthConfirmYourEmailFragment"
                    )
                    .addToBackStack("AuthConfirmYourEmailFragment")
                    .commit()
            }, { throwable ->
                (activity as AuthActivity?)?.progressDialogHolder?.hide()
                // Because && binds tighter than ||, this reads as (error body with code 403) or
                // (HTTP 403). Example: an HttpException whose code() is 403 shows the
                // waiting-for-confirmation warning under the email field.
                if (throwable is BaseResponse.Error && throwable.code == 403 ||
                    throwable is HttpException && throwable.code() == 403
                ) {
                    showEmailError(R.string.auth_user_is_waiting_for_confirmation)
                    return@subscribe
                }
                // A 409 in either error form marks the email as already registered; showEmailError
                // then makes the warning lead to email sign-in.
                if (throwable is BaseResponse.Error && throwable.code == 409 ||
                    throwable is HttpException && throwable.code() == 409
                ) {
                    showEmailError(R.string.auth_user_already_exist)
                    return@subscribe
                }

                // Any other failure falls through to the generic dialog, including errors that are
                // neither type, such as IO failures with no status code.
                showErrorDialog()
            })

        (activity as AuthActivity?)?.progressDialogHolder?.show()
    }


    override fun setupViews() {
        component.inject(this)
    }


    /**
     * Hides the progress dialog so it does not stay up when the user leaves during a request.
     */
    override fun onPause() {
        (activity as AuthActivity?)?.progressDialogHolder?.hide()
        super.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // setup toolbar
        this.toolbarLeftIconLayout.visibility = View.VISIBLE
        // The toolbar's left icon pops the activity's back stack; nothing happens while the
        // fragment has no activity.
        this.toolbarLeftIconLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val activity = activity
                if (activity != null) {
                    val fragmentManager = activity.supportFragmentManager
                    fragmentManager?.popBackStack()
                }
            }
        })

        this.toolbarTitle.text = getStringRes(R.string.auth_fragment_sign_up)


        // Collect all arguments and bundles passed to this screen
        val arguments = arguments
        // Prefills the email from the EMAIL_EXTRA set by newInstance; a null value leaves the
        // field empty.
        if (arguments != null) {
            val email = arguments.getString("EMAIL_EXTRA")
            this.editTextEmail.setText(email)
        }

        // Providers are created again with each new view, because onDestroyView releases the
        // Google provider.
        setupProviders()

        // setup Name field
        this.editTextName.setOnFocusChangeListener(object : View.OnFocusChangeListener {
            // Gaining focus shows the blue hint, and losing it validates. On success,
            // resetNameField must run before showNameValid because the reset hides the done icon.
            override fun onFocusChange(v: View, hasFocus: Boolean) {
                if (hasFocus) {
                    highlightNameField()
                } else if (editTextName.text.isEmpty()) {
                    showNameError(R.string.auth_create_warn_name)
                } else {
                    resetNameField()
                    showNameValid()
                }
            }
        })

        // Setup Email field
        this.editTextEmail.setOnFocusChangeListener(object : View.OnFocusChangeListener {
            // On losing focus this applies the same two checks as registerUser, in the same order:
            // empty first, then EmailValidator.
            override fun onFocusChange(v: View, hasFocus: Boolean) {
                if (hasFocus) {
                    highlightEmailField()
                } else {

                    if (editTextEmail.text.isEmpty()) {
                        showEmailError(R.string.auth_warn_empty_email)
                    } else if (!EmailValidator.isValidEmail(editTextEmail.text.toString())) {
                        showEmailError(R.string.auth_invalid_email)
                    } else {
                        resetEmailField()
                        showEmailValid()
                    }
                }
            }
        })

        //Setup Password field
        this.editTextPassword.setOnFocusChangeListener(object : View.OnFocusChangeListener {
            // Fewer than 8 characters shows the error; exactly 8 already counts as valid.
            override fun onFocusChange(v: View, hasFocus: Boolean) {
                if (hasFocus) {
                    highlightPasswordField()
                } else  /* Has just lost focus */if (editTextPassword.text.length < 8) {
                    showPasswordError(R.string.auth_invalid_password)
                } else {
                    resetPasswordField()
                    showPasswordValid()
                }
            }
        })

        //Setup second password field
        this.editTextPassword2.setOnFocusChangeListener(object : View.OnFocusChangeListener {
            // Only equality with the first password is checked here. When both fields are empty,
            // the confirmation therefore shows as valid.
            override fun onFocusChange(v: View, hasFocus: Boolean) {
                if (hasFocus) {
                    highlightPassword2Field()
                } else {
                    if (editTextPassword2.text.toString() != editTextPassword.text.toString()) {
                        showPassword2Error(R.string.auth_create_warn_password_match)
                    } else {
                        resetPassword2Field()
                        showPassword2Valid()
                    }
                }
            }
        })

        // Tapping the agreement text flips the checkbox, which in turn fires the checked-change
        // listener below.
        this.textViewAgreement.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                checkBox.isChecked = !checkBox.isChecked
            }
        })

        // The agreement string is parsed as HTML, and LinkMovementMethod makes its links respond
        // to taps.
        val textViewAgreementText = Html.fromHtml(getString(R.string.auth_agreement))
        this.textViewAgreement.text = textViewAgreementText
        this.textViewAgreement.movementMethod = LinkMovementMethod.getInstance()

        // Any change clears the agreement warning. Below API 21 the state is shown by swapping
        // drawables, because the tint-list calls in resetAgreementError and showAgreementError run
        // only from API 21.
        this.checkBox.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                resetAgreementError()
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    if (isChecked) {
                        checkBox.setButtonDrawable(R.drawable.ic_check)
                    } else {
                        checkBox.setButtonDrawable(R.drawable.ic_uncheck)
                    }
                }
            }
        })

        // Picks the target by comparing the shown warning with the plain text of the two HTML
        // messages that showEmailError sets; toString drops the markup on both sides. Any other
        // text, such as the placeholder or the invalid-email message, makes the tap do nothing.
        this.textViewEmailWarn.setOnClickListener(object : View.OnClickListener {
           override fun onClick(v: View) {
                if (textViewEmailWarn.text.toString() == Html.fromHtml(getString(R.string.auth_user_is_waiting_for_confirmation)).toString()) {
                    val confirmEmailFragment =
                        ConfirmEmailFragment.newInstance(editTextEmail.text.toString())
                    requireActivity().supportFragmentManager.beginTransaction()
                        .setCustomAnimations(
                            R.anim.slide_in_right,
                            R.anim.fade_out,
                            R.anim.fade_in,
                            R.anim.slide_out_right
                        )
                        .replace(
                            R.id.fragmentContainer,
                            confirmEmailFragment,
                            "AuthConfirmYourEmailFragment"
                        )
                        .addToBackStack("AuthConfirmYourEmailFragment")
                        .commit()
                } else if (textViewEmailWarn.text.toString() == Html.fromHtml(getString(R.string.auth_user_already_exist)).toString()) {
                    // For an already registered email, this opens email sign-in prefilled with the
                    // typed email and password.
                    val emailSignInFragment = EmailSignInFragment.Companion.newInstance(
                        editTextEmail.text.toString(),
                        editTextPassword.text.toString()
                    )
                    requireActivity().supportFragmentManager.beginTransaction()
                        .setCustomAnimations(
                            R.anim.slide_in_right,
                            R.anim.fade_out,
                            R.anim.fade_in,
                            R.anim.slide_out_right
                        )
                        .replace(R.id.fragmentContainer, emailSignInFragment, "AuthEmailFragment")
                        .addToBackStack("AuthEmailFragment")
                        .commit()
                }
            }
        })

        // A tint failure is only printed; the fields keep their default tint and setup goes on.
        try {
            EditTextTint.setTint(editTextEmail, ContextCompat.getColor(requireContext(), R.color.black_01))
            EditTextTint.setTint(editTextName, ContextCompat.getColor(requireContext(), R.color.black_01))
            EditTextTint.setTint(editTextPassword, ContextCompat.getColor(requireContext(), R.color.black_01))
            EditTextTint.setTint(editTextPassword2, ContextCompat.getColor(requireContext(), R.color.black_01))
        } catch (e: EditTextTint.EditTextTintError) {
            e.printStackTrace()
        }

        // Below API 21 the initial checkbox drawable is set here, because the checked-change
        // listener updates it only on later changes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            checkBox.setButtonDrawable(R.drawable.ic_check)
        }

        // Each eye icon toggles only its own password field.
        this.togglePassword.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                togglePasswordVisibility()
            }
        })

        this.togglePassword2.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                togglePassword2Visibility()
            }
        })

        // All validation and the registration request start from this button.
        this.buttonRegister.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                registerUser()
            }
        })
    }

    /**
     * Releases every Google provider before the view is torn down; this needs mProviders to have
     * been set by setupProviders.
     */
    override fun onDestroyView() {
        mProviders.filterIsInstance<GoogleLoginProvider>().forEach { it.release() }
        super.onDestroyView()
    }

    /**
     * When offline it shows a short toast and returns false, so callers return before starting any
     * sign-in.
     */
    private fun checkInternetConnection(): Boolean {
        if (!AppUtils.isNetworkConnected()) {
            Toast.makeText(context, R.string.auth_internet_connection_absent, Toast.LENGTH_SHORT)
                .show()
            return false
        }
        return true
    }

    /**
     * Rebuilds the list with Google, Facebook, an ActivityResultForwarder and VK, in that order,
     * which is also the order in which onActivityResult feeds them.
     */
    private fun setupProviders() {
        mProviders = ArrayList()

        val googleProvider =
            GoogleLoginProvider(activity)
        val facebookProvider = FacebookLoginProvider()
        val activityResultForwarder = ActivityResultForwarder(activity)
        val vkLoginProvider = VkLoginProvider()

        mProviders.add(googleProvider)
        mProviders.add(facebookProvider)
        mProviders.add(activityResultForwarder)
        mProviders.add(vkLoginProvider)


        // Setup Google login button
        this.googleButtonLayout.setOnClickListener(object : View.OnClickListener {
            // The pressed event is logged before the connection check, so it is recorded even when
            // offline. The progress dialog is shown only once sign-in has started, and the same
            // holds for the two buttons below.
            override fun onClick(v: View) {
                tracker.logFirebaseEvent(AnalyticsEvent.authGooglePressed)
                if (!checkInternetConnection()) return
                googleProvider.startSignIn(activity)
                (activity as AuthActivity?)?.progressDialogHolder?.show()
            }
        })

        // Setup facebook login button
        this.facebookButtonLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                tracker.logFirebaseEvent(AnalyticsEvent.authFacebookPressed)
                if (!checkInternetConnection()) return
                facebookProvider.login(activity)
                (activity as AuthActivity?)?.progressDialogHolder?.show()
            }
        })

        // Setup Vk login button
        this.vkButtonLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                tracker.logFirebaseEvent(AnalyticsEvent.authVkPressed)
                if (!checkInternetConnection()) return
                vkLoginProvider.login(activity as Activity)
                (activity as AuthActivity?)?.progressDialogHolder?.show()
            }
        })

        // Only entries that are AuthProviders get this fragment as their result handler; the
        // others just receive activity results.
        for (listener in mProviders) {
            if (listener is AuthProvider) {
                listener.setCallback(this)
            }
        }
    }

    /**
     * Highlight state: active background, blue hint in the warning slot and a hidden done icon.
     * The three highlight methods below follow the same pattern for their fields, and each returns
     * early when there is no context.
     */
    private fun highlightEmailField() {
        val context: Context = context ?: return
        emailLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.auth_text_edit_active_bg))
        textViewEmailWarn.setTextColor(ContextCompat.getColor(context, R.color.blue_01))
        textViewEmailWarn.text = getString(R.string.auth_placeholder_email)
        textViewEmailWarn.visibility = View.VISIBLE
        emailDone.visibility = View.GONE
    }

    private fun highlightNameField() {
        val context: Context = context ?: return
        nameLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.auth_text_edit_active_bg))
        textViewNameWarn.setTextColor(ContextCompat.getColor(context, R.color.blue_01))
        textViewNameWarn.text = getString(R.string.auth_placeholder_username)
        textViewNameWarn.visibility = View.VISIBLE
        nameDone.visibility = View.GONE
    }

    private fun highlightPassword2Field() {
        val context: Context = context ?: return
        password2Layout.setBackground(ContextCompat.getDrawable(context, R.drawable.auth_text_edit_active_bg))
        textViewPassword2Warn.setTextColor(ContextCompat.getColor(context, R.color.blue_01))
        textViewPassword2Warn.text = getString(R.string.auth_confirm_password)
        textViewPassword2Warn.visibility = View.VISIBLE
        password2Done.visibility = View.GONE
    }

    private fun highlightPasswordField() {
        val context: Context = context ?: return
        passwordLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.auth_text_edit_active_bg))
        textViewPasswordWarn.setTextColor(ContextCompat.getColor(context, R.color.blue_01))
        textViewPasswordWarn.text = getString(R.string.auth_create_password)
        textViewPasswordWarn.visibility = View.VISIBLE
        passwordDone.visibility = View.GONE
    }

    /**
     * The done icons are shown only after the matching reset, which hides them.
     */
    private fun showEmailValid() {
        emailDone.visibility = View.VISIBLE
    }

    private fun showNameValid() {
        nameDone.visibility = View.VISIBLE
    }

    /**
     * Restores the plain background. INVISIBLE keeps the warning's space in the layout, unlike the
     * GONE used for the done icon.
     */
    private fun resetEmailField() {
        val context: Context = context ?: return
        emailLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.auth_text_edit_bg))
        textViewEmailWarn.visibility = View.INVISIBLE
        emailDone.visibility = View.GONE
    }

    private fun resetNameField() {
        val context: Context = context ?: return
        nameLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.auth_text_edit_bg))
        textViewNameWarn.visibility = View.INVISIBLE
        nameDone.visibility = View.GONE
    }

    private fun resetPassword2Field() {
        val context: Context = context ?: return
        password2Layout.setBackground(ContextCompat.getDrawable(context, R.drawable.auth_text_edit_bg))
        textViewPassword2Warn.visibility = View.INVISIBLE
        password2Done.visibility = View.GONE
    }

    private fun resetPasswordField() {
        val context: Context = context ?: return
        passwordLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.auth_text_edit_bg))
        textViewPasswordWarn.visibility = View.INVISIBLE
        passwordDone.visibility = View.GONE
    }

    private fun showPassword2Valid() {
        password2Done.visibility = View.VISIBLE
    }

    private fun showPasswordValid() {
        passwordDone.visibility = View.VISIBLE
    }

    /**
     * Sets a red background and red text for any email error. The waiting-for-confirmation and
     * already-exists messages are set as parsed HTML with a link movement method so their links
     * respond; other ids are shown as plain strings. The warning's click listener in onViewCreated
     * depends on these exact texts.
     */
    private fun showEmailError(errorStringId: Int) {
        val context: Context = context ?: return
        emailLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.auth_text_edit_warn_bg))
        textViewEmailWarn.setTextColor(ContextCompat.getColor(context, R.color.red_00))
        when (errorStringId) {
            R.string.auth_user_is_waiting_for_confirmation -> {
                val textWaitForConfirmation: Spanned =
                    Html.fromHtml(getString(R.string.auth_user_is_waiting_for_confirmation))
                textViewEmailWarn.text = textWaitForConfirmation
                textViewEmailWarn.movementMethod = LinkMovementMethod.getInstance()
            }
            R.string.auth_user_already_exist -> {
                val textAlreadyExist: Spanned = Html.fromHtml(getString(R.string.auth_user_already_exist))
                textViewEmailWarn.text = textAlreadyExist
                textViewEmailWarn.movementMethod = LinkMovementMethod.getInstance()
            }
            else -> {
                textViewEmailWarn.text = getString(errorStringId)
            }
        }
        textViewEmailWarn.visibility = View.VISIBLE
        emailDone.visibility = View.GONE
    }

    /**
     * Uses the same red styling as showEmailError, always with a plain string.
     */
    private fun showNameError(errorStringId: Int) {
        val context: Context = context ?: return
        nameLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.auth_text_edit_warn_bg))
        textViewNameWarn.setTextColor(ContextCompat.getColor(context, R.color.red_00))
        textViewNameWarn.text = getString(errorStringId)
        textViewNameWarn.visibility = View.VISIBLE
        nameDone.visibility = View.GONE
    }

    private fun showPassword2Error(errorStringId: Int) {
        val context: Context = context ?: return
        password2Layout.setBackground(ContextCompat.getDrawable(context, R.drawable.auth_text_edit_warn_bg))
        textViewPassword2Warn.setTextColor(ContextCompat.getColor(context, R.color.red_00))
        textViewPassword2Warn.text = getString(errorStringId)
        textViewPassword2Warn.visibility = View.VISIBLE
        password2Done.visibility = View.GONE
    }

    private fun showPasswordError(errorStringId: Int) {
        val context: Context = context ?: return
        passwordLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.auth_text_edit_warn_bg))
        textViewPasswordWarn.setTextColor(ContextCompat.getColor(context, R.color.red_00))
        textViewPasswordWarn.text = getString(errorStringId)
        textViewPasswordWarn.visibility = View.VISIBLE
        passwordDone.visibility = View.GONE
    }

    /**
     * Restores the blue tint from API 21 on; below that, the drawable swap in the checkbox
     * listener shows the state. The agreement warning is hidden on every version.
     */
    private fun resetAgreementError() {
        val context: Context = context ?: return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            checkBox.setButtonTintList(ContextCompat.getColorStateList(context, R.color.blue_01))
        }
        textViewAgreementWarn.visibility = View.INVISIBLE
    }

    /**
     * Compares against the shared PasswordTransformationMethod instance. When masked, the text is
     * revealed and the crossed eye is set; in any other state the field is masked again.
     */
    private fun togglePassword2Visibility() {
        if (editTextPassword2.transformationMethod == PasswordTransformationMethod.getInstance()
        ) {
            togglePassword2.setImageResource(R.drawable.ic_eye_crossed)
            editTextPassword2.transformationMethod =
                HideReturnsTransformationMethod.getInstance()
        } else {
            togglePassword2.setImageResource(R.drawable.ic_eye)
            editTextPassword2.transformationMethod =
                PasswordTransformationMethod.getInstance()
        }
    }

    private fun togglePasswordVisibility() {
        if (editTextPassword.transformationMethod == PasswordTransformationMethod.getInstance()
        ) {
            togglePassword.setImageResource(R.drawable.ic_eye_crossed)
            editTextPassword.transformationMethod =
                HideReturnsTransformationMethod.getInstance()
        } else {
            togglePassword.setImageResource(R.drawable.ic_eye)
            editTextPassword.transformationMethod =
                PasswordTransformationMethod.getInstance()
        }
    }

    /**
     * Returns silently without a context. The OK button has no listener, so pressing it just
     * dismisses the dialog.
     */
    private fun showErrorDialog() {
        val context: Context = context ?: return

        val builder =
            AlertDialog.Builder(context, R.style.MyAlertDialogStyle)
        builder.setMessage(R.string.auth_error)
        builder.setPositiveButton(
            R.string.ok,
            null
        )
        val alertDialog: AlertDialog = builder.create()

        // The positive button exists only once the dialog is shown, so its colour is set from the
        // show listener rather than right after create.
        alertDialog.setOnShowListener(ErrorDialogShowListener(alertDialog, context))
        alertDialog.show()
    }

    /**
     * The red tint applies from API 21 only; the warning text is shown on every version.
     */
    private fun showAgreementError() {
        val context: Context = context ?: return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            checkBox.setButtonTintList(ContextCompat.getColorStateList(context, R.color.red_00))
        }
        textViewAgreementWarn.visibility = View.VISIBLE
    }

    /**
     * Each result goes to all four entries in order; the request code is not filtered here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Log2.info(
            "SignInFragment onActivityResult requestCode = " + requestCode + " resultCode = " + resultCode
        )
        for (listener in mProviders) {
            listener.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Logs a failure event for Google, Facebook or VK; any other provider type logs nothing. The
     * progress dialog is hidden before the error dialog appears.
     */
    override fun onProviderError(providerType: LoginProvider) {
        Log2.info("SignInFragment onFailure $providerType")
        when (providerType) {
            LoginProvider.GOOGLE -> tracker.logFirebaseEvent(AnalyticsEvent.authGoogleFailed)
            LoginProvider.FACEBOOK -> tracker.logFirebaseEvent(AnalyticsEvent.authFacebookFailed)
            LoginProvider.VK -> tracker.logFirebaseEvent(AnalyticsEvent.authVkFailed)
            else -> {
            }
        }
        (activity as? AuthActivity)?.progressDialogHolder?.hide()
        showErrorDialog()
    }

    /**
     * The provider's user and token are exchanged through the interactor. The token returned by
     * that call, not the provider's, is the one AuthManager stores.
     */
    override fun onAuthSuccess(idpResponse: Credentials) {
        Log2.info("SignInFragment onSuccess %s", idpResponse.providerType)
        when (idpResponse.providerType) {
            LoginProvider.GOOGLE -> tracker.logFirebaseEvent(AnalyticsEvent.authGoogleSucceeded)
            LoginProvider.FACEBOOK -> tracker.logFirebaseEvent(AnalyticsEvent.authFacebookSucceeded)
            LoginProvider.VK -> tracker.logFirebaseEvent(AnalyticsEvent.authVkSucceeded)
            else -> {
            }
        }
        interactor.authUser(idpResponse.user, idpResponse.token)
            .compose(ConsumerObserver())
            .subscribe({ token ->
                tracker.logFirebaseEvent(AnalyticsEvent.authUserSucceeded)
                tracker.reportYandexEvent(app.analytics.events.AnalyticsEvent.authUserSucceeded)

                // After login, push registration is reset and favourites are synced. The activity
                // then finishes with RESULT_OK; this step is skipped when there is no host.
                authManager.login(idpResponse.user, token)
                interactor.resetPushRegistration()
                interactor.syncFavorites()
                (activity as AuthActivity?)?.also { activity ->
                    activity.progressDialogHolder.hide()
                    activity.setResult(Activity.RESULT_OK, null)
                    activity.finish()
                }
            }, { throwable ->
                tracker.logFirebaseEvent(AnalyticsEvent.authUserFailed)
                tracker.reportYandexEvent(app.analytics.events.AnalyticsEvent.authUserFailed)
                CrashReporter.log2("auth user failed")
                CrashReporter.reportThrowable(throwable)
                (activity as? AuthActivity)?.progressDialogHolder?.hide()
                showErrorDialog()
            })
    }

    companion object {
        /**
         * email defaults to null; even a null value is stored under EMAIL_EXTRA and read back in
         * onViewCreated.
         */
        fun newInstance(email: String? = null): RegistrationFragment {
            val fragment = RegistrationFragment()
            val bundle = Bundle()
            bundle.putString("EMAIL_EXTRA", email)
            fragment.arguments = bundle
            return fragment
        }
    }
}

/**
 * Each of these getters runs findViewById on every access and goes through requireView, which
 * throws IllegalStateException before the view is created or after it is destroyed.
 */
private val Fragment.toolbarLeftIconLayout get() = requireView().findViewById<View>(R.id.toolbarLeftIconLayout)
private val Fragment.toolbarTitle get() = requireView().findViewById<TextView>(R.id.toolbarTitle)
private val Fragment.nameLayout get() = requireView().findViewById<View>(R.id.nameLayout)
private val Fragment.editTextName get() = requireView().findViewById<EditText>(R.id.editTextName)
private val Fragment.textViewNameWarn get() = requireView().findViewById<TextView>(R.id.textViewNameWarn)
private val Fragment.nameDone get() = requireView().findViewById<ImageView>(R.id.nameDone)
private val Fragment.emailLayout get() = requireView().findViewById<View>(R.id.emailLayout)
private val Fragment.editTextEmail get() = requireView().findViewById<EditText>(R.id.editTextEmail)
private val Fragment.textViewEmailWarn get() = requireView().findViewById<TextView>(R.id.textViewEmailWarn)
private val Fragment.emailDone get() = requireView().findViewById<ImageView>(R.id.emailDone)
private val Fragment.passwordLayout get() = requireView().findViewById<View>(R.id.passwordLayout)
private val Fragment.editTextPassword get() = requireView().findViewById<EditText>(R.id.editTextPassword)
private val Fragment.textViewPasswordWarn get() = requireView().findViewById<TextView>(R.id.textViewPasswordWarn)
private val Fragment.passwordDone get() = requireView().findViewById<ImageView>(R.id.passwordDone)
private val Fragment.password2Layout get() = requireView().findViewById<View>(R.id.password2Layout)
private val Fragment.editTextPassword2 get() = requireView().findViewById<EditText>(R.id.editTextPassword2)
private val Fragment.textViewPassword2Warn get() = requireView().findViewById<TextView>(R.id.textViewPassword2Warn)
private val Fragment.password2Done get() = requireView().findViewById<ImageView>(R.id.password2Done)
private val Fragment.togglePassword get() = requireView().findViewById<ImageView>(R.id.togglePassword)
private val Fragment.togglePassword2 get() = requireView().findViewById<ImageView>(R.id.togglePassword2)
private val Fragment.checkBox get() = requireView().findViewById<CheckBox>(R.id.checkBox)
private val Fragment.textViewAgreement get() = requireView().findViewById<TextView>(R.id.textViewAgreement)
private val Fragment.textViewAgreementWarn get() = requireView().findViewById<TextView>(R.id.textViewAgreementWarn)
private val Fragment.buttonRegister get() = requireView().findViewById<Button>(R.id.buttonRegister)
private val Fragment.googleButtonLayout get() = requireView().findViewById<View>(R.id.googleButtonLayout)
private val Fragment.facebookButtonLayout get() = requireView().findViewById<View>(R.id.facebookButtonLayout)
private val Fragment.vkButtonLayout get() = requireView().findViewById<View>(R.id.vkButtonLayout)
