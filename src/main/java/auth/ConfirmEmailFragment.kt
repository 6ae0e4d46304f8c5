/*
 * Shows the screen that tells a newly registered user a confirmation link was mailed to the
 * address passed in through arguments. The address is HTML-escaped into a clickable description. A
 * button opens that address's webmail login page when AppUtils knows one, or else the device's
 * email app. All view wiring happens in onViewCreated, because the file-level accessors below need
 * the fragment's view to exist.
 */
package auth

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.base.BaseFragment
import app.utils.AppUtils
import com.zalridor.androidapp.R
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment

class ConfirmEmailFragment: BaseFragment() {

    companion object Factory {

        private const val EMAIL_EXTRA = "EMAIL_EXTRA"

        /**
         * A null email is stored as given. onViewCreated turns it into an empty string before it
         * is displayed or used to build a URL.
         */
        fun newInstance(email: String?): ConfirmEmailFragment {
            val fragment = ConfirmEmailFragment()
            val args = Bundle()
            args.putString(EMAIL_EXTRA, email)
            fragment.arguments = args
            return fragment
        }

    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_auth_confirm_your_email
    }

    /**
     * Left empty because every view is wired in onViewCreated once the layout is inflated.
     */
    override fun setupViews() {
    }

    private fun hideKeyboard() {
        val imm: InputMethodManager = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // When nothing holds focus, a new View is created so the expression still yields an object
        // whose window token can be passed.
        imm.hideSoftInputFromWindow((activity?.currentFocus ?: View(activity)).windowToken, 0)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbarLeftIconLayout.visibility = View.VISIBLE
        toolbarLeftIconLayout.setOnClickListener {
            activity?.supportFragmentManager?.popBackStack()
        }
        toolbarTitle.text = getStringRes(R.string.auth_fragment_sign_up)
        val email = arguments?.getString(EMAIL_EXTRA) ?: ""
        val text = Html.fromHtml(getString(R.string.auth_confirm_link_sent, TextUtils.htmlEncode(email)))

        textViewDescription.apply {
            this.text = text
            // Without this movement method, links in the parsed HTML would render but not respond
            // to taps.
            movementMethod = LinkMovementMethod.getInstance()
        }

        b_to_mailbox.setOnClickListener {
            val url: String? = AppUtils.getWebmailLoginUrl(email)
            // A null URL means no webmail page is known for this address, so the generic email-app
            // branch runs instead.
            if (url != null) {
                val i = Intent(Intent.ACTION_VIEW,
                    Uri.parse(url))
                i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                activity?.startActivity(i)
            } else {
                val intent = Intent(Intent.ACTION_MAIN)
                intent.addCategory(Intent.CATEGORY_APP_EMAIL)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                activity?.startActivity(intent)
                // Only the email-app branch pops this screen. After the browser branch, the screen
                // stays on the back stack.
                activity?.supportFragmentManager?.popBackStack()
            }

        }

        hideKeyboard()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}

/**
 * Each accessor looks its view up again on every read and throws if the view is not created. Being
 * private, these names do not clash with the same-named accessors in SignInFragment.
 */
private val Fragment.toolbarLeftIconLayout get() = requireView().findViewById<View>(R.id.toolbarLeftIconLayout)
private val Fragment.toolbarTitle get() = requireView().findViewById<TextView>(R.id.toolbarTitle)
private val Fragment.textViewDescription get() = requireView().findViewById<TextView>(R.id.textViewDescription)
private val Fragment.b_to_mailbox get() = requireView().findViewById<Button>(R.id.b_to_mailbox)
