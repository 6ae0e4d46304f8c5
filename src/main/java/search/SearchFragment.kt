/*
 * The search screen: it turns the presenter's categories, results, query and sort into one list of
 * recycler rows, shows a confirmation dialog first when results hold adult items, and passes
 * typing, suggestion taps and category, sort and filter changes to the presenter. The presenter
 * answers through the SearchView methods, such as showLoadingList and refreshResults, which
 * rebuild the rows. Setup runs onViewCreated, then setupToolbar, then setupRecycler, which creates
 * historyAdapter, so callbacks that touch the adapter need the view first. Keystrokes of three or
 * more characters are debounced by a Timer that is replaced on each change and whose ticks are
 * posted to the view. Views are found through extension properties that call requireView on each
 * access.
 */
package search

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import analytics.EventName
import analytics.FilterName
import analytics.ScreenName
import app.base.BaseMvpFragment
import app.velroria.VelroRiaDialog
import app.item.similar.SpacingItemDecoration
import app.search.SearchAdapter
import app.search.SortType
import com.zalridor.androidapp.model.viewModel.recycleItem.SearchHistoryViewModel
import com.zalridor.androidapp.model.viewModel.recycleItem.SearchLoaderViewModel
import com.zalridor.androidapp.model.viewModel.recycleItem.SearchSuggestion
import com.zalridor.androidapp.model.viewModel.recycleItem.SearchSuggestionItemViewModel
import com.zalridor.androidapp.model.viewModel.recycleItem.SearchSuggestionViewModel
import ui.dialog.DialogHelper
import network.ConnectionManager as NetworkChecker
import com.zalridor.androidapp.R
import com.zalridor.androidapp.model.Filter
import com.zalridor.androidapp.model.viewModel.CategoryViewModel
import com.zalridor.androidapp.model.viewModel.recycleItem.BaseRecyclerItemViewModel
import com.zalridor.androidapp.model.viewModel.recycleItem.CategoriesViewModel
import com.zalridor.androidapp.model.viewModel.recycleItem.SearchHeaderViewModel
import com.zalridor.androidapp.model.viewModel.recycleItem.SearchItemViewModel
import com.zalridor.androidapp.model.viewModel.recycleItem.SearchNoResultsViewModel
import com.zalridor.androidapp.model.viewModel.recycleItem.SearchProgressBarViewModel
import com.zalridor.androidapp.util.Shop
import com.zalridor.androidapp.view.custom.searchView.MaterialSearchView
import com.zalridor.androidapp.view.navigation.NavigationActivity
import com.zalridor.androidapp.view.navigation.NavigationTab
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import app.log.Log2
import java.util.Calendar
import java.util.Timer
import java.util.TimerTask

/**
 * Acts as the presenter's view, the adapter's row listener and the search field's listener, so
 * events from all three come through this one object.
 */
