/*
 * Drives a RecyclerView over a mixed list of row view models: saved items, a progress spinner, a
 * rate prompt, a sort spinner, and global search header, result, footer and no-results rows. The
 * mutable items list is the shared state, and each row's viewModelType.value is used as a position
 * in RecyclerItemViewModelType.values() by both onCreateViewHolder and onBindViewHolder, so that
 * value must equal the constant's position. addItem, removeItem and updateItems change single rows
 * and send matching notifications, and addItem places the new row using the current mode and
 * sortType. Row taps, menu deletions, sort changes and search requests all leave through the
 * optional Listener.
 */
package app.history2

import android.content.Context
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import app.history.SortType

import app.ui.list.ItemViewHolder
import app.ui.list.ItemViewHolder2
import app.ui.list.MoreResultsViewHolder
import app.ui.list.ProgressViewHolder
import app.ui.list.RateThisAppViewHolder
import app.ui.list.SortSpinnerViewHolder

import analytics.AnalyticsTracker
import prefs.PreferenceStore
import search2.NoResultsViewHolder
import search2.SearchItemViewHolder

import com.zalridor.androidapp.R
import com.zalridor.androidapp.model.viewModel.RecyclerItemViewModelType
import com.zalridor.androidapp.model.viewModel.item.ItemViewModel
import com.zalridor.androidapp.model.viewModel.recycleItem.BaseRecyclerItemViewModel
import com.zalridor.androidapp.model.viewModel.recycleItem.GlobalSearchFooterViewModel
import com.zalridor.androidapp.model.viewModel.recycleItem.RateThisAppViewModel
import com.zalridor.androidapp.model.viewModel.recycleItem.SearchItemViewModel
import com.zalridor.androidapp.model.viewModel.recycleItem.SearchNoResultsViewModel
import com.zalridor.androidapp.util.Shop
import com.zalridor.androidapp.view.item.ItemOrigin

