/*
 * Shows an offline screen with a back toolbar and a Retry button. A tap sets the title to the
 * connecting text, shows the toolbar progress bar and starts a connectivity check on the io
 * scheduler, with the result delivered on the main thread. When online, the hosting activity is
 * recreated so its screens load again. While offline, the check is posted again on the view every
 * 3 seconds, and no further check is scheduled once the view is null. Errors go to Log2.error.
 */
package error

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.utils.ConnectivityChecker
import app.utils.ViewUtils
import com.zalridor.androidapp.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.log.Log2

class InternetErrorFragment : Fragment() {



    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_internet_error, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        requireView().findViewById<AppCompatButton>(R.id.btn_retry).setOnClickListener { v ->
            showConnecting()
            observeConnectivity()
        }
    }

    /**
     * The returned Disposable is not kept, which is why the CheckResult lint warning is
     * suppressed.
     */
    @SuppressLint("CheckResult")
    private fun observeConnectivity() {
        ConnectivityChecker.get()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ isOnline->
                if (isOnline) {
                    // The safe call skips the recreate if the fragment is no longer attached to an
                    // activity.
                    activity?.recreate()
                } else {
                    // Still offline: check again in 3 seconds, while the screen is shown
                    view?.postDelayed({ observeConnectivity() }, 3000L)
                }
            }, Log2::error)
    }

    private fun setupToolbar() {
        val btnBack = requireView().findViewById<RelativeLayout>(R.id.rl_back)
        btnBack.setOnClickListener { v -> requireActivity().onBackPressed() }
        val title = requireView().findViewById<TextView>(R.id.tv_title)
        title.setText(R.string.item_title)
        val noContentContainer = requireView().findViewById<RelativeLayout>(R.id.buttonHome)
        noContentContainer.visibility = View.GONE
        val progressBar = requireView().findViewById<ProgressBar>(R.id.toolbarProgressBar)
        // Only tints the spinner here; its visibility is left to showConnecting.
        val progressDrawable = progressBar.indeterminateDrawable
        ViewUtils.tint(progressDrawable, ContextCompat.getColor(requireContext(), R.color.blue_01))
    }

    private fun showConnecting() {
        // Replaces the item_title text set in setupToolbar while a check is running.
        val title = requireView().findViewById<TextView>(R.id.tv_title)
        title.setText(R.string.connecting)
        val progressBar = requireView().findViewById<ProgressBar>(R.id.toolbarProgressBar)
        progressBar.visibility = View.VISIBLE
    }

}
