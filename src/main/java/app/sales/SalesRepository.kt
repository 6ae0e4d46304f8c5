/*
 * Turns remote sales responses into category, page and item view models, and keeps a one-shot
 * cache of each category's first page. loadCategoriesWithSales fetches the hot categories, or
 * falls back to the built-in list made in init when that request fails. It then requests each
 * category's first page in turn through getSales, keeps only non-empty pages, and stores each page
 * and its next-page token by category id. getSales hands a stored page back once for the matching
 * sort and filter; otherwise it picks an endpoint by filter state, as loadSalesPage also does
 * without any cache. All item mapping ends in buildSalesItemViewModel.
 */
package app.sales

import com.zalridor.androidapp.data.source.remote.model.sales.HotCategory
import com.zalridor.androidapp.data.source.remote.model.sales.SalesItemResult
import com.zalridor.androidapp.data.source.remote.model.sales.SalesResponse
import com.zalridor.androidapp.model.Currency
import com.zalridor.androidapp.model.Filter
import com.zalridor.androidapp.model.viewModel.CategoryGroup
import com.zalridor.androidapp.model.viewModel.CategoryViewModel
import com.zalridor.androidapp.model.viewModel.SalesViewModel
import com.zalridor.androidapp.model.viewModel.item.PriceViewModel
import com.zalridor.androidapp.model.viewModel.recycleItem.SalesItemViewModel
import com.zalridor.androidapp.util.Shop
import app.api.SalesRepository as SalesDataSource
import app.item4.CommonRepository
import app.ui.category.SortOption
import app.utils.AppUtils
import java.util.Calendar
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Single
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate

/**
 * Repository for sales data operations
 */

