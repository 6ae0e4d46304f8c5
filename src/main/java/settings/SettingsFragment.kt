/*
 * Shows the settings screen and routes each row to a presenter call, another activity or a picker.
 * initViews wires the rows once the view exists, and refresh redraws the signed-in or signed-out
 * state on every onResume and after each login result. Other screens report back through
 * onActivityResult, matched against the request codes in the companion object. The notification
 * switch saves the preference and registers or unregisters push only when a user is logged in;
 * otherwise it opens sign-in. A currency picked in the list picker is stored by changeCurrency,
 * which then registers push again and updates the currency row.
 */
package settings

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import app.base.BaseMvpFragment
import com.zalridor.androidapp.R.id as ViewIds
import app.auth.LoginProvider
import analytics.EventName
import analytics.ScreenName
import com.zalridor.androidapp.App
import com.zalridor.androidapp.R
import com.zalridor.androidapp.model.CurrencyCode
import com.zalridor.androidapp.view.about.AboutActivity
import com.zalridor.androidapp.view.auth.AuthActivity
import com.zalridor.androidapp.view.cleardata.ClearDataActivity
import com.zalridor.androidapp.view.instruction.InstructionActivity
import com.zalridor.androidapp.view.navigation.NavigationActivity
import com.zalridor.androidapp.view.navigation.NavigationTab
import com.zalridor.androidapp.view.settings.SettingItemLayout
import com.zalridor.androidapp.view.support.SupportActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.BitmapImageViewTarget
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import events.AnalyticsEvent
import picker.ListPickerFragment
import prefs.PrefKey

/**
 * Implements ScreenActionsListener, so the presenter can call refresh on it once logout completes.
 */
class SettingsFragment : BaseMvpFragment<SettingsPresenter>(), ScreenActionsListener {
    override fun getLayoutResId() = R.layout.fragment_settings

