/*
 * Shows items in a RecyclerView with swipe-to-refresh and keeps two lists in step: items holds
 * everything loaded, and filteredItems holds the ones whose name or English name contains the
 * current query. Subclasses fill items in loadItems, choose where a new entry goes with
 * findInsertIndex, and turn the state into rows with buildListItems. Presenter callbacks such as
 * addItems, removeItem, setRefreshing and showSearchResults change the lists or the search state,
 * then push to the adapter, most of them through updateList. setupRecyclerView creates the adapter
 * before loadItems runs, because most update paths return early while the adapter is null. Clicks
 * and deletions go on to the parent fragment's HomeListener or to the presenter.
 */
package app.history

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base.BaseMvpFragment
import com.zalridor.androidapp.R
import com.zalridor.androidapp.model.viewModel.item.ItemViewModel
import com.zalridor.androidapp.model.viewModel.recycleItem.BaseRecyclerItemViewModel
import com.zalridor.androidapp.model.viewModel.recycleItem.SearchItemViewModel
import com.zalridor.androidapp.util.Shop
import com.zalridor.androidapp.view.item.ItemOrigin
import androidx.appcompat.app.AppCompatDelegate as d_2
import app.history2.HistoryAdapter
import home2.HomeView
import app.item.similar.SpacingItemDecoration

