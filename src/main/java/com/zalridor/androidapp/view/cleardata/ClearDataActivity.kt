/*
 * Lets the user clear the app's cache directory, its history, or both. Each choice first asks for
 * confirmation in a dialog, and a toast is shown when it is done. onCreate sets up the toolbar and
 * then the three click handlers, and every confirmed choice goes into clearData with the matching
 * flags. The history description is built from viewModel.count both at start and after a history
 * clear, so viewModel must already be injected through setupViews before setupClickListeners runs.
 */
package com.zalridor.androidapp.view.cleardata

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import app.base.BaseActivity
import com.zalridor.androidapp.R
import ui.dialog.DialogHelper
import com.zalridor.androidapp.R.id as ViewIds
import app.item.viewmodel.InteractorViewModel

class ClearDataActivity : BaseActivity() {

    /**
     * Cache and history are handled independently, so the clear-all button runs both branches. The
     * toast is shown after whichever branches ran, and it is also shown when both flags are false.
     */
    private fun clearData(cache: Boolean = false, history: Boolean = false) {
        if (cache) {
            cacheDir.deleteRecursively()
        }
        if (history) {
            // load runs before the count is read below, so the refreshed description uses whatever
            // count the view model holds after loading. Result code 1000 is handed back to the
            // calling screen.
            viewModel.load()
            setResult(1000)
            findViewById<TextView>(ViewIds.clearHistoryDescTextView).text =
                    getString(R.string.clear_history_desc).replace(
                            "{{items}}",
                            resources.getQuantityString(R.plurals.items, viewModel.count, viewModel.count)
                    )
        }
        showClearedToast()
    }

    /**
     * Builds a new dialog on each call, with the title and body aligned to the start. onConfirm is
     * passed only as the OK handler, so nothing is cleared unless the user confirms.
     */
    private fun confirmAction(title: Int?, message: Int?, onConfirm: () -> Unit) {
        DialogHelper().createDialog(this,
                title,
                message,
                titleGravity = Gravity.START,
                bodyGravity = Gravity.START,
                confirmTextRes = android.R.string.ok,
                onConfirmClick = onConfirm,
                noTextRes = android.R.string.cancel).show()
    }

    override fun getLayoutResId() = R.layout.activity_clear_data

    lateinit var viewModel: InteractorViewModel


    override fun setupViews() {
        getComponent().inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupToolbar()
        setupClickListeners()
    }

    private fun setupToolbar() {
        findViewById<RelativeLayout>(ViewIds.buttonBack).setOnClickListener {
            onBackPressed()
        }
        findViewById<TextView>(ViewIds.toolbarTitle).text = getString(R.string.nav_settings)
        findViewById<RelativeLayout>(ViewIds.buttonHome).visibility = View.GONE
        findViewById<ProgressBar>(ViewIds.toolbarProgressBar).visibility = View.GONE
    }

    private fun setupClickListeners() {
        // The {{items}} placeholder is replaced by the plural form chosen for the count, and the
        // count itself is the format argument. For example, a count of 1 selects the "one" form.
        findViewById<TextView>(ViewIds.clearHistoryDescTextView).text =
                getString(R.string.clear_history_desc).replace(
                        "{{items}}",
                        resources.getQuantityString(R.plurals.items, viewModel.count, viewModel.count))

        findViewById<LinearLayout>(ViewIds.clearHistoryButton).setOnClickListener {
            confirmAction(R.string.app_name, R.string.clear_history_question) {
                clearData(history = true)
            }
        }
        findViewById<LinearLayout>(ViewIds.clearCacheButton).setOnClickListener {
            confirmAction(R.string.app_name, R.string.clear_cache_question) {
                clearData(cache = true)
            }
        }
        findViewById<LinearLayout>(ViewIds.clearAllButton).setOnClickListener {
            confirmAction(R.string.app_name, R.string.clear_all_question) {
                clearData(cache = true, history = true)
            }
        }
    }

    private fun showClearedToast() {
        Toast.makeText(this.baseContext, R.string.clear_done, Toast.LENGTH_SHORT).show()
    }
}