class SearchFragment : BaseMvpFragment<SearchPresenter>(), SearchView,
    SearchAdapter.SearchAdapterListener, MaterialSearchView.SearchListener {

    /**
     * Wall-clock milliseconds of the last text change of three or more characters; debounce ticks
     * compare against it, so a later keystroke postpones the pending request.
     */
    private var lastQueryTime = 0L
    /**
     * Goes into the header row, which buildItems adds only while the presenter has categories, so
     * the flag has no effect without them.
     */
    private var showSearchHeader = false
    /**
     * When true, buildItems ends the list with a progress row instead of results; showLoading and
     * hideLoading only flip it, so the screen changes on the next rebuild.
     */
    private var isLoading = false

    /**
     * Created in setupRecycler during onViewCreated; setting items before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var historyAdapter: SearchAdapter

    /**
     * Replaced rather than reused on each qualifying keystroke, because a cancelled
     * java.util.Timer accepts no new tasks.
     */
    private var debounceTimer = Timer()

    companion object {
        const val TAG = "SearchFragment"
    }

    /**
     * Rows come in this order: header and categories only if categories exist, then either one
     * progress row or the results. Example: two categories while loading gives header, categories,
     * progress(true); no categories, not loading and zero results gives only the no-results row
     * with the query.
     */
    private fun buildItems(): List<BaseRecyclerItemViewModel> {
        val items = mutableListOf<BaseRecyclerItemViewModel>()

        var showLoaders = false
        if (presenter.categories.isNotEmpty()) {
            showLoaders = true
            items.add(
                SearchHeaderViewModel(
                    presenter.queryParameters.sort,
                    showSearchHeader
                )
            )
            items.add(CategoriesViewModel(presenter.categories))
        }

        if (isLoading) {
            items.add(SearchProgressBarViewModel(showLoaders))
            return items
        }

        if (presenter.results.isEmpty()) {
            items.add(SearchNoResultsViewModel(presenter.query))
        } else {
            items.addAll(presenter.results)
        }
        return items
    }

    /**
     * The list built here only decides whether the adult dialog is needed; each branch rebuilds
     * when it shows the rows, so a dialog answered later shows the presenter state of that moment.
     * Choosing later still shows the rows but leaves the setting unconfirmed, so the dialog
     * returns on the next refresh that has adult items.
     */
    override fun refreshResults() {
        isLoading = false
        val items = buildItems()
        val containsAdultItems = items.any { it is SearchItemViewModel && it.isAdult }
        if (containsAdultItems && !settings.adultConfirmed) {
            tracker.trackEvent(ScreenName.ADULT_POPUP, EventName.OPENED, ScreenName.SEARCH)
            DialogHelper().showAdultDialog(activity,
                R.string.adult_results_include_adult_aitems,
                onConfirmClick = {
                    tracker.trackEvent(ScreenName.ADULT_POPUP, EventName.CONFIRMED, ScreenName.SEARCH)
                    settings.adultConfirmed = true
                    recyclerView.visibility = View.VISIBLE
                    historyAdapter.setItems(buildItems())
                }, onLaterClick = {
                    recyclerView.visibility = View.VISIBLE
                    historyAdapter.setItems(buildItems())
                })
        } else {
            recyclerView.visibility = View.VISIBLE
            historyAdapter.setItems(buildItems())
        }
    }

    override fun updateHeaderVisibility(showHeader: Boolean) {
        this.showSearchHeader = showHeader
        historyAdapter.setItems(buildItems())
    }

    /**
     * Unlike showLoadingList, this redraws nothing; the progress row appears only when something
     * next calls buildItems.
     */
    override fun showLoading() {
        isLoading = true
    }

    override fun showLoadingList() {
        hideEmptyLayout()
        isLoading = true
        historyAdapter.setItems(buildItems())
    }

    override fun onSearchViewShown() {
    }

    override fun showAutocomplete(autocomplete: String) {
        searchView.setQuery(autocomplete, true)
    }

    override fun hideLoading() {
        isLoading = false
    }

    override fun onSearchViewClosed() {

    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_search
    }

    override fun setupViews() {
        getComponent().inject(this)
    }

    override fun refreshHistory() {
        historyAdapter.setItems(buildItems())
    }

    private fun hideEmptyLayout() {
        emptyLayout.visibility = View.GONE
    }

    /**
     * setupToolbar also builds the recycler, so historyAdapter exists only from here on.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
    }

    private fun setupRecycler() {
        historyAdapter = SearchAdapter(this, settings, tracker)
        recyclerView.layoutManager = LinearLayoutManager(hostContext)
        recyclerView.adapter = historyAdapter


        val paddingDividerValue = resources.getDimensionPixelSize(R.dimen.history_spacing)
        recyclerView.addItemDecoration(
            SpacingItemDecoration(
                paddingDividerValue,
                1
            )
        )

        historyAdapter.notifyDataSetChanged()

        // Any touch on the list drops the keyboard and focus; returning false leaves the event to
        // the RecyclerView, so scrolling still works.
        recyclerView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                searchView.hideKeyboard()
                searchView.clearFocus()
                return false
            }
        })
    }

    private fun setupToolbar() {
        toolbarTitle.text = getString(R.string.search)
        setupRecycler()
        swipeRefreshLayout.isEnabled = true
        swipeRefreshLayout.setColorSchemeResources(R.color.blue_01)

        swipeRefreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                presenter.searchCurrent()
                // The spinner is turned off at once, not when the new results arrive.
                swipeRefreshLayout.isRefreshing = false
            }
        })

        searchView.setCursorDrawable(R.drawable.search_cursor)
        searchView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white))
        searchView.setBackIcon(ContextCompat.getDrawable(requireContext(), R.drawable.ic_arrow_black))
        filterButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                searchView.showSearch()
            }
        })
        searchView.setListener(this)


        // Stays visible until showLoadingList hides it; nothing in this class shows it again.
        emptyLayout.visibility = View.VISIBLE
    }


    override fun showSuggestions(suggestions: List<SearchSuggestion>) {
        searchView.setSuggestions(suggestions)
    }

    /**
     * Does nothing while detached and nothing for an empty query.
     */
    fun refreshIfQueried() {
        if (!isAdded) {
            return
        }

        if (!presenter.query.isEmpty()) {
            refreshResults()
        }
    }

    /**
     * Only stores the query and does not search; onResume later copies it into the field when it
     * differs from the field's text.
     */
    fun submitQuery(query: String) {
        presenter.query = query
    }

    @SuppressLint("CheckResult")
    override fun onSearchTabOpened() {
        // Acts only while the search tab is current; the connectivity check runs on the io
        // scheduler and its answer is handled on the main thread. Errors go to Log2.error, and the
        // subscription is not kept.
        if ((activity as? NavigationActivity)?.currentTab == NavigationTab.SEARCH) {
            NetworkChecker
                .isOnline()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { isOnline ->
                    if (isOnline) {
                        // Online, the dialog's action opens the filter; offline, the dialog gets
                        // an empty action.
                        DialogHelper().showHotNotFoundDialog(activity) {
                            presenter.openFilter()
                        }
                    } else {
                        DialogHelper().showNoInternetDialog(activity) {}
                    }
                }, Log2::error)
        }
    }

    override fun onItemBound(position: Int) {
        presenter.onItemShown(position)
    }

    override fun onItemClicked(id: String, shop: Shop) {
        presenter.openItem(id, shop)
    }

    override fun onQueryTyped(query: String) {
        presenter.onTextChanged(query)
    }

    override fun onQueryTextSubmit(query: String): Boolean {
        searchView.hideKeyboard()
        searchView.clearFocus()
        presenter.search(query)

        return true
    }

    override fun onQueryTextChange(newText: String): Boolean {
        // Under three characters, neither a loader row nor a request is made; an emptied field shows the
        // whole history with its "clear all" row.
        if (newText.length < 3) {
            if (newText.isEmpty()) presenter.requestSuggestions(newText)
            return false
        }

        // The loader row is appended to the list the presenter returns; checking the last element
        // keeps repeated keystrokes from stacking several loaders.
        var suggestions = presenter.suggestions
        if (newText.isNotEmpty()) {
            if (suggestions.isEmpty() || suggestions.last() !is SearchLoaderViewModel) {
                suggestions.add(SearchLoaderViewModel())
                showSuggestions(suggestions)
            }
        }

        // Cancelling drops the previous keystroke's ticks, so only the newest text can reach
        // requestSuggestions.
        debounceTimer.cancel()
        debounceTimer.purge()
        debounceTimer = Timer()

        // Checked every second; suggestions are requested once no text change happened for 900 ms
        lastQueryTime = Calendar.getInstance().timeInMillis
        debounceTimer.schedule(object : TimerTask() {
            override fun run() {
                // view?.post skips the work once the view is gone and otherwise runs it on the UI
                // thread.
                view?.post(object : Runnable {
                    override fun run() {
                        val currentTime = Calendar.getInstance().timeInMillis
                        // Example: a keystroke at 0 ms; the tick near 0 sees a gap under 900 and
                        // waits, the tick near 1000 sees 1000 > 900 and requests, so a pause costs
                        // about one second. A keystroke at 500 ms moves lastQueryTime and starts a
                        // new timer.
                        if (currentTime - lastQueryTime > 900) {
                            debounceTimer.cancel()
                            debounceTimer.purge()
                            presenter.requestSuggestions(newText)
                        }
                    }
                })
            }
        }, 0, 1000)

        // True once a request is scheduled; short input returns false instead.
        return true
    }

    /**
     * Each of the three suggestion types fills the field, drops the keyboard and takes its own
     * presenter path; a suggestion of any other type only hides the keyboard.
     */
    override fun onSuggestionClicked(model: SearchSuggestion) {
        if (model is SearchHistoryViewModel) {
            searchView.setQuery(model.query, false)
            searchView.hideKeyboard()
            searchView.clearFocus()
            presenter.search(model.query)
        } else if (model is SearchSuggestionViewModel) {
            tracker.trackEvent(ScreenName.SEARCH, EventName.SUGGEST_SELECTED)

            searchView.setQuery(model.text, false)
            searchView.hideKeyboard()
            searchView.clearFocus()

            // The category comes from the suggestion itself, so the search is limited to it
            // without the user picking one.
            val category = CategoryViewModel(model.categoryId, name = model.categoryName)

            presenter.searchInCategory(model.text, category)
        } else if (model is SearchSuggestionItemViewModel) {
            searchView.setQuery(model.title, false)
            searchView.hideKeyboard()
            searchView.clearFocus()
            presenter.openSuggestedItem(model)
        }

        searchView.hideKeyboard()
    }

    override fun onFilterReset() {
        presenter.openFilter()
    }

    override fun onClearHistoryClicked() {
        presenter.clearHistory()
    }

    override fun onHistoryItemRemoved(query: String) {
        presenter.removeFromHistory(query)
    }

    override val hostContext: Context
        get() = requireContext()

    /**
     * An id not among the presenter's categories does nothing. Unchecking clears the query's
     * category, and the selected flags of other categories are left as they are.
     */
    override fun onCategorySelected(categoryId: Long, isChecked: Boolean) {
        presenter.categories.find { it.id == categoryId }?.let {
            it.selected = isChecked
            presenter.queryParameters.category = if (isChecked) it else null

            tracker.trackEvent(ScreenName.SEARCH, EventName.CATEGORY_SELECTED)

            presenter.searchCurrent()
        }
    }

    /**
     * Apply and reset go to the presenter; dismissal logs this screen's view again, because
     * opening the dialog logged the filter screen. That filter log happens even when there is no
     * activity to show the dialog.
     */
    override fun showFilters(filter: Filter) {
        val dialog: VelroRiaDialog = VelroRiaDialog.newInstance(filter)
        dialog.setListener(object : VelroRiaDialog.Listener {
            override fun onFilterApplied(filter: Filter) {
                presenter.applyFilter(filter)
            }

            override fun onReset() {
                presenter.clearFilter()
            }

            override fun onDismiss() {
                tracker.logScreenView(TAG, TAG)
            }
        })
        dialog.setTargetFragment(this@SearchFragment, 1003)
        tracker.logScreenViewByEnum(FilterName.SEARCH_FILTER, TAG)
        activity?.supportFragmentManager?.let {
            dialog.show(it, VelroRiaDialog::class.java.name)
        }
    }


    /**
     * An empty query with an empty list opens the search field; a stored query the field does not
     * show yet, as from submitQuery, is put into the field with the keyboard up.
     */
    override fun onResume() {
        super.onResume()

        if (presenter.query.isEmpty()) {
            if (historyAdapter.getDataCount() == 0) {
                searchView.openSearch(false)
            }
        } else if (searchView.getText() != presenter.query) {
            searchView.showSearch()
            searchView.setQuery(presenter.query, true)
            searchView.showKeyboard(searchView)
        }
        tracker.logScreenView(TAG, TAG)
    }

    override fun onSortChanged(sortType: SortType) {
        tracker.trackEvent(ScreenName.SEARCH, EventName.SORT_APPLIED)
        presenter.queryParameters.sort = sortType
        presenter.searchCurrent()
    }

    fun dismissSearch() {
        searchView.closeSearch()
    }

    /**
     * Stops the ticks before the views go away; the next qualifying text change creates a fresh
     * timer.
     */
    override fun onDestroyView() {
        debounceTimer.cancel()
        debounceTimer.purge()
        super.onDestroyView()
    }

    fun isSearchViewShown(): Boolean {
        // Goes through the nullable view, so it returns false instead of throwing before
        // onViewCreated or after the view is destroyed.
        return view?.findViewById<MaterialSearchView>(R.id.searchView)?.isSearchOpen() == true
    }
}

// The views of fragment_search, found by id.
private val SearchFragment.recyclerView: RecyclerView get() = requireView().findViewById(R.id.recyclerView)
/**
 * Each getter searches the view tree on every access and, through requireView, throws
 * IllegalStateException when the fragment has no view.
 */
private val SearchFragment.searchView: MaterialSearchView get() = requireView().findViewById(R.id.searchView)
private val SearchFragment.toolbarTitle: TextView get() = requireView().findViewById(R.id.toolbarTitle)
private val SearchFragment.swipeRefreshLayout: SwipeRefreshLayout get() = requireView().findViewById(R.id.swipeRefreshLayout)
private val SearchFragment.filterButton: View get() = requireView().findViewById(R.id.filterButton)
private val SearchFragment.emptyLayout: View get() = requireView().findViewById(R.id.emptyLayout)