class SalesRepository(
    private val commonRepository: CommonRepository,
    private val salesDataSource: SalesDataSource
) {

    /**
     * Fallback categories with ids 0 to 10, built once in init, so their names follow the locale
     * seen at construction.
     */
    private val homeCategories = mutableListOf<CategoryViewModel>()
    /**
     * First pages keyed by category id, written only by loadCategoriesWithSales and emptied entry
     * by entry as getSales serves them.
     */
    private val salesPageCache = mutableMapOf<Long, SalesViewModel>()
    /**
     * Next-page tokens for the pages in salesPageCache, under the same keys, so a served page can
     * still be paged onward.
     */
    private val pageTokenCache = mutableMapOf<Long, String?>()

    init {
        initializeHomeCategories()
    }

    /**
     * Categories are requested one at a time in list order by concatMap. onErrorReturn covers only
     * the hot-category step, so a failed page request for any single category fails the whole
     * Single. The result keeps the input order minus categories whose page was dropped.
     */
    fun loadCategoriesWithSales(): Single<List<CategoryViewModel>> {
        return salesDataSource.getHotCategories()
            .map { apiCategories ->
                apiCategories.mapIndexed { index, category ->
                    buildCategoryViewModel(index, category)
                }.toList()
            }
            .onErrorReturn { homeCategories }
            .flatMapObservable(CategoryListMapper)
            .concatMap { category ->
                val params = QueryParameters(category, SortOption.Popular, Filter.salesFilter())
                // Every category's first page is requested with Popular sort and the default sales
                // filter. Pages from this call (and their next-page tokens) are later placed in the caches.
                getSales(params).doOnSuccess { pageTokenCache[category.id] = params.nextPageToken }.toObservable()
            }
            .filter(SalesPageFilter)
            .map { salesPage ->
                salesPageCache[salesPage.categoryViewModel!!.id] = salesPage
                // Only the category reaches the result list; its page waits in the cache for the
                // next getSales call.
                salesPage.categoryViewModel
            }
            .toList()
    }

    fun loadHomeItems(): Single<List<SalesItemViewModel>> {
        // All three categories share id 0 and never touch the caches, since only their id lists
        // and the sort go to the request.
        val categories = listOf(
            CategoryViewModel(0, listOf(5090301), "Phones", "U+1F4F1", true),
            CategoryViewModel(0, listOf(200216593, 200216654), "Earphones", null, true),
            CategoryViewModel(0, listOf(200010206, 200010207), "Smart Watches", null, true)
        )

        return salesDataSource.getSalesByCategories(categories, SortOption.Popular)
            .flatMap { response ->
                val topSellers = response.salesItemResult
                    .filter { it.id != null && it.sellerrating != null && it.sellerrating!! > 88 }
                    .take(9)
                    .toList()

                // Fewer than 9 qualifying items, for example 7, triggers a second request with no
                // category. TopSellerMapper applies the same rule there, so that fallback may
                // still return fewer than 9.
                if (topSellers.size == 9) {
                    Single.just(topSellers)
                } else {
                    salesDataSource.getSalesFiltered(
                        QueryParameters(null, SortOption.Popular)
                    ).map(TopSellerMapper)
                }
            }
            .map { items ->
    items.mapTo(ArrayList<SalesItemViewModel>(items.size)) { buildSalesItemViewModel(it) }
            }
    }

    fun getSales(params: QueryParameters): Single<SalesViewModel> {
        // Check cache first
        if (params.category!!.id in salesPageCache && params.sort == SortOption.Popular && params.filter?.isDefault == true) {
            // Each cached page is served once and then removed, so only the first request for a
            // category after loadCategoriesWithSales skips the network, and only with the sort and
            // filter it was fetched with. Later requests always fetch. The category must be
            // non-null here, or the !! throws.
            val cachedSales = salesPageCache[params.category!!.id]!!
            salesPageCache.remove(params.category!!.id)
            // The removed token, which may be null, is written back into the caller's params so
            // its next request continues after the cached page.
            params.nextPageToken = pageTokenCache.remove(params.category!!.id)
            return Single.just(cachedSales)
        }

        // Determine which API to call based on filter state
        val isDefaultFilter = params.filter?.isDefault == true

        // A default filter uses getSalesFiltered. Any other filter, including a null one, goes
        // through fetchSalesPage to getSalesWithPrices.
        return if (isDefaultFilter) {
            salesDataSource.getSalesFiltered(params)
                .map { response ->
                    val items = response.salesItemResult
                        .filter { it.id != null && it.curr != null }
                        .map { buildSalesItemViewModel(it) }

                    // Items without an id or currency were dropped above. globalMin and globalMax
                    // become Float, and a null value stays null.
                    SalesViewModel(
                        items,
                        response.globalMin?.toFloat(),
                        response.globalMax?.toFloat(),
                        lastPage = response.lastPage,
                        categoryViewModel = params.category
                    )
                }
        } else {
            fetchSalesPage(params)
        }
    }

    fun loadSalesPage(params: QueryParameters): Single<SalesViewModel> {
        // This path never reads or fills salesPageCache. A null category is passed through
        // unchanged. Next pages keep the price and seller filter of the first page.
        return (if (params.filter?.isDefault == true) salesDataSource.getSalesFiltered(params) else salesDataSource.getSalesWithPrices(params))
            .map { response ->
                val items = response.salesItemResult
                    .filter { it.id != null && it.curr != null }
                    .map { buildSalesItemViewModel(it) }

                // Same mapping as getSales, so a page from either method has the same shape.
                SalesViewModel(
                    items,
                    response.globalMin?.toFloat(),
                    response.globalMax?.toFloat(),
                    lastPage = response.lastPage,
                    categoryViewModel = params.category
                )
            }
    }

    /**
     * Mapping matches the default-filter branch of getSales, differing only in the endpoint.
     */
    private fun fetchSalesPage(params: QueryParameters): Single<SalesViewModel> {
        return salesDataSource.getSalesWithPrices(params)
            .map { response ->
                val items = response.salesItemResult
                    .filter { it.id != null && it.curr != null }
                    .map { buildSalesItemViewModel(it) }

                SalesViewModel(
                    items,
                    response.globalMin?.toFloat(),
                    response.globalMax?.toFloat(),
                    lastPage = response.lastPage,
                    categoryViewModel = params.category
                )
            }
    }

    private fun buildCategoryViewModel(index: Int, apiCategory: HotCategory): CategoryViewModel {
        // The locale is read on every call, unlike the fallback list, which is named once.
        val name = if (AppUtils.isRussianOrUkrainian()) apiCategory.nameRus else apiCategory.nameEng
        // Turns a prefix such as "0x1F4F1" into "U+1F4F1", the form used by the built-in
        // categories.
        val emoji = apiCategory.emoji.replace("0x", "U+")

        // The id is the position in the response. The cache is keyed by this id, so a different
        // order in a later response gives the same ids to other categories.
        return CategoryViewModel(
            index.toLong(),
            apiCategory.ids,
            name,
            emoji,
            false
        )
    }

    private fun buildSalesItemViewModel(apiItem: SalesItemResult): SalesItemViewModel {
        val currency: Currency? = commonRepository.getCurrency(apiItem.curr)
        val buyMinPrice = apiItem.min?.toDoubleOrNull()
        val buyMaxPrice = apiItem.max?.toDoubleOrNull()

        val priceViewModel = if (currency != null && buyMinPrice != null && buyMaxPrice != null) {
            PriceViewModel(
                Calendar.getInstance().timeInMillis,
                buyMinPrice,
                buyMaxPrice,
                currency
            )
        } else null

        // apiItem.id!! throws on a null id, so every caller filters out null ids first. Missing
        // names and image URL become empty strings.
        return SalesItemViewModel(
            Shop.AliExpress,
            apiItem.id!!,
            apiItem.namerus ?: "",
            apiItem.nameeng ?: "",
            apiItem.imageurl ?: "",
            priceViewModel,
            apiItem.tradecount?.toLong(),
            apiItem.categoryId,
            apiItem.rating,
            apiItem.sellerrating,
            apiItem.realsale
        )
    }

    /**
     * Positions 0 to 10 match the ids that buildCategoryViewModel would give the same list.
     */
    private fun initializeHomeCategories() {
        homeCategories.add(CategoryViewModel(
            0,
            listOf(5090301),
            getCategoryName(CategoryGroup.Phones),
            "U+1F4F1"
        ))
        homeCategories.add(CategoryViewModel(
            1,
            listOf(200216593, 200216654),
            getCategoryName(CategoryGroup.Earphones),
            "U+1F3A7"
        ))
        homeCategories.add(CategoryViewModel(
            2,
            listOf(200002555, 200002554, 200002551, 200002586, 200002588, 200002553, 200002587,
                200002556, 200002587),
            getCategoryName(CategoryGroup.Nails),
            "U+1F485"
        ))
        homeCategories.add(CategoryViewModel(
            3,
            listOf(200215580, 100006171, 200000168, 200216545, 200214312, 200000597, 205853403, 200216210),
            getCategoryName(CategoryGroup.Auto),
            "U+1F698"
        ))
        homeCategories.add(CategoryViewModel(
            4,
            listOf(100005453, 100005451, 100005452, 100005453, 100005452, 100005448, 100005451, 200217824),
            getCategoryName(CategoryGroup.Fishing),
            "U+1F41F"
        ))
        homeCategories.add(CategoryViewModel(
            5,
            listOf(200003482, 100003127, 200001648, 100003141, 100005798, 200000879),
            getCategoryName(CategoryGroup.WomenClothes),
            "U+1F45A"
        ))
        homeCategories.add(CategoryViewModel(
            6,
            listOf(200010206, 200010207),
            getCategoryName(CategoryGroup.SmartWatchesAndWristbands),
            "U+231A"
        ))
        homeCategories.add(CategoryViewModel(
            7,
            listOf(608),
            getCategoryName(CategoryGroup.VacuumCleaners),
            "U+1F32A"
        ))
        homeCategories.add(CategoryViewModel(
            8,
            listOf(200003132),
            getCategoryName(CategoryGroup.PowerBanks),
            "U+1F50B"
        ))
        homeCategories.add(CategoryViewModel(
            9,
            listOf(708042, 708044, 200216567, 711002, 708041),
            getCategoryName(CategoryGroup.PC),
            "U+1F5A5"
        ))
        homeCategories.add(CategoryViewModel(
            10,
            listOf(141711, 100006920, 100006879, 144003, 141705, 200002584, 153709, 200215579, 200216066),
            getCategoryName(CategoryGroup.Tools),
            "U+1F9F0"
        ))
    }

    private fun getCategoryName(group: CategoryGroup): String {
        return when {
            // Any group not listed in either branch gets an empty name.
            AppUtils.isRussianOrUkrainian() -> when (group) {
                CategoryGroup.Phones -> "Телефоны"
                CategoryGroup.Earphones -> "Наушники"
                CategoryGroup.Nails -> "Маникюр"
                CategoryGroup.Auto -> "Авто"
                CategoryGroup.Fishing -> "Рыбалка"
                CategoryGroup.WomenClothes -> "Женская одежда"
                CategoryGroup.SmartWatchesAndWristbands -> "Смарт-часы и браслеты"
                CategoryGroup.VacuumCleaners -> "Пылесосы"
                CategoryGroup.PowerBanks -> "Пауэр бэнки"
                CategoryGroup.PC -> "ПК"
                CategoryGroup.Tools -> "Инструмент"
                else -> ""
            }
            else -> when (group) {
                CategoryGroup.Phones -> "Phones"
                CategoryGroup.Earphones -> "Earphones"
                CategoryGroup.Nails -> "Manicure"
                CategoryGroup.Auto -> "Auto"
                CategoryGroup.Fishing -> "Fishing"
                CategoryGroup.WomenClothes -> "Women's clothing"
                CategoryGroup.SmartWatchesAndWristbands -> "Smart watches and wristbands"
                CategoryGroup.VacuumCleaners -> "Vacuum cleaners"
                CategoryGroup.PowerBanks -> "Power banks"
                CategoryGroup.PC -> "PC"
                CategoryGroup.Tools -> "Tools"
                else -> ""
            }
        }
    }

    // Filter to only include SalesViewModel pages that have items and a category
    private object SalesPageFilter : Predicate<SalesViewModel> {
        /**
         * Empty pages and pages without a category are dropped, so those categories are neither
         * returned nor cached.
         */
        override fun test(t: SalesViewModel): Boolean {
            return t.items.isNotEmpty() && t.categoryViewModel != null
        }
    }

    // Emits every category of the list as a separate item
private object CategoryListMapper : Function<List<CategoryViewModel>, ObservableSource<out CategoryViewModel>> {
    /**
     * Turns the category list into a stream, one emission per category, for the per-category page
     * requests.
     */
    override fun apply(t: List<CategoryViewModel>): ObservableSource<out CategoryViewModel> {
        return Observable.fromIterable(t)
    }
}

    // Maps API sales response to at most 9 top-seller items (seller rating > 88)
private object TopSellerMapper : Function<SalesResponse, List<SalesItemResult>> {
    /**
     * The threshold of 88 and the limit of 9 match the inline filter in loadHomeItems.
     */
    override fun apply(t: SalesResponse): List<SalesItemResult> {
        return t.salesItemResult
            .filter { it.id != null && it.sellerrating != null && it.sellerrating!! > 88 }
            .take(9)
            .toList()
    }
}
}
