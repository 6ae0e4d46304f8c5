/*
 * Runs the sales screen: a category list, a ViewPager2 with one page per category built from the
 * presenter's QueryParameters, a sort spinner, a filter button and two swipe-refresh layouts. A
 * tap on a category moves the pager, and the page change then drives the list highlight, the
 * presenter's category index, the sort spinner and the filter icon. Both paths meet in
 * selectCategory. Sort and filter changes edit the presenter's state and reload only the visible
 * page through reloadSales, which finds the child fragment at currentPage. The presenter fills
 * categories and pages through SalesView, and the SalesActions methods handle dialog result codes,
 * price bounds and app bar expansion.
 */
package app.sales

import events.AnalyticsEvent
import events.AnalyticsParam
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import app.base.BaseMvpFragment
import com.zalridor.androidapp.R
import com.zalridor.androidapp.model.Filter
import com.zalridor.androidapp.model.viewModel.CategoryViewModel
import com.zalridor.androidapp.view.custom.OnItemClickSpinner
import com.zalridor.androidapp.view.navigation.NavigationActivity
import com.zalridor.androidapp.view.navigation.NavigationTab
import com.google.android.material.appbar.AppBarLayout
import ui.dialog.DialogHelper
import app.velroria.VelroRiaDialog
import com.zalridor.androidapp.R.id as ViewIds
import app.ui.category.CategoryAdapter
import app.ui.category.ParametersPagerAdapter
import app.ui.category.SortOption
import analytics.FilterName
import java.util.Calendar

class SalesFragment : BaseMvpFragment<SalesFragmentPresenter>(), SalesView, SalesActions {

    private var categoriesAdapter: CategoryAdapter? = null
    private var pagerAdapter: ParametersPagerAdapter? = null
    /**
     * Set in onPageSelected. reloadSales uses it to find the visible child page.
     */
    var currentPage = 0

