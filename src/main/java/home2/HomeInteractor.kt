/*
 * Sits between HomePresenter and the repositories. Counts and login state are read straight from
 * CommonRepository on each access. The global search saves the query, calls SearchRepository and
 * maps the response into SearchItemViewModel rows, reporting success or failure to analytics.
 */
package home2

import analytics.AnalyticsTracker
import analytics.EventName
import analytics.ScreenName
import com.zalridor.androidapp.model.viewModel.recycleItem.SearchItemViewModel
import app.base.BaseInteractor
import prefs.PreferenceStore
import io.reactivex.Single
import app.item4.CommonRepository
import app.item4.SearchRepository
import search.SearchQueryParameters
import search.sorted
import session.AuthManager
import io.reactivex.functions.Function

class HomeInteractor(
        private val commonRepository: CommonRepository,
        private val searchRepository: SearchRepository,
        private val analytics: AnalyticsTracker,
        sharedPreferenceHelper: PreferenceStore,
        authManager: AuthManager
) : BaseInteractor(sharedPreferenceHelper) {

    val favoritesCount: Int
        get() = commonRepository.favoritesCount

    val historyCount: Int
        get() = commonRepository.historyCount

    val isLoggedIn: Boolean get() = commonRepository.isLoggedIn

    /**
     * The query is saved before the request, so it is kept even if the search fails. A response
     * counts as a success only when its category has both items and subcategories; any other
     * response gives an empty list rather than an error.
     */
    fun searchGlobal(query: String, queryParameters: SearchQueryParameters): Single<List<SearchItemViewModel>> {
        searchRepository.saveQuery(query)
        return searchRepository.search(query, queryParameters)
                .map(Function { queryResponse ->
                    if (queryResponse.categoryOrNull?.items != null && queryResponse.categoryOrNull?.subcategories != null) {
                        analytics.trackEvent(ScreenName.SEARCH, EventName.GLOBAL_SUCCEEDED)
                        return@Function queryResponse.categoryOrNull!!.items!!
                                .mapNotNull {
                                    when {
                                        // Entries that are null or have a null id are dropped.
                                        // Each remaining entry is converted using the currency
                                        // looked up from its curr code, and the list is then
                                        // ordered by queryParameters.sort.
                                        it?.id == null -> null
                                        else -> toSearchItemViewModel(it, commonRepository.getCurrency(it.curr))
                                    }
                                }
                                .sorted(queryParameters.sort)
                    } else {
                        analytics.trackEvent(ScreenName.SEARCH, EventName.GLOBAL_FAILED)
                        return@Function ArrayList<SearchItemViewModel>()
                    }
                })
    }
}
