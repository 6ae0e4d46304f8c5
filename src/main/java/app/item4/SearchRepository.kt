package app.item4

import analytics.AnalyticsTracker
import app.item2.SearchQuery
import app.migration.ItemRepository
import com.zalridor.androidapp.data.source.remote.model.search.SuggestResult
import io.reactivex.Single
import prefs.PreferenceStore
import search.SearchQueryParameters

/**
 * Search for the search and home screens: the stored query history (ItemRepository) and the catalogue search and
 * suggestions (app.api.SearchRepository).
 */
class SearchRepository(
    private val itemRepository: ItemRepository,
    private val searchApiRepository: app.api.SearchRepository,
    preferences: PreferenceStore,
    analytics: AnalyticsTracker
) {
    /** The stored queries. */
    fun getHistory(): List<String> = itemRepository.getSearchHistory()

    fun addToHistory(text: String) = itemRepository.saveSearch(text)

    fun saveSearchQuery(query: String) = itemRepository.saveSearch(query)

    fun saveQuery(query: String) = itemRepository.saveSearch(query)

    fun clearHistory() = itemRepository.clearSearchHistory()

    fun removeFromHistory(text: String) = itemRepository.removeSearch(text)

    fun fetchSuggestions(query: String): Single<List<SuggestResult>> = searchApiRepository.fetchSuggestions(query)

    /** The first page for the query with the category, sort and filter of [parameters]. */
    fun search(query: String, parameters: SearchQueryParameters): Single<SearchQuery.Data> =
        searchApiRepository.searchFiltered(query, parameters)

    /** The page after [nextPageToken] for the query with the same [parameters]. */
    fun searchWithLastQuery(query: String, nextPageToken: String, parameters: SearchQueryParameters? = null): Single<SearchQuery.Data> =
        searchApiRepository.searchFiltered(query, parameters, nextPageToken)
}
