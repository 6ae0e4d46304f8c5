/*
 * Runs the home screen: a toolbar with a search box sits over a container whose child is either
 * the tabs fragment (tag ItemsTabsFragment) or the history fragment (tag HistoryFragment).
 * HomePresenter picks the child through showItemsTabs and runs a delayed search, and the results
 * come back through showSearchResults to whichever child implements HomeView. Children report
 * deletions, unfavouring and navigation through HomeView.HomeListener. The fragment either
 * forwards these to the current child or hands off to the parent home.HomeFragment when the counts
 * run low. The text-change listener, the timer task and onDestroyView all share the search timer
 * and timestamp.
 */
package home2

import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.fragment.app.Fragment
import app.base.BaseMvpFragment
import app.history.HistoryFragment
import com.zalridor.androidapp.R
import com.zalridor.androidapp.model.viewModel.item.ItemViewModel
import com.zalridor.androidapp.model.viewModel.recycleItem.SearchItemViewModel
import com.zalridor.androidapp.util.Shop
import com.zalridor.androidapp.view.custom.searchView.MaterialSearchView
import com.zalridor.androidapp.view.instruction.InstructionActivity
import com.zalridor.androidapp.view.item.ItemOrigin
import com.zalridor.androidapp.view.navigation.NavigationActivity
import events.AnalyticsEvent
import com.zalridor.androidapp.model.viewModel.recycleItem.SearchSuggestion
import androidx.core.content.ContextCompat as a_2
import java.util.Calendar
import java.util.Timer
import java.util.TimerTask

class HomeFragment : BaseMvpFragment<HomePresenter>(), SearchView, HomeView.HomeListener, ToolbarView {

    /**
     * Time in milliseconds of the last text change; each timer run measures the pause in typing
     * against it.
     */
    var searchTimestamp: Long = 0
    /**
     * Always points at the timer for the latest keystroke, because each text change replaces it; a
     * cancelled java.util.Timer cannot schedule new tasks.
     */
    var searchTimer = Timer()

    companion object {

        fun newInstance(): HomeFragment {
            return HomeFragment()
        }
    }

    override fun setupViews() {
        component.inject(this)
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_items
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbarProgressBar.indeterminateDrawable.setColorFilter(getColorRes(R.color.blue_01), android.graphics.PorterDuff.Mode.SRC_IN)
        toolbarSearchLayout.visibility = View.VISIBLE
        // Lets the presenter choose the first child, which calls back into showItemsTabs before
        // the search view is set up.
        presenter.openItemsTabs()

        initSearchView()

        instructionsButton.setOnClickListener {
            val intent = Intent(context, InstructionActivity::class.java)
            startActivity(intent)
        }

        toolbarSearchLayout.setOnClickListener {
            tracker.logFirebaseEvent(AnalyticsEvent.searchOpened)
            toolbarSearchView.showSearch()
        }

        toolbarTitle.setText(R.string.home_title)
    }

    private fun initSearchView() {
        // With no context, no search listener or styling is applied.
        context?.let { context ->
            toolbarSearchView.setListener(object : MaterialSearchView.SearchListener {
                override fun onSearchClosed() {
                    itemsView?.clearSearch()
                }

                override fun onQueryTextSubmit(query: String): Boolean {
                    // Submitting only hides the keyboard; the search itself comes from the timer
                    // started on text changes.
                    toolbarSearchView.hideKeyboard(toolbarSearchView)
                    return true
                }

                // Each keystroke drops the previous timer, records the time and starts a timer
                // that runs at once and then every 1000 ms. For example, if typing stops at t=0,
                // the run at about t=0 sees 0 ms and does nothing, and the run near t=1000 sees
                // more than 900 ms and searches.
                override fun onQueryTextChange(newText: String): Boolean {
                    itemsView?.setSearchText(newText)
                    searchTimer.cancel()
                    searchTimer.purge()
                    searchTimer = Timer()
                    val calendar = Calendar.getInstance()
                    searchTimestamp = calendar.timeInMillis

                    // Searches once the text has stayed unchanged for more than 900 ms
                    searchTimer.schedule(object : TimerTask() {
                        override fun run() {
                            // If the view is gone, that run is skipped; onDestroyView cancels
                            // the timer.
                            view?.post {
                                // view.post moves this check onto the main thread, where the
                                // presenter and the child views are touched.
                                Calendar.getInstance().timeInMillis.also {
                                    if (it - searchTimestamp > 900) {
                                        // Stopping the timer means one search per pause; newText
                                        // is the latest text, since timers for older text were
                                        // already cancelled.
                                        searchTimer.cancel()
                                        searchTimer.purge()
                                        presenter.search(newText)
                                    }
                                }
                            }
                        }
                    }, 0, 1000)
                    return true
                }

                // The remaining listener callbacks do nothing on this screen.
                override fun onSuggestionsShown() {}

                override fun onSuggestionsHidden() {}

                override fun onSearchShown() {}


                override fun onAutocompleteClicked(autocomplete: String) {}

                override fun onSearchTextSet(text: String) {}

                override fun onSuggestionClicked(model: SearchSuggestion) {}

            })
            toolbarSearchView.setCursorDrawable(R.drawable.search_cursor)
            toolbarSearchView.setBackgroundColor(a_2.getColor(context, R.color.grey_04))

            val icon = a_2.getDrawable(context, R.drawable.ic_arrow_black)
            toolbarSearchView.setBackIcon(icon)

            val searcIcon = a_2.getDrawable(context, R.drawable.ic_nav_search)
            // applyDimension converts dp to pixels using the display density; for example, 18 dp
            // at density 2.0 gives 36 px.
            val dpWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18f, resources.displayMetrics).toInt()
            val dpHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 19f, resources.displayMetrics).toInt()
            searcIcon?.setBounds(0, 0, dpWidth, dpHeight)

