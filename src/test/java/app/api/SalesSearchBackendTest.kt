/*
 * Checks deals, hot categories, GraphQL search and suggestions against a local BackendServer,
 * which is started on port 8090 once per class. The sales checks reuse one QueryParameters object
 * across calls. The repository stores the next-page token in that object, so a second call fetches
 * the following page, and the token is cleared once the last page arrives. The search checks build
 * a fresh SearchRepository for each call, so no paging state carries over between those calls.
 */
package app.api

import app.di2.ApolloClientProvider
import app.di2.SalesApiProvider
import app.di2.SearchApiProvider
import app.sales.QueryParameters
import app.search.SortType
import app.ui.category.SortOption
import backend.BackendServer
import com.zalridor.androidapp.model.Filter
import com.zalridor.androidapp.model.FilterType
import com.zalridor.androidapp.model.viewModel.CategoryViewModel
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import search.SearchQueryParameters
import java.util.concurrent.TimeUnit

/** Deals, hot categories, GraphQL search and suggestions against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class SalesSearchBackendTest {
    companion object {
        @BeforeClass @JvmStatic fun start() { BackendServer.start(8090) }
        @AfterClass @JvmStatic fun stop() = BackendServer.stop()
    }

    /**
     * Each call makes a new repository, so paging in the search test depends only on the token
     * passed in.
     */
    private fun search() = SearchRepository(ApolloClientProvider().createApolloClient(), SearchApiProvider().createSearchApi())

    @Test
    fun dealsPageIsFilteredSortedAndHasANextPage() {
        val sales = SalesRepository(SalesApiProvider().createSalesApi())
        // rating >= 4 drops 1003, seller rating >= 85 drops 3001, price <= 120 drops 1002
        val filter = Filter(endPrice = 120, startReliability = 85, rating = 4, defaultRating = 0, type = FilterType.Sales)
        // Category 0 stands for ids 1, 2 and 3. Sorting by lowest price sets the order within each
        // page.
        val params = QueryParameters(CategoryViewModel(0, listOf(1, 2, 3), "all"), SortOption.LowestPrice, filter)
        // The four items left after filtering come back two to a page: 3002 and 2002 first, then
        // 2001 and 1001.
        val first = sales.getSalesWithPrices(params).blockingGet()
        assertEquals(listOf("3002", "2002"), first.salesItemResult.map { it.id })
        assertEquals(false, first.lastPage)
        // Same params object again: the token stored by the first call selects the second page.
        val second = sales.getSalesWithPrices(params).blockingGet()
        assertEquals(listOf("2001", "1001"), second.salesItemResult.map { it.id })
        assertEquals(true, second.lastPage)
        // Reaching the last page clears the stored token, so a further call would not ask for a
        // next page.
        assertNull(params.nextPageToken)
    }

    @Test
    fun hotCategories() {
        val hot = SalesRepository(SalesApiProvider().createSalesApi()).getHotCategories().blockingGet()
        assertEquals(listOf("Gadgets", "Home"), hot.map { it.nameEng })
        assertEquals(listOf(1L, 2L), hot[0].ids)
    }

    @Test
    fun graphQlSearchFiltersSortsAndPages() {
        // Only a minimum price of 12 is set, with no rating filter. The two matching items then
        // fit on one page, and lowest-price sort puts 2002 before 2001.
        val filtered = search().searchFiltered("smart",
            SearchQueryParameters(null, SortType.LowestPrice, Filter(startPrice = 12, rating = null, defaultRating = 0, type = FilterType.Search)))
            .blockingGet().category!!
        assertEquals(listOf("2002", "2001"), filtered.items!!.map { it.id })
        assertEquals(true, filtered.isLastPage)

        // An empty token asks for the first page. That page, unsorted, puts 2001 before 2002, and
        // its token then fetches the page holding 3002.
        val first = search().searchQuery("smart", "").blockingGet().category!!
        assertEquals(listOf("2001", "2002"), first.items!!.map { it.id })
        val next = search().searchQuery("smart", first.nextPageToken!!).blockingGet().category!!
        assertEquals(listOf("3002"), next.items!!.map { it.id })
        assertEquals(true, next.isLastPage)
    }

    @Test
    fun suggestionsForTypedText() {
        // The timeout turns a suggestion stream that never emits into a test failure instead of a
        // hang.
        val suggestions = search().fetchSuggestions("wat").timeout(20, TimeUnit.SECONDS).blockingGet()
        assertEquals(listOf("smart watch pro"), suggestions.map { it.suggest.input })
        // Every item under the one suggestion must be item 2001.
        assertTrue(suggestions[0].items.all { it.id == 2001L })
    }
}