    override fun getLayoutResId() = R.layout.fragment_sales

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // All views and adapters are created before the presenter loads. If data arrived earlier,
        // setCategories and setQueryParameters would drop it through their null-safe adapter
        // calls.
        setupToolbar()
        presenter.reload()
    }

    override fun setupViews() {
        component.inject(this)
    }

    override fun onResume() {
        super.onResume()

        // Records, in settings, the time the sales tab was last shown.
        settings.lastSalesOpenTime = Calendar.getInstance().timeInMillis
        tracker.logScreenView("SalesFragment", "SalesFragment")
    }

    private fun setupToolbar() {
        val toolbar = requireView().findViewById<TextView>(ViewIds.toolbarTitle)
        toolbar.text = getString(R.string.best_sales)

        val iconLayout = requireView().findViewById<RelativeLayout>(ViewIds.toolbarInfoIconLayout)
        iconLayout.visibility = View.VISIBLE
        iconLayout.setOnClickListener {
           DialogHelper().showSalesPopup(activity)
        }

        setupCategoriesList()
        setupViewPager()
        setupFilterButton()
        setupSortSpinner()
        setupRefreshLayouts()
    }

    private fun setupRefreshLayouts() {
        val refreshLayout = requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout)
        refreshLayout.setColorSchemeResources(R.color.blue_01)
        refreshLayout.setOnRefreshListener {
            // The indicator is cleared at once instead of waiting for the page reload to finish.
            refreshLayout.isRefreshing = false
            reloadSales()
        }

        // This second layout wraps the no-results state. Pulling it shows the progress bar, hides
        // the layout and reloads everything through the presenter, not just the current page.
        val salesRefreshLayout = requireView().findViewById<SwipeRefreshLayout>(ViewIds.noResultsRefreshLayout)
        salesRefreshLayout.setColorSchemeResources(R.color.blue_01)
        salesRefreshLayout.setOnRefreshListener {
            salesRefreshLayout.isRefreshing = false
            requireView().findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.VISIBLE
            requireView().findViewById<SwipeRefreshLayout>(ViewIds.noResultsRefreshLayout).visibility = View.GONE
            presenter.reload()
        }
    }

    private fun setupFilterButton() {
        val filterButton = requireView().findViewById<ImageView>(ViewIds.filterButton)
        filterButton.setOnClickListener(FilterClickListener())
    }

    private fun setupViewPager() {
        pagerAdapter = ParametersPagerAdapter(
            childFragmentManager,
            lifecycle
        )
        val viewPager: ViewPager2 = requireView().findViewById(ViewIds.viewPager)
        viewPager.adapter = pagerAdapter
        // Keeps one page on each side of the current one alive.
        viewPager.offscreenPageLimit = 1

        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                // State 0 is ViewPager2's idle state, so the outer pull-to-refresh is turned off
                // while a horizontal swipe is in progress.
                setRefreshEnabled(state == 0)
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // The item view may be null when that row is not laid out; the adapter receives it
                // as it is.
                categoriesAdapter?.selectCategory(
                    position,
                    requireView().findViewById<RecyclerView>(ViewIds.categoriesRecyclerView).layoutManager?.findViewByPosition(
                        position
                    )
                )
                requireView().findViewById<RecyclerView>(ViewIds.categoriesRecyclerView).smoothScrollToPosition(position)
                selectCategory(position)
                // Assigned after selectCategory, so reloadSales only targets the new page once
                // this line has run.
                currentPage = position
            }
        })
    }

    /**
     * Shared by page changes and by taps on the category that is already shown. It updates the
     * presenter's index first, then syncs the spinner and icon from presenter.sort and
     * presenter.filter.
     */
    private fun selectCategory(position: Int) {
        presenter.setCategoryIndex(position)
        // If no parameters exist at this position, the logged value is the string "null", because
        // toString is called on a nullable value.
        tracker.logFirebaseEventWithString(
            AnalyticsEvent.salesCategorySelected,
            AnalyticsParam.value,
            presenter.queryParameters?.getOrNull(position)?.category?.name.toString()
        )
        updateSortSelection()
        updateFilterIcon()
    }

    private fun setupSortSpinner() {
        requireView().findViewById<Spinner>(ViewIds.sortTypeSpinner).adapter = ArrayAdapter.createFromResource(
            requireContext(),
            R.array.sort_items_sales,
            R.layout.spinner_sales_item
        )

        // The spinner position is used directly as the SortOption code, and updateSortSelection
        // uses the code as the position, so the resource array order must match the codes.
        requireView().findViewById<OnItemClickSpinner>(ViewIds.sortTypeSpinner).setOnItemClickListener { _, _, position, _ ->
            presenter.sort = SortOption.fromCode(position)
            reloadSales()
        }
    }

    fun setRefreshEnabled(enabled: Boolean) {
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout).isEnabled = enabled
    }

    private fun updateSortSelection() {
        // When sort is null, the spinner keeps its current selection.
        presenter.sort?.let {
            requireView().findViewById<OnItemClickSpinner>(ViewIds.sortTypeSpinner)
                .setSelection(it.code)
        }
    }

    private fun setupCategoriesList() {
        categoriesAdapter = CategoryAdapter {
            val viewPager = requireView().findViewById<ViewPager2>(ViewIds.viewPager)
            // Selecting the page that is already current fires no onPageSelected, so the selection
            // is handled directly. Otherwise the animated page change triggers it.
            if (viewPager.currentItem == it) selectCategory(it) else viewPager.setCurrentItem(it, true)
        }
        requireView().findViewById<RecyclerView>(ViewIds.categoriesRecyclerView).adapter = categoriesAdapter
    }

    private fun updateFilterIcon() {
        // When there is no filter, the icon is left unchanged. Otherwise a default filter shows
        // the "off" icon and any other filter shows the "on" icon.
        presenter.filter?.let {
            if (it.isDefault) {
                requireView().findViewById<ImageView>(ViewIds.filterButton).setImageDrawable(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.ic_hot_filter_off,
                    null
                ))
            } else {
                requireView().findViewById<ImageView>(ViewIds.filterButton).setImageDrawable(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.ic_hot_filter_on,
                    null
                ))
            }
        }
    }

    /**
     * Opens the filter dialog for the presenter's current filter. Nothing happens when that filter
     * is null.
     */
    inner class FilterClickListener : View.OnClickListener {
        override fun onClick(p0: View?) {
            presenter.filter?.let {
                val filterDialog = VelroRiaDialog.newInstance(it)
                filterDialog.setListener(FilterDialogListener(it))
                // Request code 1003 ties the dialog to this fragment as its target.
                filterDialog.setTargetFragment(this@SalesFragment, 1003)
                tracker.logScreenViewByEnum(
                    FilterName.SALES_FILTER,
                    "SalesFragment"
                )
                activity?.supportFragmentManager?.let { fm ->
                    filterDialog.show(fm, VelroRiaDialog::class.java.name)
                }
            }
        }

        /**
         * onReset clears the filter captured here. onFilterApplied copies the dialog's filter (a
         * parcelled copy) into it, then refreshes the icon and the current page.
         */
        inner class FilterDialogListener(private val filter: Filter) : VelroRiaDialog.Listener {

            /**
             * Only the five user-selected fields are copied, so the min/max price bounds set by
             * updatePriceRange stay on the captured filter.
             */
            override fun onFilterApplied(filter: Filter) {
                this.filter.startPrice = filter.startPrice
                this.filter.endPrice = filter.endPrice
                this.filter.startReliability = filter.startReliability
                this.filter.endReliability = filter.endReliability
                this.filter.rating = filter.rating
                updateFilterIcon()
                reloadSales()
            }

            override fun onReset() {
                filter.reset()
                updateFilterIcon()
                reloadSales()
            }

            /**
             * The screen view is logged again when the dialog closes.
             */
            override fun onDismiss() {
                tracker.logScreenView("SalesFragment", "SalesFragment")
            }
        }
    }

    override fun showContent() {
        // Uses view? instead of requireView, so a call after the view is destroyed does nothing
        // rather than throwing.
        view?.findViewById<SwipeRefreshLayout>(ViewIds.noResultsRefreshLayout)?.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        requireView().findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.GONE
    }

    override fun onDialogResult(requestCode: Int, resultCode: Int) {
        // Results whose request code differs from the presenter's are ignored.
        if (requestCode == presenter.requestCode) {
            showDialog(resultCode)
        }
    }

    private fun showDialog(resultCode: Int) {
        // Dialogs are shown only when the host is a NavigationActivity whose current tab is SALES.
        when (activity as? NavigationActivity) {
            null -> return
            else -> {
                if ((activity as NavigationActivity).currentTab != NavigationTab.SALES) return
            }
        }
        // Result code 10000 shows the not-found dialog. Its callback reopens the filter dialog
        // only when a non-default filter is active, by clicking the filter button.
        if (resultCode == 10000) {
            DialogHelper().showHotNotFoundDialog(activity) {
                if (presenter.filter?.isDefault == false) {
                    requireView().findViewById<ImageView>(ViewIds.filterButton).callOnClick()
                }
            }
        }
        if (resultCode == 10001) {
            // Result code 10001 shows the no-internet dialog with an empty callback.
            DialogHelper().showNoInternetDialog(activity, {})
        }
    }

    override fun updatePriceRange(categoryId: Long, minPrice: Int, maxPrice: Int) {
        // first needs a parameters entry whose category id matches; if none matches, it throws
        // NoSuchElementException. A matching entry with a null filter is skipped.
        presenter?.queryParameters?.first { it.category?.id == categoryId }?.filter?.let {
            it.minPrice = minPrice
            it.maxPrice = maxPrice

            // Clamps the current selection into the new bounds: with min 100 and max 500, a
            // startPrice of 50 becomes 100 and an endPrice of 800 becomes 500.
            if (it.startPrice < minPrice) {
                it.startPrice = minPrice
            }
            if (it.endPrice > maxPrice) {
                it.endPrice = maxPrice
            }
        }
    }

    override fun setQueryParameters(queryParameters: List<QueryParameters>) {
        // The pages are rebuilt from one QueryParameters per category.
        pagerAdapter?.setParameters(queryParameters)
    }

    fun refreshSales() {
        reloadSales()
    }

    /**
     * Reloads only the page at currentPage. If no fragment is found there, or it is not a
     * sales.SalesFragment, nothing happens.
     */
    fun reloadSales() {
        (pagerAdapter?.findFragmentByPosition(childFragmentManager, currentPage) as? sales.SalesFragment)?.reload()
    }

    override fun expandAppBar() {
        // Expands the app bar with animation.
        requireView().findViewById<AppBarLayout>(ViewIds.appBarLayout).setExpanded(true, true)
    }

    override fun showSalesLayout() {
        requireView().findViewById<CoordinatorLayout>(ViewIds.salesLayout).visibility = View.VISIBLE
    }

    override fun setCategories(categories: List<CategoryViewModel>) {
        categoriesAdapter?.updateCategories(categories)
    }

    companion object {
    }
}