    override fun setupViews() {
        // Runs injection through the base class's component, filling this fragment's injected
        // members before they are used.
        getComponent().inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initViews runs here because every lookup uses requireView(), which throws while no view
        // has been created.
        initViews()

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun initViews() {
        requireView().findViewById<TextView>(ViewIds.toolbarTitle).text = getString(R.string.nav_settings)

        requireView().findViewById<SettingItemLayout>(ViewIds.signOutLayout).setOnClickListener {
            presenter.logout()
        }
        requireView().findViewById<AppCompatButton>(ViewIds.signInButton).setOnClickListener {
            startActivityForResult(Intent(context, AuthActivity::class.java), LOGIN_REQEST_CODE)
        }

        // The currency row shows the presenter's current code, and changeCurrency sets it again
        // after each change.
        requireView().findViewById<SettingItemLayout>(ViewIds.currencyLayout).value = presenter.currencyCode()

        requireView().findViewById<SettingItemLayout>(ViewIds.notificationsLayout).isSwitchEnabled = true

        setupNotificationSwitch()

        requireView().findViewById<SettingItemLayout>(ViewIds.supportLayout).setOnClickListener {
            startActivity(Intent(context, SupportActivity::class.java))
        }

        requireView().findViewById<SettingItemLayout>(ViewIds.aboutLayout).setOnClickListener {
            startActivity(Intent(context, AboutActivity::class.java))
        }

        requireView().findViewById<SettingItemLayout>(ViewIds.instructionLayout).setOnClickListener {
            startActivity(Intent(context, InstructionActivity::class.java))
        }

        requireView().findViewById<SettingItemLayout>(ViewIds.shareLayout).setOnClickListener {
            tracker.trackEvent(ScreenName.SHARE_ZALRIDOR, EventName.CLICK)
            shareApp()
        }

        requireView().findViewById<SettingItemLayout>(ViewIds.currencyLayout).setOnClickListener {
            openCurrencyPicker()
        }

        // The inactive row gets a listener that does nothing, so taps on it have no effect.
        requireView().findViewById<SettingItemLayout>(ViewIds.inactiveLayout).setOnClickListener(NoOpClickListener)

        requireView().findViewById<SettingItemLayout>(ViewIds.clearDataLayout).setOnClickListener {
            startActivityForResult(
                    Intent(context, ClearDataActivity::class.java),
                    CLEAR_DATA_REQEST_CODE)
        }
    }

    private fun setupNotificationSwitch() {
        // Called from initViews and again from every refresh, so the switch always shows the
        // stored preference, including after a sign-in attempt.
        val notSwitch = requireView().findViewById<SettingItemLayout>(ViewIds.notificationsLayout)
        notSwitch.reset()
        notSwitch.isSwitchChecked = settings.notifications
        // The listener is attached only after the stored value is written, so it is not yet in
        // place while that value is applied.
        notSwitch.setOnCheckedChangeListener(SwitchListenerAdapter(::notificationsOnChecked))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Each branch is chosen by the request code used to open the screen that is returning.
        if (requestCode == LOGIN_REQEST_CODE) {
            // Runs for every login result, including a cancelled one, so the views match the
            // current sign-in state either way.
            refresh()

            if (resultCode == Activity.RESULT_OK) {
                (activity as? NavigationActivity)?.navigateTo(NavigationTab.HOME)
            }
        } else if (requestCode == CLEAR_DATA_REQEST_CODE) {
            // Only the result code 1000 clears the activity's fragments; any other result from the
            // clear-data screen leaves them as they are.
            if (resultCode == CLEAR_DATA_RESPONSE_CODE) {
                (activity as NavigationActivity?)?.clearFragments()
            }
        } else if (requestCode == CURRENCY_REQEST_CODE) {
            // The result code is used as an index into currency_codes; for example, 2 selects the
            // third entry, and a value outside the array throws ArrayIndexOutOfBoundsException.
            changeCurrency(getResources().getStringArray(R.array.currency_codes)[resultCode])
        }
    }

    private fun notificationsOnChecked(boolean: Boolean) {
        // When logged out, the preference is not written and sign-in opens instead; the login
        // result then calls refresh, which puts the switch back to the stored value.
        if (presenter.isLoggedIn()) {
            settings.setBoolean(PrefKey.NOTIFICATIONS, boolean)

            if (boolean) {
                App.app.appComponent.pushManager().register()
            } else {
                App.app.appComponent.pushManager().unregister()
            }
        } else {
            startActivityForResult(Intent(context, AuthActivity::class.java), LOGIN_REQEST_CODE)
        }
    }

    private fun openCurrencyPicker() {
        val codes = getResources().getStringArray(R.array.currency_codes)
        val currencies = codes.toCollection(ArrayList())
        // indexOf returns -1 when the current code is not in the array.
        val selectedItem = codes.indexOf(presenter.currencyCode())

        val fragmentManager = requireActivity().getSupportFragmentManager()
        val fragmentTransaction = fragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right)

        val dialog = ListPickerFragment.newInstance(R.string.settings_currency_title, currencies, selectedItem)
        // The target request code 0 equals CURRENCY_REQEST_CODE, so a result sent back to this
        // fragment under it reaches the currency branch of onActivityResult.
        dialog.setTargetFragment(this, 0)
        // The picker replaces whatever is in the activity's containerLayout, and it is added to
        // the back stack so Back returns to the previous content.
        fragmentTransaction.replace(R.id.containerLayout, dialog, null)
                .addToBackStack(null)
                .commit()
    }

    private fun shareApp() {
        // Does nothing when the fragment has no context.
        context?.let { context ->
            val urlToShare = context.getString(R.string.share_text)

            val sendIntent = Intent()
            sendIntent.action = Intent.ACTION_SEND
            sendIntent.putExtra(Intent.EXTRA_TEXT, urlToShare)
            sendIntent.type = "text/plain"

            val shareTitle = context.getString(R.string.share_title)
            val shareIntent = Intent.createChooser(sendIntent, shareTitle)
            // The chooser starts only when at least one app can handle the plain-text send intent.
            if (sendIntent.resolveActivity(context.packageManager) != null) {
                context.startActivity(shareIntent)
            }
        }

    }

