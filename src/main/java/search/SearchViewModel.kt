/*
 * Builds search suggestions and paged search results from the repositories, recording analytics
 * events along the way. An empty query yields saved history under a header, and a typed query
 * merges remote autocomplete with history entries that contain the text. search starts a result
 * set and searchSorted continues it. Both write the next page token into lastQuery, so
 * searchSorted depends on an earlier search having stored one, and hasNextPage reports whether one
 * remains. Results from both are mapped into item view models and reordered by the requested sort.
 */
package search

import analytics.AnalyticsTracker
import analytics.EventName
import analytics.ScreenName
import app.search.SortType
import app.utils.AppUtils
import autocomplete.AutocompleteItem
import autocomplete.toSuggestions
import app.base.BaseInteractor
import com.zalridor.androidapp.model.viewModel.CategoryViewModel
import com.zalridor.androidapp.model.viewModel.recycleItem.SearchItemViewModel
import io.reactivex.Single
import java.util.Locale
import prefs.PreferenceStore
import app.item4.CommonRepository
import app.item4.SearchRepository
import com.zalridor.androidapp.model.viewModel.recycleItem.SearchHistoryHeaderViewModel
import com.zalridor.androidapp.model.viewModel.recycleItem.SearchHistoryViewModel
import com.zalridor.androidapp.model.viewModel.recycleItem.SearchSuggestion

