/*
 * Collects an email and a message for a support request. Each field shows a state (active,
 * neutral, done or error) through its background, helper text and color, and both fields are
 * validated on focus loss and again on send. A subject string resource id arrives through the
 * newInstance arguments and is displayed. On send it is resolved again in a fixed locale, so the
 * subject does not depend on the UI language. Results leave only through SupportListener:
 * onSendClick carries the data, and onSubjectClick reports a tap on the subject.
 */
package app.support

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.zalridor.androidapp.R
import app.base.BaseFragment
import com.zalridor.androidapp.R.id as ViewIds
import app.utils.EmailValidator
import com.zalridor.androidapp.view.custom.textView.EditTextTint
import java.util.Locale

class SupportFragment : BaseFragment() {
    companion object {
        /**
         * Stores the subject string resource id under the key SUBJECT. onViewCreated reads it back
         * only when that key is present.
         */
        fun newInstance(subjectResId: Int): SupportFragment {
            val fragment = SupportFragment()

            val args = Bundle()
            args.putInt("SUBJECT", subjectResId)
            fragment.arguments = args

            return fragment
        }
    }

    override fun getLayoutResId(): Int = R.layout.fragment_support

    override fun setupViews() {}

    var listener: SupportListener? = null

    /**
     * Defaults to the first subject and is overwritten from the arguments. This id, not the
     * displayed text, is used to build the subject that is sent.
     */
    private var subjectResId = R.string.support_subject_1

    /**
     * Active state for the email field: active background, blue helper text showing the email
     * placeholder, and the done mark hidden while the user edits.
     */
    private fun setEmailActive() {
        context?.let {
            requireView().findViewById<ConstraintLayout>(ViewIds.emailLayout).background =
                ContextCompat.getDrawable(it, R.drawable.auth_text_edit_active_bg)
            requireView().findViewById<TextView>(ViewIds.textViewEmailWarn).run {
                setTextColor(ContextCompat.getColor(it, R.color.blue_01))
                text = getString(R.string.auth_placeholder_email)
                visibility = View.VISIBLE
            }
            requireView().findViewById<ImageView>(ViewIds.emailDone).visibility = View.GONE
        }
    }

    /**
     * Same active state for the message field, which has no done mark to hide.
     */
    private fun setMessageActive() {
        context?.let {
            requireView().findViewById<ConstraintLayout>(ViewIds.messageLayout).background =
                ContextCompat.getDrawable(it, R.drawable.auth_text_edit_active_bg)
            requireView().findViewById<TextView>(ViewIds.textViewMessageWarn).run {
                setTextColor(ContextCompat.getColor(it, R.color.blue_01))
                text = getString(R.string.support_message_placeholder)
                visibility = View.VISIBLE
            }
        }
    }

    private fun showEmailDone() {
        requireView().findViewById<ImageView>(ViewIds.emailDone).visibility = View.VISIBLE
    }

    /**
     * Neutral state after focus loss. The helper text becomes a grey label when the field has
     * text; when the field is empty it is hidden but still takes space (INVISIBLE). This method
     * also hides the done mark, so callers that want the mark must call showEmailDone afterwards.
     */
    private fun refreshEmailState() {
        context?.let {
            requireView().findViewById<ConstraintLayout>(ViewIds.emailLayout).background =
                ContextCompat.getDrawable(it, R.drawable.auth_text_edit_bg)
            if (requireView().findViewById<EditText>(ViewIds.editTextEmail).text.isEmpty()) {
                requireView().findViewById<TextView>(ViewIds.textViewEmailWarn).visibility = View.INVISIBLE
            } else {
                requireView().findViewById<TextView>(ViewIds.textViewEmailWarn).run {
                    setTextColor(ContextCompat.getColor(it, R.color.grey_03))
                    text = getString(R.string.email)
                    visibility = View.VISIBLE
                }
            }
            requireView().findViewById<ImageView>(ViewIds.emailDone).visibility = View.GONE
        }
    }

