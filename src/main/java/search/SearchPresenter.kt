/*
 * Drives a search screen: queries go to the interactor along with the shared queryParameters, and
 * each callback rewrites the result list and category chips before telling the view to refresh.
 * search and searchInCategory start a fresh result set and bump a generation counter. onItemShown
 * triggers loadNextPage, which drops its page if a newer search has started since. openFilter,
 * applyFilter and clearFilter store the filter and rerun the current query through searchCurrent.
 * Suggestions and history are fetched and edited through the interactor, and the local suggestions
 * list is kept in step.
 */
package search

import android.app.Activity
import android.content.Intent
import analytics.AnalyticsTracker
import analytics.EventName
import analytics.ScreenName
import app.base.BasePresenter
import app.base.Callback
import app.log.Log2
import com.zalridor.androidapp.model.Filter
import com.zalridor.androidapp.model.viewModel.CategoryViewModel
import com.zalridor.androidapp.model.viewModel.recycleItem.SearchItemViewModel
import com.zalridor.androidapp.util.Shop
import com.zalridor.androidapp.view.item.ItemActivity
import com.zalridor.androidapp.view.item.ItemOrigin
import com.zalridor.androidapp.view.item.ItemSource
import events.AnalyticsEvent as LoggedEvent
import listitem.ListItemType
import app.analytics.events.AnalyticsEvent
import app.search.SortType
import com.zalridor.androidapp.model.viewModel.recycleItem.SearchHistoryViewModel
import com.zalridor.androidapp.model.viewModel.recycleItem.SearchSuggestion
import com.zalridor.androidapp.model.viewModel.recycleItem.SearchSuggestionItemViewModel

/**
 * interactor supplies searches, paging state, suggestions and history; analytics receives the
 * screen's events.
 */