class HistoryAdapter(
        private val listener: Listener?,
        private val context: Context,
        private val sharedPreferenceHelper: PreferenceStore,
        private val analytics: AnalyticsTracker
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener, ItemViewHolder.OnItemClickListener {

    /**
     * Assigning a new list keeps that list by reference and refreshes every row; changing the
     * list's contents from outside these methods sends no notification.
     */
    var items: MutableList<BaseRecyclerItemViewModel> = mutableListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Mode picks the insert ordering, the origin reported on item taps, the popup menu resource
     * and which remove callback fires, and it is also passed to each item holder on bind.
     */
    var mode = Mode.History

    /**
     * Used for insert ordering only when mode is not History, and read once when a sort spinner
     * holder is created, so later changes do not reach a holder that already exists.
     */
    var sortType = SortType.RecentChange

    fun addItem(item: ItemViewModel) {
        val index = findInsertIndex(item)
        items.add(index, item)
        notifyItemInserted(index)
    }

    fun removeItem(shop: Shop, itemId: String) {
        // The scan keeps the last match, so if several rows share the shop and id, only the last
        // one is removed; no match leaves the list untouched.
        var index = -1
        items.forEachIndexed { i, it ->
            if (it is ItemViewModel && it.shop == shop && it.id == itemId) {
                index = i
            }
        }
        if (index != -1) {
            items.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    /**
     * Each incoming item replaces the first row with the same shop and id; items with no matching
     * row are ignored rather than added.
     */
    fun updateItems(itemsToUpdate: List<ItemViewModel>) {
        val itemsToUpdateIndices = mutableListOf<Int>()
        itemsToUpdate.forEach { item ->
            val index = items.indexOfFirst { it is ItemViewModel && it.shop == item.shop && it.id == item.id }
            if (index != -1) {
                items[index] = item
                itemsToUpdateIndices.add(index)
            }
        }
        // Notifications are sent after all replacements; an id given twice replaces the same row
        // twice and notifies its index twice.
        itemsToUpdateIndices.forEach { index -> notifyItemChanged(index) }
    }

    override fun getItemCount(): Int {
        return items.count()
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].viewModelType.value
    }

    override fun onClick(view: View) {
        // Views wired by ItemViewHolder must carry their ItemViewModel as the tag, or this cast
        // throws.
        val viewTag = view.tag as ItemViewModel
        if (view.id == R.id.moreMenuLayout) {
            showMoreMenu(view, viewTag)
        } else {
            listener?.onItemClicked(viewTag.id, viewTag.shop, if (mode == Mode.Favorites) ItemOrigin.FAVORITES else ItemOrigin.HISTORY)
        }
    }

    /**
     * Returns the index of the first item row the new item should go before, skipping rows that
     * are not ItemViewModel, or the list size to append. In History mode rows are ordered newest
     * dateSaved first: with dates 5, 3, 1 a new date of 4 goes at index 1, and a null date on
     * either side never matches, so a new item with no dateSaved is appended.
     */
    private fun findInsertIndex(item: ItemViewModel): Int {
        if (mode == Mode.History) {
            items.forEachIndexed { index, it ->
                if (it is ItemViewModel && (item.dateSaved != null && it.dateSaved != null) && (item.dateSaved!! >= it.dateSaved!!)) {
                    return index
                }
            }
            return items.size
        }

        when (sortType) {
            SortType.RecentChange -> {
                // RecentChange orders by lastPrice date, newest first; rows with no lastPrice take
                // any new item before them, and a new item with no lastPrice is appended.
                item.getLastPrice() ?: return items.size

                items.forEach {
                    if (it !is ItemViewModel) {
                        // Skips only this row; the scan continues with the next one.
                        return@forEach
                    }

                    if (it.getLastPrice() == null || item.getLastPrice()!!.date >= it.getLastPrice()!!.date) {
                        return items.indexOf(it)
                    }
                }
            }
            SortType.RecentAdded -> {
                items.forEach {
                    if (it !is ItemViewModel) {
                        return@forEach
                    }

                    // An item without priceFav goes to the end. It goes before the first row
                    // without priceFav or whose priceFav is the same age or older.
                    val fPrice = item.priceFav ?: return items.size
                    val sPrice = it.priceFav ?: return items.indexOf(it)
                    if (fPrice.date >= sPrice.date) {
                        return items.indexOf(it)
                    }
                }
            }
            SortType.ByDiscount -> {
                items.forEach {
                    if (it !is ItemViewModel) {
                        return@forEach
                    }

                    // ByDiscount orders by price change ascending, and on a tie the new item goes
                    // first: with changes -30, -10, 5 a new -20 goes at index 1.
                    if (item.getPriceChangeDouble() <= it.getPriceChangeDouble()) {
                        return items.indexOf(it)
                    }
                }
            }
            SortType.CheaperFirst -> {
                // Ascending minimum USD price; rows without a lastPrice come last.
                val lastPrice = item.getLastPrice() ?: return items.size
                items.forEach {
                    // Each side is converted with its own row's shop; for example, minimum prices
                    // of 10 and 25 with a new 12 give index 1.
                    if (it is ItemViewModel && (it.getLastPrice() == null || lastPrice.getMinPriceInUsd(item.shop) <= it.getLastPrice()!!.getMinPriceInUsd(it.shop))) {
                        return items.indexOf(it)
                    }
                }
            }
            else -> {
                // Any other sort type puts rows not at their max price before rows at their max
                // price, and within each group orders by lastPrice date, newest first.
                item.getLastPrice() ?: return items.size

                // A row counts as at its max price when price equals the max price last seen; a
                // row with no priceLastSeen counts as unseen, as in the sort.
                val isFirstWithMaxPrice = item.getPrice() != null
                        && item.priceLastSeen != null
                        && item.getPrice() == item.priceLastSeen!!.getMaxPriceInUsd(item.shop)

                items.forEachIndexed { index, it ->
                    if (it !is ItemViewModel) {
                        return@forEachIndexed
                    }

                    val isSecondWithMaxPrice = it.getPrice() != null
                            && it.priceLastSeen != null
                            && it.getPrice() == it.priceLastSeen!!.getMaxPriceInUsd(it.shop)

                    when {
                        // A new item at its max price passes over every row not at max, so it
                        // lands among the max-price rows.
                        isFirstWithMaxPrice && !isSecondWithMaxPrice -> return@forEachIndexed
                        // A new item not at its max price goes before the first row that is at max
                        // price.
                        !isFirstWithMaxPrice && isSecondWithMaxPrice -> return index
                        else -> {
                            if (it.getLastPrice() == null || item.getLastPrice()!!.date >= it.getLastPrice()!!.date) {
                                return items.indexOf(it)
                            }
                        }
                    }
                }
            }
        }
        // Reached when no row qualified, so the item is appended after everything, including
        // non-item rows.
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The view type is mapped back to the enum by position, mirroring onCreateViewHolder.
        when (RecyclerItemViewModelType.values()[getItemViewType(position)]) {
            RecyclerItemViewModelType.HistoryItem -> {
                val item = items[position] as ItemViewModel
                val itemViewHolder = holder as ItemViewHolder
                // The click listener is set again on every bind because holders are recycled
                // between rows.
                itemViewHolder.setClickListener(this)
                itemViewHolder.bind(item, mode)
            }
            RecyclerItemViewModelType.SpinningProgress -> {
                val content = holder.itemView.findViewById<ProgressBar>(R.id.progressBar)
                val color = ContextCompat.getColor(context, R.color.blue_01)
                // The spinner is tinted on each bind rather than at creation.
                content.indeterminateDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }
            RecyclerItemViewModelType.RateThisApp -> {
                val viewHolder = holder as RateThisAppViewHolder
                viewHolder.setListener(object : RateThisAppViewHolder.OnRateActionListener {
                    override fun onAction() {
                        //get the index of a RateThisApp view model, notify that the item is going to be removed and actually do that
                        val index = items.indexOfFirst { it is RateThisAppViewModel }
                        if (index != -1) {
                            // Removes the first element equal to the prompt found above, then
                            // notifies that index so the row animates out.
                            items.remove(items[index])
                            notifyItemRemoved(index)
                        }
                    }
                })
                viewHolder.bind(sharedPreferenceHelper, analytics)
            }
            RecyclerItemViewModelType.SortSpinner -> {
                val viewHolder = holder as SortSpinnerViewHolder
                viewHolder.setSortListener(object : SortSpinnerViewHolder.OnSortSelectedListener {
                    override fun onSortSelected(sortType: SortType) {
                        // The selection is only forwarded; this adapter's sortType is not changed
                        // here, so the owner has to set it for later inserts to follow the new
                        // sort.
                        listener?.onSortChanged(sortType)
                    }
                })
            }
            // The header layout is static, so its holder needs no data.
            RecyclerItemViewModelType.SearchHeader -> Unit // nothing to bind
            RecyclerItemViewModelType.SearchItem -> {
                val item = items[position] as SearchItemViewModel
                val searchHolder = holder as SearchItemViewHolder
                searchHolder.setDelegate(object : SearchItemViewHolder.ClickListener {
                    override fun onClick(view: View) {
                        // Search results always report the global search origin, whatever the
                        // mode.
                        listener?.onItemClicked(item.id, item.shop, ItemOrigin.GLOBAL_SEARCH_IN_INNER_SEARCH)
                    }

                })
                searchHolder.bind(item)
            }
            RecyclerItemViewModelType.SearchFooter -> {
                val model = items[position] as GlobalSearchFooterViewModel
                val moreViewHolder = holder as MoreResultsViewHolder
                moreViewHolder.setListener(object: MoreResultsViewHolder.OnMoreResultsClickListener {
                    override fun onMoreClick() {
                        // The footer only forwards the request for more results to the listener.
                        listener?.onGlobalSearchRequested()
                    }
                })
            }
            RecyclerItemViewModelType.SearchNoResults-> {
                val model = items[position] as SearchNoResultsViewModel
                val noResultsViewHolder = holder as NoResultsViewHolder
                noResultsViewHolder.bind(model)
            }
            else -> throw Throwable("Invalid RecyclerItemType for HistoryAdapter")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Every type handled in onBindViewHolder gets a holder here; any other type throws, as on
        // bind.
        return when (RecyclerItemViewModelType.values()[viewType]) {
            RecyclerItemViewModelType.HistoryItem -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.history_item, parent, false)
                ItemViewHolder(view)
            }
            RecyclerItemViewModelType.SpinningProgress -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.history_spinning_progress, parent, false)
                // The spinner row uses a plain holder, since binding looks up the progress bar by
                // id and never casts it.
                ItemViewHolder2(view)
            }
            RecyclerItemViewModelType.RateThisApp -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_rate_this_app, parent, false)
                RateThisAppViewHolder(view, analytics, sharedPreferenceHelper)
            }
            RecyclerItemViewModelType.SortSpinner -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.history_sort_spinner, parent, false)
                // The current sortType is passed in once at creation, so the spinner's initial
                // selection reflects it.
                SortSpinnerViewHolder(view, analytics, sortType)
            }
            RecyclerItemViewModelType.SearchHeader -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.global_search_history_header, parent, false)
                // The search header gets a ProgressViewHolder, which binding never casts or
                // touches.
                ProgressViewHolder(view)
            }
            RecyclerItemViewModelType.SearchItem -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.search_result_item, parent, false)
                SearchItemViewHolder(view)
            }
            RecyclerItemViewModelType.SearchFooter -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.global_search_history_footer, parent, false)
                MoreResultsViewHolder(view)
            }
            RecyclerItemViewModelType.SearchNoResults -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.search_no_results, parent, false)
                NoResultsViewHolder(view)
            }
            else -> throw Throwable("Invalid RecyclerItemType for HistoryAdapter")
        }
    }

    /**
     * Anchors a popup on the tapped view, with the favorites menu in Favorites mode and the
     * general menu otherwise.
     */
    private fun showMoreMenu(menuLayout: View, item: ItemViewModel) {
        val popupMenu = PopupMenu(context, menuLayout)
        if (mode == Mode.Favorites) {
            popupMenu.inflate(R.menu.popup_menu_favorites)
        } else {
            popupMenu.inflate(R.menu.popup_menu)
        }
        popupMenu.setOnMenuItemClickListener { menuItem ->
            if (menuItem.itemId == R.id.p_menu_delete) {
                if (mode == Mode.Favorites) {
                    listener?.onFavoriteRemoved(item)
                } else {
                        listener?.onItemRemoved(item)
                }
            }
            // Returning true marks every menu click as handled, including entries that do nothing.
            true
        }
        popupMenu.show()
    }

    /**
     * History orders new rows by dateSaved; Favorites orders them by sortType and uses the
     * favorites menu and callbacks.
     */
    enum class Mode {
        History, Favorites
    }

    /**
     * The listener is optional, so with none set every callback below is silently skipped.
     */
    interface Listener {
        fun onItemRemoved(item: ItemViewModel)
        fun onFavoriteRemoved(item: ItemViewModel)
        fun onSortChanged(sortType: SortType)
        fun onGlobalSearchRequested()
        fun onItemClicked(id: String, shop: Shop, origin: ItemOrigin)
    }
}