abstract class BaseItemsFragment : BaseMvpFragment<HistoryPresenter>(), ItemActionListener,
        HomeView, HistoryAdapter.Listener {

    lateinit var swipeRefreshLayout: SwipeRefreshLayout
    lateinit var recyclerView: RecyclerView

    var adapter: HistoryAdapter? = null
        private set

    var isLoading = false
        private set

    var searchResults: List<SearchItemViewModel>? = null
        private set

    /**
     * Subset of items that matches query; setSearchText refills it from items in their order, and
     * addItems and removeItem patch it.
     */
    val filteredItems = mutableListOf<ItemViewModel>()
    var items = mutableListOf<ItemViewModel>()
    /**
     * Last text given to setSearchText; it is kept even when there is no adapter yet, so a later
     * load filters with it.
     */
    var query = ""
        private set

    private var listener: HomeView.HomeListener? = null


    override fun onAttach(context: Context) {
        super.onAttach(context)

        // listener stays null when the parent fragment is not a HomeListener, and every navigation
        // callback below then does nothing.
        listener = parentFragment as? HomeView.HomeListener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout)
        recyclerView = view.findViewById(R.id.recyclerView)

        setupRecyclerView()

        swipeRefreshLayout.isEnabled = true
        swipeRefreshLayout.setColorSchemeResources(R.color.blue_01)
        swipeRefreshLayout.setOnRefreshListener { reloadItems() }

        recyclerView.addItemDecoration(SpacingItemDecoration(
            resources.getDimensionPixelSize(R.dimen.history_spacing), 1
        ))
    }

    /**
     * Builds a fresh adapter on each call, so a second call (as on a sort change) leaves the old
     * adapter's rows behind; loadItems runs once the adapter exists and before it is attached to
     * the RecyclerView.
     */
    open fun setupRecyclerView() {
        val context = this.context ?: return

        adapter = HistoryAdapter(
            this,
            context,
            settings,
            tracker
        )

        loadItems()

        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        adapter?.notifyDataSetChanged()
    }

    open fun refreshItems() {
        loadItems()
    }

    override fun addItems(itemsToUpdate: List<ItemViewModel>) {
        // With no adapter nothing is merged, so updates that arrive before setupRecyclerView are
        // dropped.
        if (adapter == null) return

        for (item2 in itemsToUpdate) {
            // Entries match on shop and id together; a match is replaced where it stands, keeping
            // its position even if its sort key changed, while an unknown entry is inserted in
            // sorted order.
            val index = items.firstOrNull { it.shop == item2.shop && it.id == item2.id }
                ?.let { items.indexOf(it) } ?: -1

            if (index == -1) {
                insertItem(item2)
            } else {
                items[index] = item2
            }

            // Here filteredItems only has existing entries swapped; new entries reach it through
            // insertItem.
            if (filteredItems.size > 0) {
                val filteredIndex = filteredItems.firstOrNull {
                    it.shop == item2.shop && it.id == item2.id
                }?.let { filteredItems.indexOf(it) } ?: -1

                if (filteredIndex != -1) {
                    filteredItems[filteredIndex] = item2
                }
            }
        }

        adapter?.updateItems(items)
    }

    private fun insertItem(item: ItemViewModel) {
        val index = findInsertIndex(item, items)
        items.add(index, item)

        // Same case-insensitive test as setSearchText; with an empty query contains("") is true,
        // so every new item fits. Example: query "Lamp" matches the name "desk lamp".
        val fits =
            item.name?.lowercase()?.contains(query.lowercase()) == true ||
                    item.nameEng?.lowercase()
                        ?.contains(query.lowercase()) == true

        if (fits) {
            val index2 = findInsertIndex(item, filteredItems)
            filteredItems.add(index2, item)
            adapter?.addItem(item)
        }
    }

    override fun removeItem(shop: Shop, itemId: String) {
        // The last entry with this shop and id is removed; the adapter is asked to drop its row
        // even when neither list held it.
        items.indexOfLast {
            it.shop == shop && it.id == itemId
        }.takeIf { it != -1 }?.let { index ->
            items.removeAt(index)
        }

        if (filteredItems.size > 0) {
            filteredItems.indexOfLast {
                it.shop == shop && it.id == itemId
            }.takeIf { it != -1 }?.let { index ->
                filteredItems.removeAt(index)

            }
        }

        adapter?.removeItem(shop, itemId)
    }

    override fun showError() {
        Toast.makeText(context, R.string.error, Toast.LENGTH_SHORT).show()
    }

    fun updateList() {
        // Nothing is rebuilt until the adapter exists and the fragment is added, and the refresh
        // spinner is then left as it was.
        if (adapter == null || !isAdded) return


        adapter?.items = buildListItems().toMutableList()
        // Each rebuild ends the swipe spinner, which is how the spinner that loadItems starts gets
        // stopped.
        swipeRefreshLayout.isRefreshing = false
    }

    override fun clearSearch() {
        isLoading = false
        searchResults = null

        updateList()
    }

    override fun setSearchText(text: String) {
        query = text

        // query is stored before this check, so without an adapter only the text is kept and the
        // filter is not rebuilt.
        if (adapter == null) return

        if (text.isEmpty()) {
            filteredItems.clear()
            filteredItems.addAll(items)
        } else {
            val filtered = mutableListOf<ItemViewModel>()

            for (item in items) {
                if (item.name?.lowercase()?.contains(text.lowercase()) == true ||
                    item.nameEng?.lowercase()
                        ?.contains(text.lowercase()) == true
                ) {
                    filtered.add(item)
                }
            }

            filteredItems.clear()
            filteredItems.addAll(filtered)
        }

        updateList()
    }

    override fun setRefreshing(isRefreshing: Boolean) {
        // isLoading is read by buildListItems; starting a refresh also drops any earlier search
        // results section.
        this.isLoading = isRefreshing

        if (isRefreshing) {
            searchResults = null
        }

        updateList()
    }

    override fun showSearchResults(items: List<SearchItemViewModel>) {
        isLoading = false
        // A copy is kept; an empty list is not the same as null and yields a no-results row in
        // FavouritesFragment.
        searchResults = items.toMutableList()

        updateList()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Everything super stored is cleared, so the fragment restores no saved view state.
        outState.clear()
    }

    abstract fun buildListItems(): List<BaseRecyclerItemViewModel>

    abstract fun reloadItems()

    abstract fun findInsertIndex(
        itemToAdd: ItemViewModel,
        items: List<ItemViewModel>
    ): Int

    protected abstract fun loadItems()

    override fun onSortChanged(sortType: SortType) {}

    override fun onItemClicked(id: String, shop: Shop, origin: ItemOrigin) {
        listener?.openItemFromSource(
            id, shop, when {
                // While a query is active, clicks are reported as INNER_SEARCH, except rows from
                // GLOBAL_SEARCH_IN_INNER_SEARCH, which keep their origin.
                query.isNotEmpty() && origin != ItemOrigin.GLOBAL_SEARCH_IN_INNER_SEARCH -> ItemOrigin.INNER_SEARCH
                else -> origin
            }
        )
    }

    override fun onItemDeleted(shop: Shop, itemId: String) {
        listener?.onItemDeleted(shop, itemId)
    }

    /**
     * A global search request is handled by navigating up in the parent.
     */
    override fun onGlobalSearchRequested() {
        listener?.onNavigateUp()
    }

    override fun onItemUnfavoured(shop: Shop, itemId: String) {
        listener?.onItemUnfavoured(shop, itemId)
    }

    /**
     * Removing a favourite and deleting an item from the adapter both go to the presenter.
     */
    override fun onFavoriteRemoved(item: ItemViewModel) {
        presenter?.removeFromFavorites(item)
    }

    override fun onItemRemoved(item: ItemViewModel) {
        presenter?.deleteItem(item)
    }

    companion object {

        init {

            // Turns on vector drawables loaded from resources when the class is first initialised.
            d_2.setCompatVectorFromResourcesEnabled(true)
        }
    }
}
