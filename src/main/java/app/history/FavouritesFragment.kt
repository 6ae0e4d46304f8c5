/*
 * Lists favourites on top of BaseItemsFragment, with items fetched from the presenter already
 * sorted by the chosen SortType and new or updated ones slotted in by findInsertIndex in the same
 * order. loadItems shows the spinner, replaces items and reapplies the current query through
 * setSearchText, whose updateList call hides the spinner again. Changing the sort rebuilds the
 * adapter and reloads. Rows are a sort spinner, the filtered favourites, an optional progress row
 * and an optional global search section. Updates for items no longer marked favourite are reported
 * upward instead of merged.
 */
package app.history

import com.zalridor.androidapp.R
import com.zalridor.androidapp.model.viewModel.item.ItemViewModel
import com.zalridor.androidapp.model.viewModel.recycleItem.BaseRecyclerItemViewModel
import com.zalridor.androidapp.model.viewModel.recycleItem.GlobalSearchFooterViewModel
import com.zalridor.androidapp.model.viewModel.recycleItem.GlobalSearchHeaderViewModel
import com.zalridor.androidapp.model.viewModel.recycleItem.SearchNoResultsViewModel
import com.zalridor.androidapp.model.viewModel.recycleItem.SortSpinnerViewModel
import com.zalridor.androidapp.model.viewModel.recycleItem.SpinningProgressViewModel
import androidx.appcompat.app.AppCompatDelegate as d_2
import app.log.Log2
import app.history2.HistoryAdapter
import javax.inject.Inject
import app.base.ConsumerObserver
import session.AuthManager

class FavouritesFragment : BaseItemsFragment() {
    @Inject
    lateinit var authManager: AuthManager

    private var sortType = SortType.RecentChange

    override fun getLayoutResId(): Int = R.layout.fragment_favourites

    override fun setupViews() {
        component.inject(this)
    }

    override fun reloadItems() {
        // A logged-in user's pull-to-refresh syncs favourites through the presenter; otherwise the
        // spinner just stops.
        if (authManager.isLoggedIn) {
            presenter.syncFavorites()
        } else {
            swipeRefreshLayout.setRefreshing(false)
        }
    }

    override fun loadItems() {
        swipeRefreshLayout.setRefreshing(true)
        Log2.debug("startItemsLoading")
        // The result replaces items wholesale; setSearchText(query) then refills filteredItems and
        // rebuilds the rows, which needs the adapter that setupRecyclerView made first.
        presenter.getSortedItems(sortType).compose(ConsumerObserver<List<ItemViewModel>>()).subscribe { items: List<ItemViewModel> ->
            Log2.debug("startItemsLoading done")
            this.items = items.toMutableList()
            setSearchText(query)
        }
    }

    override fun onSortChanged(sortType: SortType) {
        this.sortType = sortType

        // setupRecyclerView builds a new adapter and calls loadItems, which reads the new
        // sortType.
        setupRecyclerView()
    }

    override fun buildListItems(): List<BaseRecyclerItemViewModel> {
        val viewModels = mutableListOf<BaseRecyclerItemViewModel>()

        run {
            viewModels.add(SortSpinnerViewModel())
            viewModels.addAll(filteredItems)

            if (isLoading) {
                viewModels.add(SpinningProgressViewModel())
            }
        }

        // null means no search section; an empty list shows a no-results row carrying the query,
        // and a non-empty one is wrapped in a header and a footer.
        searchResults?.let { searchItems ->
            when {
                searchItems.isEmpty() -> {
                    viewModels.add(SearchNoResultsViewModel(query))
                }

                else -> {
                    viewModels.add(GlobalSearchHeaderViewModel())
                    viewModels.addAll(searchItems)
                    viewModels.add(GlobalSearchFooterViewModel())
                }
            }
        }

        return viewModels
    }

