/*
 * Feeds a RecyclerView search screen from one list of row view models, where each row's type picks
 * both the layout inflated in onCreateViewHolder and the holder cast in onBindViewHolder. setItems
 * swaps the whole list and triggers a full redraw. While binding, the adapter wires each holder's
 * callbacks to the optional SearchAdapterListener, so taps on items, sort or filter controls and
 * category checks flow back to the owner. A null listener silently drops them. The analytics
 * tracker is handed only to the header and categories holders.
 */
package app.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zalridor.androidapp.model.viewModel.RecyclerItemViewModelType
import com.zalridor.androidapp.model.viewModel.item.ItemViewModel
import com.zalridor.androidapp.model.viewModel.recycleItem.BaseRecyclerItemViewModel
import com.zalridor.androidapp.model.viewModel.recycleItem.CategoriesViewModel
import com.zalridor.androidapp.model.viewModel.recycleItem.SearchHeaderViewModel
import com.zalridor.androidapp.model.viewModel.recycleItem.SearchItemViewModel
import com.zalridor.androidapp.model.viewModel.recycleItem.SearchNoResultsViewModel
import com.zalridor.androidapp.model.viewModel.recycleItem.SearchProgressBarViewModel
import com.zalridor.androidapp.util.Shop

import prefs.PreferenceStore

import analytics.AnalyticsTracker

import search2.CategoriesViewHolder
import search2.NoResultsViewHolder
import search2.SearchItemViewHolder
import search2.SortHeaderViewHolder

import app.ui.list.SearchProgressBarViewHolder

class SearchAdapter(
    private val listener: SearchAdapterListener?,
    sharedPreferenceHelper: PreferenceStore,
    private val analytics: AnalyticsTracker
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener {

    interface SearchAdapterListener {
        fun onItemClicked(id: String, shop: Shop)
        fun onItemBound(listPosition: Int)
        fun onCategorySelected(id: Long, isSelected: Boolean)
        fun onSortChanged(sortType: SortType)
        fun onFilterReset()
    }

    /**
     * Starts empty, so the item count is zero until setItems runs; only setItems replaces it, and
     * it is never edited in place.
     */
    private var items: List<BaseRecyclerItemViewModel> = ArrayList()

    fun getDataCount(): Int {
        return items.size
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The returned number is later used as an index into RecyclerItemViewModelType.values(), so
     * each type's value must equal its ordinal; a value past the last ordinal throws
     * ArrayIndexOutOfBoundsException.
     */
    override fun getItemViewType(position: Int): Int {
        return items[position].viewModelType.value
    }

    /**
     * Expects the clicked view's tag to hold an ItemViewModel; any other tag, or none, makes the
     * cast throw.
     */
    override fun onClick(view: View) {
        val item = view.tag as ItemViewModel
        listener?.onItemClicked(item.id, item.shop)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Reported before any casting, so the listener hears about the position even if binding
        // that row then throws.
        listener?.onItemBound(position)

        // Each branch casts both the item and the holder to the pair created in onCreateViewHolder
        // for that type; a mismatch throws ClassCastException.
        val type = RecyclerItemViewModelType.values()[getItemViewType(position)]

        when (type) {
            RecyclerItemViewModelType.SearchHeader -> {
                val viewModel = items[position] as SearchHeaderViewModel
                val searchHeaderViewHolder = holder as SortHeaderViewHolder
                // A new delegate is set on every bind because a recycled holder may have served
                // another row; it forwards sort picks and filter clicks to the listener.
                searchHeaderViewHolder.setDelegate(object : SortHeaderViewHolder.Delegate {

                    override fun onSortTypeSelected(sortType: SortType) {
                        listener?.onSortChanged(sortType)
                    }

                    override fun onFilterClicked() {
                        listener?.onFilterReset()
                    }
                })
                searchHeaderViewHolder.bind(viewModel)
            }
            RecyclerItemViewModelType.SearchItem -> {
                val viewModel = items[position] as SearchItemViewModel
                val searchItemViewHolder = holder as SearchItemViewHolder

                // The anonymous listener captures this row's viewModel, so a tap reports the id
                // and shop of the item now shown, not of an earlier row bound to the same holder.
                searchItemViewHolder.setDelegate(object : SearchItemViewHolder.ClickListener {
                    override fun onClick(view: View) {
                        listener?.onItemClicked(viewModel.id, viewModel.shop)
                    }
                })
                searchItemViewHolder.bind(viewModel)
            }

            RecyclerItemViewModelType.CategoriesItem -> {
                val viewModel = items[position] as CategoriesViewModel
                val categoriesItemViewHolder = holder as CategoriesViewHolder
                categoriesItemViewHolder.bind(viewModel)
                // Category toggles are forwarded to the listener with the id and checked state
                // unchanged.
                categoriesItemViewHolder.delegate = (object : CategoriesViewHolder.Delegate{
                    override fun onCategoryChecked(id: Long, isSelected: Boolean) {
                        listener?.onCategorySelected(id, isSelected)
                    }

                })
            }
            RecyclerItemViewModelType.SearchNoResults -> {
                val viewModel = items[position] as SearchNoResultsViewModel
                (holder as NoResultsViewHolder).bind(viewModel)
            }
            RecyclerItemViewModelType.SearchProgressBar -> {
                (holder as SearchProgressBarViewHolder).bind(items[position] as SearchProgressBarViewModel)
            }
            else -> throw Throwable("Invalid RecyclerItemType for SearchAdapter")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // viewType is the value from getItemViewType, read back as an ordinal; inflating with
        // attachToRoot false leaves attaching the view to the RecyclerView.
        val type: RecyclerItemViewModelType = RecyclerItemViewModelType.values()[viewType]

        val viewHolder: RecyclerView.ViewHolder

        when (type) {
            RecyclerItemViewModelType.SearchHeader -> {
                val view = LayoutInflater.from(parent.context).inflate(com.zalridor.androidapp.R.layout.search_header, parent, false)
                viewHolder = SortHeaderViewHolder(view, analytics)
            }

            RecyclerItemViewModelType.SearchItem -> {
                val view = LayoutInflater.from(parent.context).inflate(com.zalridor.androidapp.R.layout.search_result_item, parent, false)
                viewHolder = SearchItemViewHolder(view)
            }

            RecyclerItemViewModelType.CategoriesItem -> {
                val view = LayoutInflater.from(parent.context).inflate(com.zalridor.androidapp.R.layout.search_categories, parent, false)
                viewHolder = CategoriesViewHolder(view, analytics)
            }
            RecyclerItemViewModelType.SearchNoResults -> {
                val view = LayoutInflater.from(parent.context).inflate(com.zalridor.androidapp.R.layout.search_no_results, parent, false)
                viewHolder = NoResultsViewHolder(view)
            }
            RecyclerItemViewModelType.SearchProgressBar -> {
                val view = LayoutInflater.from(parent.context).inflate(com.zalridor.androidapp.R.layout.search_progress_bar, parent, false)
                viewHolder = SearchProgressBarViewHolder(view)
            }
            else -> throw Throwable("Invalid RecyclerItemType for SearchAdapter")
        }
        return viewHolder
    }

    /**
     * Stores the given list itself, not a copy; notifyDataSetChanged then makes the RecyclerView
     * rebind every visible row, since no finer change is reported.
     */
    fun setItems(dataSource: List<BaseRecyclerItemViewModel>) {
        items = dataSource
        notifyDataSetChanged()
    }
}
