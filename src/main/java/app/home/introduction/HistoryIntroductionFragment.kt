/*
 * Shows a toolbar and a sales block, and pushes a sales list from SalesPresenter into the block.
 * When the view is created it sets up the toolbar, wires the right button to open
 * InstructionActivity and sets the widget's click delegate. On phones it asks the presenter to
 * load items, while tablets get an empty list straight away. The presenter answers through
 * showSalesItems, which hides the block for short lists. Views are found through the private
 * extension at the end of the file, which returns null before the view exists, so every !! lookup
 * throws if it runs then.
 */
package app.home.introduction

import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import app.base.BaseMvpFragment
import com.zalridor.androidapp.R.id as ViewIds
import com.zalridor.androidapp.R
import com.zalridor.androidapp.model.viewModel.recycleItem.SalesItemViewModel
import com.zalridor.androidapp.view.home.introduction.SalesWidget
import com.zalridor.androidapp.view.instruction.InstructionActivity
import com.zalridor.androidapp.view.navigation.NavigationActivity
import com.zalridor.androidapp.view.navigation.NavigationTab

class HistoryIntroductionFragment : BaseMvpFragment<SalesPresenter>(), SalesView, ToolbarProgressView {

    /**
     * The threshold is ITEMS_SIZE_FIRST_PART, which is 3. A list of 2 hides both views, and a list
     * of 3 shows them and hands the list over. An empty list hides them, and the presenter sends
     * one after a load error.
     */
    override fun showSalesItems(salesResultItems: MutableList<SalesItemViewModel>) {
        // The sales block and its description are hidden while there are too few items
        if (salesResultItems.size < ITEMS_SIZE_FIRST_PART) {
            findViewById<SalesWidget>(ViewIds.salesWidget)?.visibility = View.GONE
            // Unlike the widget lookup, this lookup uses !!, so a missing description view throws.
            findViewById<TextView>(ViewIds.description)!!.visibility = View.GONE
        } else {
            findViewById<SalesWidget>(ViewIds.salesWidget)?.visibility = View.VISIBLE
            findViewById<TextView>(ViewIds.description)!!.visibility = View.VISIBLE
            // Items are set only in this branch, so a hidden widget keeps whatever it last held.
            findViewById<SalesWidget>(ViewIds.salesWidget)?.setItems(salesResultItems)
        }
    }

    /**
     * Paired with hideProgress: this shows the updating title and the spinner, and hideProgress
     * restores the items title and removes the spinner.
     */
    override fun showProgress() {
        findViewById<TextView>(ViewIds.toolbarTitle)!!.setText(R.string.history_favorites_updating)
        findViewById<ProgressBar>(ViewIds.toolbarProgressBar)!!.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        findViewById<TextView>(ViewIds.toolbarTitle)!!.setText(R.string.items)
        findViewById<ProgressBar>(ViewIds.toolbarProgressBar)!!.visibility = View.GONE
    }

    override fun getLayoutResId() = R.layout.fragment_history_introduction

    override fun onResume() {
        super.onResume()
        // Logs a screen view on every resume, not only the first.
        tracker.logScreenView("IntroductionFragment", "HomeFragment")
    }

    override fun setupViews() {
        component.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        findViewById<RelativeLayout>(ViewIds.toolbarLeftIconLayout)!!.visibility = View.GONE
        findViewById<TextView>(ViewIds.toolbarTitle)!!.text = getStringRes(R.string.items)
        // SRC_IN keeps the spinner's shape but paints it in blue_01.
        findViewById<ProgressBar>(ViewIds.toolbarProgressBar)!!.indeterminateDrawable.setColorFilter(getColorRes(R.color.blue_01), PorterDuff.Mode.SRC_IN)

        presenter.clear()
        findViewById<RelativeLayout>(ViewIds.toolbarRightAppCompatButtonLayout)!!.visibility = View.VISIBLE
        findViewById<AppCompatButton>(ViewIds.toolbarRightAppCompatButton)!!.setOnClickListener {
            val intent = Intent(context, InstructionActivity::class.java)
            startActivity(intent)
        }
        // On tablets no load is started, and the empty list hides the sales block.
        if (resources.getBoolean(R.bool.isTablet)) {
            showSalesItems(mutableListOf())
        } else {
            presenter.loadSalesItems()
        }
        // The delegate is set after the load call. Clicking the widget's button switches to the
        // SALES tab only when the host is a NavigationActivity, because as? gives null otherwise
        // and the click does nothing.
        findViewById<SalesWidget>(ViewIds.salesWidget)?.delegate = (object : SalesWidget.Listener {
            override fun onButtonClicked() {
                (activity as? NavigationActivity)?.navigateTo(NavigationTab.SALES)
            }
        })
    }

    companion object {
        /**
         * Smallest item count at which the sales block is shown.
         */
        private const val ITEMS_SIZE_FIRST_PART = 3
    }
}

/** The fragment's own view lookup (null before the view exists). */
private fun <T : View> HistoryIntroductionFragment.findViewById(id: Int): T? = view?.findViewById(id)