    override fun refresh() {
        if (presenter.isLoggedIn()) {
            val user = presenter.getCurrentUser()
            val authLayout = requireView().findViewById<ConstraintLayout>(ViewIds.userInfoLayout)
            authLayout.visibility = View.VISIBLE

            val imageView = authLayout.findViewById<ImageView>(R.id.userImage)
            val usernameView = authLayout.findViewById<TextView>(R.id.username)
            // Shows the name if there is one, otherwise the email, and hides the field when both
            // are empty.
            if (!TextUtils.isEmpty(user.name)) {
                usernameView.visibility = View.VISIBLE
                usernameView.text = user.name
            } else if (!TextUtils.isEmpty(user.email)) {
                usernameView.visibility = View.VISIBLE
                usernameView.text = user.email
            } else {
                usernameView.visibility = View.GONE
            }

            val authorizedView = authLayout.findViewById<TextView>(R.id.providerEmail)
            val providerImage = authLayout.findViewById<ImageView>(R.id.providerImage)
            // Email sign-ins show the app icon and the providerEmail text. Other providers get a
            // badge and have their photo loaded, and any provider id that matches neither listed
            // value gets the icon in the else branch.
            if (user.providerId == LoginProvider.EMAIL.value) {
                providerImage.visibility = View.GONE
                authorizedView.visibility = View.VISIBLE
                imageView.setImageResource(R.drawable.ic_zalridor)
            } else {
                providerImage.visibility = View.VISIBLE
                authorizedView.visibility = View.GONE
                when (user.providerId) {
                    LoginProvider.VK.value -> {
                        providerImage.setImageResource(R.drawable.ic_vk)
                    }
                    LoginProvider.FACEBOOK.value -> {
                        providerImage.setImageResource(R.drawable.ic_facebook)
                    }
                    else -> {
                        providerImage.setImageResource(R.drawable.ic_google)
                    }
                }

                // Loads the user photo and shows it as a circular drawable
                Glide.with(this)
                        .asBitmap()
                        .load(user.photoUri)
                        .apply(RequestOptions()
                                .diskCacheStrategy(DiskCacheStrategy.ALL))
                        .into(object : BitmapImageViewTarget(imageView) {
                            // Wraps each loaded bitmap in a circular drawable instead of setting
                            // the square bitmap directly.
                            override fun setResource(bitmap: Bitmap?) {
                                val drawable =
                                        RoundedBitmapDrawableFactory.create(getResources(), bitmap)
                                drawable.isCircular = true
                                imageView.setImageDrawable(drawable)
                            }
                        })
            }

            authLayout.visibility = View.VISIBLE
        } else {
            // Both the user block and the sign-out row are hidden while logged out.
            requireView().findViewById<ConstraintLayout>(ViewIds.userInfoLayout).visibility = View.GONE
            requireView().findViewById<SettingItemLayout>(ViewIds.signOutLayout).visibility = View.GONE
        }

        // Both calls run whether or not a user is logged in.
        setupNotificationSwitch()
        updateSignInViews()
    }

    /**
     * Exactly one of the sign-in block and the sign-out row is visible, depending on the login
     * state.
     */
    private fun updateSignInViews() {
        if (presenter.isLoggedIn()) {
            requireView().findViewById<RelativeLayout>(ViewIds.signInLayout).visibility = View.GONE
            requireView().findViewById<SettingItemLayout>(ViewIds.signOutLayout).visibility = View.VISIBLE
        } else {
            requireView().findViewById<RelativeLayout>(ViewIds.signInLayout).visibility = View.VISIBLE
            requireView().findViewById<SettingItemLayout>(ViewIds.signOutLayout).visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()

        // Refreshing on every resume picks up login or data changes made in other screens.
        refresh()


        tracker.logScreenView("SettingsFragment", "SettingsFragment")
    }

    /**
     * Stores the code picked in the currency list, clears the activity's fragments, logs the
     * change, registers push again, and shows the new code in the row.
     */
    private fun changeCurrency(code: String) {
        val currencyCode = CurrencyCode.get(code)
        settings.currency = currencyCode
        (activity as NavigationActivity?)?.clearFragments()

        tracker.logFirebaseEvent(AnalyticsEvent.currencyChanged)

        // set and refresh
        settings.currency = currencyCode
        App.app.appComponent.pushManager().register()

        (requireView().findViewById<SettingItemLayout>(ViewIds.currencyLayout) as SettingItemLayout).value = presenter.currencyCode()
    }

    private object NoOpClickListener : View.OnClickListener {
        override fun onClick(view: View?) {
        }
    }

    companion object {
        /**
         * Compared against requestCode in onActivityResult.
         */
        private const val LOGIN_REQEST_CODE = 100

        private var cached = false
        private const val CLEAR_DATA_REQEST_CODE = 3
        /**
         * The result code from the clear-data screen that makes this fragment clear the activity's
         * fragments.
         */
        private const val CLEAR_DATA_RESPONSE_CODE = 1000
        /**
         * Same value as the target request code set on the currency picker.
         */
        private const val CURRENCY_REQEST_CODE = 0
        fun isCached(): Boolean {
            return cached
        }
    }
}