    /**
     * Message counterpart of refreshEmailState. The empty branch only hides the helper text and
     * leaves its previous color and text in place.
     */
    private fun refreshMessageState() {
        context?.let {
            requireView().findViewById<ConstraintLayout>(ViewIds.messageLayout).background =
                ContextCompat.getDrawable(it, R.drawable.auth_text_edit_bg)
            if (requireView().findViewById<EditText>(ViewIds.editTextMessage).text.isEmpty()) {
                requireView().findViewById<TextView>(ViewIds.textViewMessageWarn).run {
                    visibility = View.INVISIBLE
                }
            } else {
                requireView().findViewById<TextView>(ViewIds.textViewMessageWarn).run {
                    setTextColor(ContextCompat.getColor(it, R.color.grey_03))
                    text = getString(R.string.support_message_placeholder)
                    visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Error state: warning background and red helper text from the given resource id. The done
     * mark is hidden, so an error and the done mark are not shown together after this call.
     */
    private fun showEmailError(errorResId: Int) {
        context?.let {
            requireView().findViewById<ConstraintLayout>(ViewIds.emailLayout).background =
                ContextCompat.getDrawable(it, R.drawable.auth_text_edit_warn_bg)
            requireView().findViewById<TextView>(ViewIds.textViewEmailWarn).run {
                setTextColor(ContextCompat.getColor(it, R.color.red_00))
                text = getString(errorResId)
                visibility = View.VISIBLE
            }
            requireView().findViewById<ImageView>(ViewIds.emailDone).visibility = View.GONE
        }
    }

    /**
     * Also used for an empty message, where the placeholder string itself becomes the red error
     * text.
     */
    private fun showMessageError(errorResId: Int) {
        context?.let {
            requireView().findViewById<ConstraintLayout>(ViewIds.messageLayout).background =
                ContextCompat.getDrawable(it, R.drawable.auth_text_edit_warn_bg)
            requireView().findViewById<TextView>(ViewIds.textViewMessageWarn).run {
                setTextColor(ContextCompat.getColor(it, R.color.red_00))
                text = getString(errorResId)
                visibility = View.VISIBLE
            }
        }
    }

    /**
     * Returns the string for id in the given language. It copies the activity's current
     * configuration, replaces only its locale, and reads the string through a configuration
     * context, so the activity's own resources stay unchanged. For example, subjectResId with "ru"
     * gives that subject from the Russian resources, or from the default resources if no Russian
     * one exists.
     */
    @TargetApi(17)
    fun getLocalizedString(context: Activity, id: Int, locale: String): String {
        val res: Resources = context.getResources()
        val conf: Configuration = res.getConfiguration()
        val newConf = Configuration(conf)
        newConf.setLocale(Locale(locale))
        val newContext: Context = context.createConfigurationContext(newConf)
        val localized: Resources = newContext.getResources()
        return localized.getString(id)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<RelativeLayout>(ViewIds.toolbarLeftIconLayout).visibility = View.VISIBLE
        requireView().findViewById<RelativeLayout>(ViewIds.toolbarLeftIconLayout).setOnClickListener {
            activity?.onBackPressed()
        }
        requireView().findViewById<TextView>(ViewIds.toolbarTitle).text = getStringRes(R.string.settings_support)
        // Without a SUBJECT argument, the subject TextView keeps its layout text, no done mark is
        // shown, and subjectResId stays at its default.
        arguments?.let { args ->
            if (args.containsKey("SUBJECT")) {
                subjectResId = args.getInt("SUBJECT")
                requireView().findViewById<TextView>(ViewIds.textViewSubject).setText(subjectResId)
                requireView().findViewById<ImageView>(ViewIds.subjectDone).visibility = View.VISIBLE
            }
        }

        // Checks run in order and stop at the first failure: empty email, then invalid email, then
        // empty message. With both fields empty, only the email error is shown.
        requireView().findViewById<AppCompatButton>(ViewIds.buttonSend).setOnClickListener {
            val email = requireView().findViewById<EditText>(ViewIds.editTextEmail).text.toString()
            val message = requireView().findViewById<EditText>(ViewIds.editTextMessage).text.toString()

            if (email.isEmpty()) {
                showEmailError(R.string.auth_warn_empty_email)
                return@setOnClickListener
            }

            if (!EmailValidator.isValidEmail(email)) {
                showEmailError(R.string.auth_invalid_email)
                return@setOnClickListener
            }

            if (message.isEmpty()) {
                showMessageError(R.string.support_message_placeholder)
                return@setOnClickListener
            }

            // The subject is read from the screen first, so below API 17 the displayed text is
            // sent as is. From API 17 up it is replaced by the localized string of subjectResId.
            var subject = requireView().findViewById<TextView>(ViewIds.textViewSubject).text.toString()
            // The subject is always sent in Russian, whatever the UI language
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                subject = getLocalizedString(
                    requireActivity(),
                    subjectResId,
                    "ru"
                )
            }
            listener?.onSendClick(subject, message, email)
        }

        // On focus loss, an empty email shows the empty warning, an invalid one the invalid
        // warning, and a valid one the neutral state followed by the done mark. That order matters
        // because refreshEmailState hides the mark.
        requireView().findViewById<EditText>(ViewIds.editTextEmail).setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                setEmailActive()
            } else {
                if (requireView().findViewById<EditText>(ViewIds.editTextEmail).text.isEmpty()) {
                    showEmailError(R.string.auth_warn_empty_email)
                } else {
                    if (EmailValidator.isValidEmail(requireView().findViewById<EditText>(ViewIds.editTextEmail).text.toString())) {
                        refreshEmailState()
                        showEmailDone()
                    } else {
                        showEmailError(R.string.auth_invalid_email)
                    }
                }
            }
        }

        // Unlike the email field, a non-empty message gets no further validation and no done mark.
        requireView().findViewById<EditText>(ViewIds.editTextMessage).setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                setMessageActive()
            } else {
                if (requireView().findViewById<EditText>(ViewIds.editTextMessage).text.isEmpty()) {
                    showMessageError(R.string.support_message_placeholder)
                } else {
                    refreshMessageState()
                }
            }
        }

        requireView().findViewById<TextView>(ViewIds.textViewSubject).setOnClickListener {
            listener?.onSubjectClick()
        }
        // Tint failures are only logged, so the screen stays usable with the fields' default tint.
        try {
            EditTextTint.setTint(
                requireView().findViewById<EditText>(ViewIds.editTextEmail),
                ContextCompat.getColor(requireContext(), R.color.black_01)
            )

            EditTextTint.setTint(
                requireView().findViewById<EditText>(ViewIds.editTextMessage),
                ContextCompat.getColor(requireContext(), R.color.black_01)
            )
        } catch (e1: EditTextTint.EditTextTintError) {
            e1.printStackTrace()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