class SearchViewModel(
    private val commonRepository: CommonRepository,
    private val searchRepository: SearchRepository,
    private val analytics: AnalyticsTracker,
    sharedPreferenceHelper: PreferenceStore
) : BaseInteractor(sharedPreferenceHelper) {

    /**
     * Page token for the next result page. It is empty before any search, after the last page, or
     * when a response carried no token.
     */
    private var lastQuery: String = ""

    fun hasNextPage() = lastQuery.isNotEmpty()

    fun clearHistory() {
        searchRepository.clearHistory()
    }

    fun addToHistory(text: String) {
        searchRepository.addToHistory(text)
    }

    fun removeFromHistory(text: String) {
        searchRepository.removeFromHistory(text)
    }

    fun getSuggestions(query: String): Single<List<SearchSuggestion>> {
        return if (query.isEmpty()) {
            // Built from local history only, with no network call. The list stays empty when
            // history is empty, so a header never appears on its own.
            Single.create<List<SearchSuggestion>> { emitter ->
                val suggestions = mutableListOf<SearchSuggestion>()

                val historyItems = searchRepository.getHistory()
                if (historyItems.isNotEmpty()) {
                    // only track history load if we have items in it
                    analytics.trackEvent(ScreenName.SEARCH, EventName.HISTORY_LOADED)
                }

                if (historyItems.isNotEmpty()) {
                    suggestions.add(SearchHistoryHeaderViewModel())
                    for (historyItem in historyItems) {
                        val historyViewModel = SearchHistoryViewModel(historyItem)
                        suggestions.add(historyViewModel)
                    }
                }

                emitter.onSuccess(suggestions)
            }
        } else {
            searchRepository.fetchSuggestions(query)
                .map { autocomplete ->
                    val items = mutableListOf<SearchSuggestion>()
                    val history = searchRepository.getHistory()
                    // Case-insensitive substring match under the default locale, so the query
                    // "sho" keeps the history entry "Shoes" but not "boots".
                    val historyItems = history
                        .filter { it.lowercase(Locale.getDefault()).contains(query.lowercase(Locale.getDefault())) }

                    val searchSuggestions = autocomplete.toSuggestions()

                    // A leading SearchAutocomplete entry is pinned above history. For example,
                    // autocomplete [S, A, B] with matching history [h] gives [S, h, A, B], while
                    // autocomplete [A, B] whose first entry is another kind gives [h, A, B].
                    if (searchSuggestions.firstOrNull() is AutocompleteItem.SearchAutocomplete) {
                        items.add(searchSuggestions.first())
                    }

                    // if we have items in history add them to results
                    if (historyItems.isNotEmpty()) {
                        analytics.trackEvent(ScreenName.SEARCH, EventName.HISTORY_LOADED)
                        for (historyItem in historyItems) {
                            val historyViewModel = SearchHistoryViewModel(historyItem)
                            items.add(historyViewModel)
                        }
                    }

                    // add all the suggestions we have
                    if (searchSuggestions.firstOrNull() is AutocompleteItem.SearchAutocomplete) {
                        // Skips the pinned entry so it is not listed twice.
                        items.addAll(searchSuggestions.drop(1))
                    } else {
                        items.addAll(searchSuggestions)
                    }

                    items
                }
        }
    }

    fun search(query: String, queryParameters: SearchQueryParameters): Single<Pair<List<SearchItemViewModel>, List<CategoryViewModel>>> =
        run {
            // Runs as soon as search is called, before the returned Single is subscribed, so the
            // query is saved whatever happens to the request.
            searchRepository.saveSearchQuery(query)
            searchRepository.search(query, queryParameters)
                .map { response ->
                    val session = AppUtils.isRussianOrUkrainian()
                    val data = response.category
                    // Set before the null checks below, so a new search resets pagination even
                    // when the response lacks items or subcategories.
                    lastQuery = if (data?.isLastPage == true) "" else data?.nextPageToken.orEmpty()
                    val searchItems = data?.items
                    val categories = data?.subcategories

                    return@map if (searchItems != null && categories != null) {
                        // Entries with a null id are dropped. Each kept item is built with a price
                        // looked up from commonRepository by its curr.
                        val retrievedItems = searchItems.mapNotNull {
                            if (it?.id != null) toSearchItem(
                                it,
                                commonRepository.getPrice(it.curr)
                            )
                        else null }

                        val categoryViewModels = mutableListOf<CategoryViewModel>()

                        var currentCategoryId: Long? = null
                        // The selected category goes first, and any subcategory with the same id
                        // is skipped. With selected id 5 and subcategories 5 and 7, the list holds
                        // the selected one followed by 7.
                        val selectedCategory = queryParameters.category
                        if (selectedCategory != null) {
                            currentCategoryId = selectedCategory.id
                            categoryViewModels.add(selectedCategory)
                        }

                        val serializedCategoryViewModels = categories.mapNotNull {
                            // Subcategories without an id are skipped. When
                            // AppUtils.isRussianOrUkrainian() is true, the name is nameRu, falling
                            // back to nameEn or an empty string; otherwise it is nameEn.
                            val categoryViewModel = CategoryViewModel(
                                it?.id?.toLong() ?: return@mapNotNull null,
                                listOf(),
                                if (session) it?.nameRu ?: it?.nameEn.orEmpty() else it?.nameEn.orEmpty()
                            )

                            if (currentCategoryId == categoryViewModel.id) return@mapNotNull null

                            return@mapNotNull categoryViewModel
                        }

                        categoryViewModels.addAll(serializedCategoryViewModels)

                        // A result that is empty after filtering still counts as FAILED, even if
                        // the response had entries.
                        if (retrievedItems.isEmpty()) {
                            analytics.trackEvent(ScreenName.SEARCH, EventName.FAILED)
                        } else {
                            analytics.trackEvent(ScreenName.SEARCH, EventName.SUCCEEDED)
                        }

                        Pair(retrievedItems.sorted(queryParameters.sort), categoryViewModels)
                    } else {
                        // Missing items or subcategories yield no results, and the category list
                        // keeps only the selected category, if there is one.
                        analytics.trackEvent(ScreenName.SEARCH, EventName.FAILED)
                        val filters = mutableListOf<CategoryViewModel>()

                        val selectedFilter = queryParameters.category
                        if (selectedFilter != null) {
                            filters.add(selectedFilter)
                        }
                        return@map Pair(mutableListOf<SearchItemViewModel>(), filters)
                    }
                }
        }

    /**
     * Continues from the stored page token with the same parameters. The client sort applies only to the items of this page.
     */
    fun searchSorted(query: String, queryParameters: SearchQueryParameters): Single<List<SearchItemViewModel>> = searchRepository.searchWithLastQuery(query, lastQuery, queryParameters)
        .map { response ->
            val data = response.category
            lastQuery = if (data?.isLastPage == true) "" else data?.nextPageToken.orEmpty()
            val searchItems = data?.items

            // When the page has no items an empty list is returned, with lastQuery already updated
            // above.
            return@map if (searchItems != null) {
                // Only null entries are dropped here, so items are kept whatever their id.
                val retrievedItems = searchItems.mapNotNull {
                    (if (it != null) toSearchItem(
                        it,
                        commonRepository.getPrice(it.curr)
                    ) else null)
                }

                retrievedItems.sorted(queryParameters.sort)
            } else mutableListOf()
        }
}
