/*
 * Shows the confirmation screen after a support request. The toolbar back icon is hidden, the
 * title is set to the support string, and the chat button forwards to the listener's onChatClick.
 */
package app.support

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import com.zalridor.androidapp.R
import app.base.BaseFragment
import com.zalridor.androidapp.R.id as ViewIds

class SupportDoneFragment : BaseFragment() {

    /**
     * Set by the host from outside; while it is null, chat presses do nothing.
     */
    var listener: SupportListener? = null

    override fun getLayoutResId(): Int = R.layout.fragment_support_done

    override fun setupViews() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<RelativeLayout>(ViewIds.toolbarLeftIconLayout).visibility = View.GONE
        requireView().findViewById<TextView>(ViewIds.toolbarTitle).text = getStringRes(R.string.settings_support)
        requireView().findViewById<AppCompatButton>(ViewIds.buttonChat).setOnClickListener {
            listener?.onChatClick()
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