            // While search is open, a touch on the item container takes focus off the search view
            // without calling closeSearch.
            itemsContainerLayout.setOnCustomTouchListener {
                if (toolbarSearchView != null) {
                    if (toolbarSearchView.isSearchOpen()) {
                        toolbarSearchView.clearFocus()
                    }
                }
            }
        }
    }

    /**
     * True only when the tabs child exists, is a HomeTabsFragment and reports isShowingItems;
     * false whenever history is the child.
     */
    override fun isFavoritesOpened(): Boolean {
        findFragmentByTag("ItemsTabsFragment")?.let {
            return (it as? HomeTabsFragment)?.isShowingItems() ?: false
        }
        return false
    }

    override fun onItemDeleted(shop: Shop, itemId: String) {

        // No history: hand off to the parent if it is a home.HomeFragment, and show nothing
        // here.
        if (presenter.historyCount == 0) {
            (parentFragment as? home.HomeFragment)?.showContent()
            return
        }

        // When the tabs child is shown and no favourites are left, the child is refreshed or
        // replaced instead of losing a single row.
        if (findFragmentByTag("ItemsTabsFragment") != null && presenter.favoritesCount == 0) {
            showItemsTabs()
            return
        }

        // Otherwise the row is removed from whichever child is current, if any.
        itemsView?.removeItem(shop, itemId)
    }

    /**
     * If favourites are available, an existing tabs fragment is refreshed in place, or else a new
     * one replaces the container. If they are not, an existing history fragment is detached and
     * reattached in one transaction so its view is rebuilt, or else a new one is added. For
     * example, when logged out with no history child yet, HistoryFragment replaces the container.
     */
    override fun showItemsTabs() {
        val fragmentTransaction = childFragmentManager.beginTransaction()
        if (presenter.isFavoritesAvailable) {
            findFragmentByTag("ItemsTabsFragment")?.also {
                (it as? HomeTabsFragment)?.refreshChildren()
            } ?: fragmentTransaction.replace(R.id.itemsContainer, HomeTabsFragment(), "ItemsTabsFragment")
        } else {
            findFragmentByTag("HistoryFragment")?.also {
                fragmentTransaction.detach(it)
                fragmentTransaction.attach(it)
            } ?: fragmentTransaction.replace(R.id.itemsContainer, HistoryFragment(), "HistoryFragment")
        }
        // commitAllowingStateLoss does not throw when the fragment's state has already been saved.
        fragmentTransaction.commitAllowingStateLoss()
    }

    /**
     * While updating, the title shows the updating text and the spinner is visible; hideUpdating
     * restores home_title and hides the spinner.
     */
    override fun showUpdating() {
        toolbarTitle.setText(R.string.history_favorites_updating)
        toolbarProgressBar.visibility = View.VISIBLE
    }

    override fun hideUpdating() {
        toolbarTitle.setText(R.string.home_title)
        toolbarProgressBar.visibility = View.GONE
    }

    /**
     * These forwards do nothing when no HomeView child exists.
     */
    override fun setRefreshing(isRefreshing: Boolean) {
        itemsView?.setRefreshing(isRefreshing)
    }

    override fun showSearchResults(items: List<SearchItemViewModel>) {
        itemsView?.showSearchResults(items)
    }

    /**
     * Called from onResume and on each page change; the screen logged follows whether the tabs
     * fragment reports isShowingItems.
     */
    override fun logScreenOpened() {
        if (isFavoritesOpened()) {
            tracker.logFirebaseEvent(AnalyticsEvent.favoritesOpened)
            tracker.logScreenView("FavoritesFragment", "HomeFragment")
        } else {
            tracker.logFirebaseEvent(AnalyticsEvent.historyOpened)
            tracker.logScreenView("HistoryFragment", "HomeFragment")
        }
    }

    override fun onResume() {
        super.onResume()
        logScreenOpened()
    }

    override fun onDestroyView() {
        searchTimer.cancel()
        searchTimer.purge()
        super.onDestroyView()
    }

    override fun collapseSearch() {
        toolbarSearchView?.closeSearch()
    }

    override fun isSearchOpen() : Boolean {
        return toolbarSearchView?.isSearchOpen() ?: false
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Anything the superclass implementations wrote into outState is cleared again.
        outState.clear()
    }

    /**
     * Hands the last non-empty search text kept by the presenter to the host, if the host is a
     * NavigationActivity, and then clears the child's search.
     */
    override fun onNavigateUp() {
        val activity = activity as? NavigationActivity
        activity?.performSearch(presenter.query)
        itemsView?.clearSearch()
    }

    /**
     * With more than one favourite, the tabs child drops the item; at 1 or fewer, the parent
     * home.HomeFragment shows its content instead.
     */
    override fun onItemUnfavoured(shop: Shop, itemId: String) {
        if (presenter.favoritesCount > 1) {
            findFragmentByTag("ItemsTabsFragment")?.let {
                (it as? HomeTabsFragment)?.removeFavourite(shop, itemId)
            }
        } else {
            (parentFragment as? home.HomeFragment)?.showContent()
        }
    }

    /**
     * The presenter starts ItemActivity with request code 101, and the result comes back to
     * onActivityResult.
     */
    override fun openItemFromSource(id: String, shop: Shop, source: ItemOrigin) {
        presenter.openItem(id, shop, source)
    }

    fun findFragmentByTag(tag: String): Fragment? = childFragmentManager.findFragmentByTag(tag)

    /**
     * Prefers the tabs child and falls back to history; it is null when neither exists or the
     * fragment found is not a HomeView, and callers then skip the call.
     */
    private val itemsView: HomeView?
        get() {
            var itemsView = findFragmentByTag("ItemsTabsFragment")
            if (itemsView == null) {
                itemsView = findFragmentByTag("HistoryFragment")
            }
            return itemsView as? HomeView
        }

    /**
     * Request code 101 marks a return from ItemActivity. With exactly one favourite, the child is
     * rebuilt through showItemsTabs. Otherwise the items sent back under EXTRA_ITEMS are added to
     * the current child, and when data is null or the extra is missing the list is empty and
     * nothing is added.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 101) {
            if (presenter.favoritesCount == 1) {
                showItemsTabs()
            } else {
                val items = data?.takeIf {
                    it.hasExtra("EXTRA_ITEMS")
                }?.let {
                    it.getParcelableArrayListExtra<ItemViewModel>("EXTRA_ITEMS")!!
                } ?: ArrayList()
                if (items.isNotEmpty() ) {
                    itemsView?.addItems(items)
                }
            }

        }
    }
}

/**
 * Each of these finds its view again on every access through requireView, which throws if the
 * fragment has no view at that moment.
 */
private val HomeFragment.toolbarProgressBar get() = requireView().findViewById<android.widget.ProgressBar>(R.id.toolbarProgressBar)
private val HomeFragment.toolbarSearchLayout get() = requireView().findViewById<View>(R.id.toolbarSearchLayout)
private val HomeFragment.instructionsButton get() = requireView().findViewById<View>(R.id.instructionsButton)
private val HomeFragment.toolbarSearchView get() = requireView().findViewById<MaterialSearchView>(R.id.toolbarSearchView)
private val HomeFragment.toolbarTitle get() = requireView().findViewById<android.widget.TextView>(R.id.toolbarTitle)
private val HomeFragment.itemsContainerLayout get() = requireView().findViewById<com.zalridor.androidapp.view.custom.ItemsContainerRelativeLayout>(R.id.itemsContainerLayout)