class SearchPresenter
constructor(private val interactor: SearchViewModel, private val analytics: AnalyticsTracker) : BasePresenter<SearchView>() {

    companion object;

    // Holds the last text searched or typed for suggestions, because requestSuggestions overwrites
    // it too; searchCurrent therefore reruns whatever was set last.
    var query = ""
    // Replaced whole on each suggestion response; history edits remove rows from it in place.
    var suggestions: MutableList<SearchSuggestion> = mutableListOf()
        private set
    // Chips for the searched query; a selected category, when present, is kept at index 0.
    val categories: MutableList<CategoryViewModel> = mutableListOf()
    // One mutable object shared by every interactor call; category and filter are written into it
    // just before each search.
    val queryParameters = SearchQueryParameters(null, SortType.Default)
    // null means no filter; applyFilter stores null when the given filter is the default.
    var filter: Filter? = null

    // Replaced by each first-page response and appended to by loadNextPage.
    var results: MutableList<SearchItemViewModel> = mutableListOf()

    // The query whose categories are shown
    private var searchedQuery = ""

    // Result count at which the last next-page request was made
    private var nextPageThreshold: Int = 0

    // Incremented by every new search, so a page requested for an earlier one is dropped
    private var searchGeneration: Int = 0

    private fun hasFilter() = filter != null

    // Starts a first-page search: records the query, invalidates pending pages, copies the current
    // filter into queryParameters and clears results before the request, then shows the list
    // loader.
    fun search(query: String) {
        // An empty query does nothing, so searchCurrent before any search is a no-op.
        if (query.isEmpty()) return
        // A new query drops the chips of the previous one.
        if (query != searchedQuery) categories.clear()
        searchedQuery = query
        this.query = query
        searchGeneration++
        queryParameters.filter = filter
        // The rows bound while loading must not page on the previous query's results.
        results.clear()
        add(interactor.search(query, queryParameters), object : Callback<Pair<List<SearchItemViewModel>, List<CategoryViewModel>>>() {
            override fun onSuccess(result: Pair<List<SearchItemViewModel>, List<CategoryViewModel>>) {
                // Candidates are kept only with a non-empty name and an id other than the selected
                // category's, then deduplicated by id. Chips are replaced only when more than one
                // remains: two new categories a and b give [selected, a, b], while one or zero
                // leaves the old chips as they were.
                result.second.mapNotNull { item ->
                    CategoryViewModel(item.id, name = item.name).takeIf {
                        it.name.isNotEmpty() && item.id != queryParameters.category?.id
                    }
                }
                        .distinctBy { item -> item.id }
                        .also { list ->
                            if (list.size > 1) {
                                categories.clear()
                                queryParameters.category?.let { category ->
                                    categories.add(category)
                                }
                                categories.addAll(list)
                            }
                        }
                results = result.first.toMutableList()
                // Reset so onItemShown can request the next page of the new result set.
                nextPageThreshold = 0
                view?.apply {
                    refreshResults()
                    hideLoading()
                    // Only an empty result triggers this, after the list is refreshed and the
                    // loader hidden.
                    if (results.isEmpty()) onSearchTabOpened()
                }
            }

            // On failure the list is shown empty; the error itself is not logged here.
            override fun onError(throwable: Throwable) {
                results.clear()
                view?.apply {
                    refreshResults()
                    hideLoading()
                }
            }
        })
        view?.showLoadingList()
    }

    // Same flow as search, but marks category as selected and stores it in queryParameters, and
    // the chip list is rebuilt around that category.
    fun searchInCategory(query: String, category: CategoryViewModel) {
        if (query.isEmpty()) return
        if (query != searchedQuery) categories.clear()
        searchedQuery = query
        this.query = query
        category.selected = true
        searchGeneration++
        queryParameters.category = category
        queryParameters.filter = filter
        // The rows bound while loading must not page on the previous query's results.
        results.clear()
        add(interactor.search(query, queryParameters), object : Callback<Pair<List<SearchItemViewModel>, List<CategoryViewModel>>>() {
            override fun onSuccess(result: Pair<List<SearchItemViewModel>, List<CategoryViewModel>>) {
                result.second.mapNotNull { item ->
                    CategoryViewModel(item.id, name = item.name).takeIf {
                        it.name.isNotEmpty() && item.id != category.id
                    }
                }
                        .distinctBy { item -> item.id }
                        .also { list ->
                            if (list.size > 1) {
                                categories.clear()
                                categories.add(category)
                                categories.addAll(list)
                            } else {
                                // With at most one new category the existing chips stay and only
                                // selection changes. All chips are unselected and the chosen one
                                // is marked. If it is not already first, any chip with the same id
                                // is removed and the chosen object is inserted at the head, so [a,
                                // b, c] with b chosen becomes [b, a, c].
                                categories.forEach {
                                    it.selected = false
                                }
                                category.selected = true
                                val first = categories.firstOrNull()
                                if (first != null && first.id == category.id) {
                                    categories.first().selected = true

                                } else {
                                    categories.forEach {
                                        it.selected = false
                                    }
                                    category.selected = true
                                    // The chosen category was not first, so it is moved to the
                                    // head.
                                    categories.removeAll { it.id == category.id }
                                    categories.add(0, category)
                                }
                            }
                        }
                results = result.first.toMutableList()
                nextPageThreshold = 0
                view?.apply {
                    refreshResults()
                    hideLoading()
                }
            }

            override fun onError(throwable: Throwable) {
                results.clear()
                view?.apply {
                    refreshResults()
                    hideLoading()
                }
            }
        })
        view?.showLoadingList()
    }

    fun loadNextPage() {
        // The query with its parameters and the next-page token; the results are appended to the current list.
        val generation = searchGeneration
        add(interactor.searchSorted(query, queryParameters), object : Callback<List<SearchItemViewModel>>() {
            override fun onSuccess(searchItemViewModels1: List<SearchItemViewModel>) {
                if (generation != searchGeneration) return
                results.addAll(searchItemViewModels1)
                view?.apply {
                    refreshResults()
                    hideLoading()
                }
            }

            // A failed page keeps the current results and only refreshes the view.
            override fun onError(throwable: Throwable) {
                Log2.error(throwable)
                view?.apply {
                    refreshResults()
                    hideLoading()
                }
            }
        })
        view?.showLoading()
    }

    // Acts only once a filter exists, which openFilter creates; a default filter is stored as
    // null, so hasFilter then reports false.
    fun applyFilter(filter: Filter) {
        if (this.filter == null) return
        this.filter = if (filter.isDefault) null else filter
        analytics.trackEvent(ScreenName.SEARCH,EventName.FILTER_APPLIED)
        filter.run {
            // Each event is reported only when both bounds differ from the full range. A price of
            // 500..100000 keeps the upper bound, so it is not reported.
            if ((startReliability != 0 && endReliability != 100)) analytics.reportYandexEvent(
                    AnalyticsEvent.searchFilterSellerRating)
            if ((startPrice != 0 && endPrice != 100_000)) analytics.reportYandexEvent(
                    AnalyticsEvent.searchFilterPrice)
        }
        // Updated before searchCurrent, so the header matches the filter while the new results
        // load.
        view.updateHeaderVisibility(hasFilter())
        searchCurrent()
    }

    fun onTextChanged(text: String) {
        interactor.addToHistory(text)
    }

    // Clears stored history and drops the history header and rows from the local suggestions,
    // leaving other suggestion kinds in place.
    fun clearHistory() {
        interactor.clearHistory()
        suggestions.removeAll {
            it.viewModelType == ListItemType.HistoryItem
                    || it.viewModelType == ListItemType.HistoryHeader
        }
    }

    fun removeFromHistory(text: String) {
        interactor.removeFromHistory(text)
        // Removes only history rows whose query equals text exactly.
        suggestions.removeAll { it is SearchHistoryViewModel && it.query == text }
    }

    // Records query even when it is empty, so a later searchCurrent makes no request.
    fun requestSuggestions(query: String) {
        if (query.isNotEmpty()) {
            analytics.trackEvent(ScreenName.SEARCH,EventName.REQUEST_ENTERED)
        }
        this.query = query
        add(interactor.getSuggestions(query), object : Callback<List<SearchSuggestion>>() {
            override fun onSuccess(suggestionsResponse: List<SearchSuggestion>) {
                // The view gets the response before the local copy is replaced; an error leaves
                // both unchanged.
                view?.showSuggestions(suggestionsResponse)
                suggestions = suggestionsResponse.toMutableList()
            }

            override fun onError(throwable: Throwable) {
                Log2.error(throwable)
            }
        })
    }

    fun openFilter() {
        // The first open creates Filter.searchFilter(0, 100_000, 0, 100_000), after which
        // applyFilter takes effect; later opens show the stored filter.
        if (filter == null) filter = Filter.searchFilter(0, 100_000, 0, 100_000)
        filter?.let { view?.showFilters(it) }
        analytics.logFirebaseEvent(LoggedEvent.searchFilterOpened)
        analytics.reportYandexEvent(AnalyticsEvent.searchFilterOpened)
    }

    // Requests the next page once the list is scrolled close to its end
    fun onItemShown(position: Int) {
        // Fires when the shown position is within the last two rows and this size has not already
        // triggered a request. With 20 results, position 18 or 19 requests once, and the threshold
        // of 20 blocks repeats until the next page grows the list.
        if (results.isNotEmpty() && position > results.size - 3
                && nextPageThreshold != results.size && interactor.hasNextPage()) {
            nextPageThreshold = results.size
            loadNextPage()
        }
    }

    // Fills the shared ItemSource.LOCAL fields, then sends only its ordinal and the origin in the
    // intent; nothing opens if the host is not an Activity.
    fun openItem(itemId: String, shop: Shop) {
        val intent = Intent(view?.hostContext, ItemActivity::class.java)
        ItemSource.LOCAL.marketplace = shop
        ItemSource.LOCAL.imageUrl = itemId
        intent.putExtra(
                ItemSource::class.java.name, ItemSource.LOCAL.ordinal)
        intent.putExtra(
                ItemOrigin::class.java.name, ItemOrigin.SEARCH.ordinal)
        (view?.hostContext as? Activity)?.startActivity(intent)
    }

    fun openSuggestedItem(model: SearchSuggestionItemViewModel) {
        analytics.reportYandexEvent(AnalyticsEvent.itemOpenedFromSuggestions)
        analytics.logFirebaseEvent(LoggedEvent.itemOpenedFromSuggestions)
        // Also starts a search for the suggestion's query before the item screen opens.
        search(model.query)
        val intent = Intent(view?.hostContext, ItemActivity::class.java)
        ItemSource.LOCAL.marketplace = model.shop
        ItemSource.LOCAL.imageUrl = model.itemId
        intent.putExtra(
                ItemSource::class.java.name, ItemSource.LOCAL.ordinal)
        intent.putExtra(
                ItemOrigin::class.java.name, ItemOrigin.SEARCH.ordinal)
        (view?.hostContext as? Activity)?.startActivity(intent)
    }

    fun clearFilter() {
        filter = null
        analytics.reportYandexEvent(AnalyticsEvent.searchFilterCleared)
        // Reruns the search unfiltered, then updates the header with hasFilter, which is now
        // false.
        searchCurrent()
        view.updateHeaderVisibility(hasFilter())
    }

    // Reruns the last query with the current parameters; an empty query returns without a request.
    fun searchCurrent() {
        search(query)
    }
}