    override fun findInsertIndex(
        itemToAdd: ItemViewModel,
        items: List<ItemViewModel>
    ): Int {
        // Returns the index before which itemToAdd goes so the list keeps its sort order, or
        // items.size to append; it is called once for items and once for filteredItems.
        when (sortType) {
            SortType.RecentChange -> {
                // Newest last-price date first. Example: dates [10, 8, 5] with a new date 9 give
                // index 1, the first entry where 9 >= date; dated entries land before undated
                // ones, and a new item without a last price is appended.
                val priceFrom = itemToAdd.getLastPrice()

                if (priceFrom != null) {
                    val itemTo = items.firstOrNull {
                        it.getLastPrice() == null || priceFrom.date >= it.getLastPrice()!!.date
                    }

                    if (itemTo != null) {
                        return items.indexOf(itemTo)
                    }
                }
            }

            SortType.RecentAdded -> {
                // Without priceFav the item is appended. It goes before the first entry that is older,
                // equal or has no priceFav.
                val priceFrom = itemToAdd.priceFav ?: return items.size

                val itemTo = items.firstOrNull {
                    val otherPrice = it.priceFav
                    otherPrice == null || priceFrom.date >= otherPrice.date
                }

                if (itemTo != null) {
                    return items.indexOf(itemTo)
                }
            }

            SortType.ByDiscount -> {
                // Ascending by price change. Example: [-0.3, -0.1, 0.2] with a new -0.2 gives
                // index 1; among equal values the new item goes first.
                val itemTo = items.firstOrNull {
                    itemToAdd.getPriceChangeDouble() <= it.getPriceChangeDouble()
                }

                if (itemTo != null) {
                    return items.indexOf(itemTo)
                }
            }

            SortType.UnseenFirst -> {
                if (itemToAdd.getLastPrice() != null) {
                    // The flag is true when the current price equals the highest USD price in
                    // priceLastSeen.
                    val lastItemMaxPriceSeenOnList =
                        itemToAdd.getPrice() != null && itemToAdd.getPrice() == itemToAdd.priceLastSeen?.getMaxPriceInUsd(
                            itemToAdd.shop
                        )

                    items.forEachIndexed { index, otherItem ->
                        val itemMaxPriceSeenOnList =
                            otherItem.getPrice() != null && otherItem.getPrice() == otherItem.priceLastSeen?.getMaxPriceInUsd(
                                otherItem.shop
                            )

                        // Same flag: insert before the first entry with no last price or an
                        // older-or-equal date. Different flags with the other's true: insert here,
                        // so false-flag items come first. A new item without a last price is
                        // appended.
                        when {
                            itemMaxPriceSeenOnList == lastItemMaxPriceSeenOnList -> {
                                if (otherItem.getLastPrice() == null || itemToAdd.getLastPrice()!!.date >= otherItem.getLastPrice()!!.date) {
                                    return items.indexOf(otherItem)
                                }
                            }

                            itemMaxPriceSeenOnList -> {
                                return index
                            }
                        }
                    }
                }
            }

            SortType.CheaperFirst -> {
                val lastPrice = itemToAdd.getLastPrice()

                if (lastPrice != null) {
                    // Ascending by the minimum USD price of the last price; entries without a last
                    // price count as larger, so the new item goes before them.
                    val itemTo = items.firstOrNull {
                        if (it.getLastPrice() == null) true else lastPrice.getMinPriceInUsd(
                            itemToAdd.shop
                        ) <= it.getLastPrice()!!.getMinPriceInUsd(it.shop)
                    }

                    if (itemTo != null) {
                        return items.indexOf(itemTo)
                    }
                }
            }
        }

        return items.size
    }

    override fun setupRecyclerView() {
        super.setupRecyclerView()

        // Set on the adapter that super has just created.
        adapter?.mode = HistoryAdapter.Mode.Favorites
        adapter?.sortType = sortType
    }

    override fun addItems(itemsToUpdate: List<ItemViewModel>) {
        val favouriteItems = mutableListOf<ItemViewModel>()

        // Only with an adapter are non-favourites reported through onItemUnfavoured; without one
        // favouriteItems stays empty and super returns early anyway.
        adapter?.let {
            for (item2 in itemsToUpdate) {
                if (!item2.isFav) {
                    onItemUnfavoured(item2.shop, item2.id)
                } else {
                    favouriteItems.add(item2)
                }
            }
        }

        super.addItems(favouriteItems)
    }

    companion object {
        init {
            // Applies the same vector-drawable setting when this class is initialised.
            d_2.setCompatVectorFromResourcesEnabled(true)
        }
    }
}
