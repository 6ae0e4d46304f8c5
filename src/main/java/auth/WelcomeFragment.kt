package auth

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatButton
import app.base.BaseFragment
import com.zalridor.androidapp.R.id as ViewIds
import com.zalridor.androidapp.R

class WelcomeFragment : BaseFragment() {

  /**
   * When nothing has focus, a fresh View is created, so the hide call always has a view to take a
   * token from.
   */
  private fun hideKeyboard() {
    val imm: InputMethodManager =
      activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    //Find the currently focused view, so we can grab the correct window token from it.
    var view: View? = activity?.currentFocus
    //If no view currently has focus, create a new one, just so we can grab a window token from it
    if (view == null) {
      view = View(activity)
    }
    imm.hideSoftInputFromWindow(view.windowToken, 0)
  }

  override fun setupViews() {

  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    requireView().findViewById<RelativeLayout>(ViewIds.toolbarLeftIconLayout).visibility = View.VISIBLE
    // Кнопка возврата
    requireView().findViewById<RelativeLayout>(ViewIds.toolbarLeftIconLayout).setOnClickListener {
      // Back closes the whole activity rather than popping this fragment.
      activity?.finish()
    }

    requireView().findViewById<AppCompatButton>(ViewIds.buttonDone).setOnClickListener {
      // Done also ends the activity.
      activity?.finish()
    }

    // Runs on view creation so a keyboard still open when this screen appears is dismissed.
    hideKeyboard()

  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  override fun getLayoutResId(): Int = R.layout.fragment_auth_welcome


  companion object Factory {
    fun newInstance(): WelcomeFragment {
      return WelcomeFragment()
    }
  }
}
