/*
 * Lets the user request a password reset for an email address, then open a mail client to read the
 * message. newInstance stores an optional email in the arguments, and onViewCreated copies it into
 * the field and wires the back button, focus-driven checks, the mail button and the send button.
 * The field's look moves between three states (active, error, neutral) through the private
 * helpers, with a done tick added after a passing check. sendRestoreEmail repeats the same checks,
 * passes the address to authRepository.resetPassword and swaps mainContainer for doneContainer,
 * which shows a confirmation.
 */
package auth

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.base.BaseFragment
import com.zalridor.androidapp.R.id as ViewIds
import app.item4.FavoritesSyncManager
import app.utils.AppUtils
import app.utils.EmailValidator
import com.zalridor.androidapp.R
import com.zalridor.androidapp.view.auth.AuthActivity
import com.zalridor.androidapp.view.custom.textView.EditTextTint
import javax.inject.Inject

class RestorePasswordFragment : BaseFragment() {


  /**
   * Filled by getComponent().inject in setupViews; as a lateinit it throws
   * UninitializedPropertyAccessException if sendRestoreEmail runs before injection.
   */
  @Inject
  lateinit var authRepository: FavoritesSyncManager

  /**
   * Error state: warn background, the given message in red and no done tick. It returns without
   * changes when the fragment has no context.
   */
  private fun showEmailError(messageRes: Int) {
    val ctx = context ?: return
    val container = requireView().findViewById<ConstraintLayout>(ViewIds.emailLayout)
    container.background = ContextCompat.getDrawable(ctx, R.drawable.auth_text_edit_warn_bg)
    requireView().findViewById<TextView>(ViewIds.textViewEmailWarn).setTextColor(ContextCompat.getColor(ctx, R.color.red_00))
    requireView().findViewById<TextView>(ViewIds.textViewEmailWarn).text = getString(messageRes)
    requireView().findViewById<TextView>(ViewIds.textViewEmailWarn).visibility = View.VISIBLE
    requireView().findViewById<ImageView>(ViewIds.emailDone).visibility = View.GONE
  }

  /**
   * Focused state reuses the warning label as a blue caption holding the email placeholder, so the
   * label stays VISIBLE rather than being hidden.
   */
  private fun showEmailActiveState() {
    val ctx = context ?: return
    val container = requireView().findViewById<ConstraintLayout>(ViewIds.emailLayout)
    container.background = ContextCompat.getDrawable(ctx, R.drawable.auth_text_edit_active_bg)
    requireView().findViewById<TextView>(ViewIds.textViewEmailWarn).setTextColor(ContextCompat.getColor(ctx, R.color.blue_01))
    requireView().findViewById<TextView>(ViewIds.textViewEmailWarn).text = getString(R.string.auth_placeholder_email)
    requireView().findViewById<TextView>(ViewIds.textViewEmailWarn).visibility = View.VISIBLE
    requireView().findViewById<ImageView>(ViewIds.emailDone).visibility = View.GONE
  }

  private fun showEmailDoneIcon() {
    requireView().findViewById<ImageView>(ViewIds.emailDone).visibility = View.VISIBLE
  }

  /**
   * The label is made INVISIBLE, not GONE, so it keeps its space and the layout does not shift
   * when a message appears later.
   */
  private fun clearEmailState() {
    val ctx = context ?: return
    val container = requireView().findViewById<ConstraintLayout>(ViewIds.emailLayout)
    container.background = ContextCompat.getDrawable(ctx, R.drawable.auth_text_edit_bg)
    requireView().findViewById<TextView>(ViewIds.textViewEmailWarn).visibility = View.INVISIBLE
    requireView().findViewById<ImageView>(ViewIds.emailDone).visibility = View.GONE
  }

  override fun setupViews() {
    // Инъекция зависимостей
    getComponent().inject(this)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    requireView().findViewById<RelativeLayout>(ViewIds.toolbarLeftIconLayout).visibility = View.VISIBLE

      // Кнопка возврата
    requireView().findViewById<RelativeLayout>(ViewIds.toolbarLeftIconLayout).setOnClickListener {
      // Pops the host activity's fragment back stack; when detached from an activity nothing
      // happens.
      activity?.supportFragmentManager?.popBackStack()
    }

    requireView().findViewById<TextView>(ViewIds.toolbarTitle).text = getStringRes(R.string.auth_fragment_restore_password)

    // Получаем email из аргументов
    arguments?.let { args ->
      val emailFromArgs = args.getString(EMAIL_EXTRA)
      // Runs only when arguments exist; a null stored email leaves the field empty.
      requireView().findViewById<EditText>(ViewIds.editTextEmail).setText(emailFromArgs)
    }

    // Настройка поля email — визуальная реакция на фокус / потерю фокуса
    requireView().findViewById<EditText>(ViewIds.editTextEmail).onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
      if (hasFocus) {
        showEmailActiveState()
      } else {
        // При потере фокуса — валидируем
        when {
          // The empty check comes first, so blank input gets the empty-email message rather than
          // the invalid one. Text of only spaces is not empty and goes on to EmailValidator.
          requireView().findViewById<EditText>(ViewIds.editTextEmail).text.isEmpty() -> {
            showEmailError(R.string.auth_warn_empty_email)
          }

          !EmailValidator.isValid(requireView().findViewById<EditText>(ViewIds.editTextEmail).text.toString()) -> {
            showEmailError(R.string.auth_invalid_email)
          }

          else -> {
            // clearEmailState hides the done icon, so showEmailDoneIcon must come after it.
            clearEmailState()
            showEmailDoneIcon()
          }
        }
      }
    }

    // Кнопка открытия почты
    requireView().findViewById<AppCompatButton>(ViewIds.buttonDone).setOnClickListener {
      // The URL is built from the raw field text, spaces included. A null result falls back to
      // launching any app in the email category.
      val wmURL = AppUtils.getWebmailLoginUrl(requireView().findViewById<EditText>(ViewIds.editTextEmail).text.toString())
      if (wmURL != null) {
        val i = Intent(Intent.ACTION_VIEW, Uri.parse(wmURL))
        // On this path the screen is not popped, unlike the email-app path below.
        i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        activity?.startActivity(i)
      } else {
        val emailIntent = Intent(Intent.ACTION_MAIN)
        emailIntent.addCategory(Intent.CATEGORY_APP_EMAIL)
        emailIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        try {
          activity?.startActivity(emailIntent)
          // Reached only if startActivity returned; when no email app matches, the exception skips
          // the pop.
          activity?.supportFragmentManager?.popBackStack()
        } catch (error: ActivityNotFoundException) {
          // No email app is installed, so the screen stays open.
          error.printStackTrace()
        }
      }
    }

    // Оттенок поля ввода
    try {
      // A tint failure is only logged, and the field keeps its default tint.
      EditTextTint.setTint(requireView().findViewById<EditText>(ViewIds.editTextEmail), ContextCompat.getColor(requireContext(), R.color.black_01))
    } catch (error: EditTextTint.EditTextTintError) {
      error.printStackTrace()
    }

    requireView().findViewById<AppCompatButton>(ViewIds.buttonSend).setOnClickListener {
      sendRestoreEmail()
    }

  }

  /**
   * Validates again because the focus-loss check runs only when focus leaves the field, so send
   * can be pressed with unchecked text.
   */
  fun sendRestoreEmail() {
    // Валидация: email не пустой и корректен
    when {
      requireView().findViewById<EditText>(ViewIds.editTextEmail).text.isEmpty() -> {
        showEmailError(R.string.auth_warn_empty_email)
        return
      }
      !EmailValidator.isValid(requireView().findViewById<EditText>(ViewIds.editTextEmail).text.toString()) -> {
        showEmailError(R.string.auth_invalid_email)
        return
      }
      else -> {
        // ОК — продолжаем
      }
    }

    authRepository.resetPassword(
      Regex(" ")
        .replace(requireView().findViewById<EditText>(ViewIds.editTextEmail).text.toString(), "")
    )

    // Скрываем диалог прогресса
    (activity as AuthActivity?)?.progressDialogHolder?.hide()

    // Показываем подтверждение отправки письма
    val responseText = getString(R.string.auth_restore_password_sent,
      requireView().findViewById<EditText>(ViewIds.editTextEmail).text.toString())
    // The message is formatted with the field text as typed, not the space-free address, and then
    // parsed as HTML.
    val formatted = Html.fromHtml(responseText)

    requireView().findViewById<TextView>(ViewIds.textViewDescriptionDone).text = formatted
    // LinkMovementMethod makes the links in the parsed HTML tappable.
    requireView().findViewById<TextView>(ViewIds.textViewDescriptionDone).movementMethod = LinkMovementMethod.getInstance()

    // переключаем видимость групп
    requireView().findViewById<ConstraintLayout>(ViewIds.mainContainer).visibility = View.INVISIBLE
    // Screens are swapped by visibility only; mainContainer is INVISIBLE, so it keeps its space.
    requireView().findViewById<ConstraintLayout>(ViewIds.doneContainer).visibility = View.VISIBLE

  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  /**
   * The layout must contain every ViewIds looked up in this class; otherwise findViewById yields
   * null and the following access throws.
   */
  override fun getLayoutResId(): Int = R.layout.fragment_auth_restore


  companion object Factory {
    private const val EMAIL_EXTRA = "EMAIL_EXTRA"
    /**
     * A null email is still stored, and the field then stays empty.
     */
    fun newInstance(email: String?): RestorePasswordFragment {
      val f = RestorePasswordFragment()
      val b = Bundle()
      b.putString(EMAIL_EXTRA, email)
      f.arguments = b
      return f
    }
  }
}
