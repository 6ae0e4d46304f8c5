package salesitems

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.sales2.LoadingViewHolder
import app.sales2.SalesItemViewHolder
import com.zalridor.androidapp.model.viewModel.recycleItem.SalesItemViewModel
import util.Poster

/**
 * The deals of one sales page, with a loading row at the end while the next page is requested.
 */
class ItemsAdapter(private val listener: Listener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface Listener {
        fun onItemBound(position: Int)
        fun onItemClick(viewModel: SalesItemViewModel)
    }

    private val items = mutableListOf<SalesItemViewModel>()
    private var loadingMore = false

    override fun getItemCount() = items.size + if (loadingMore) 1 else 0

    override fun getItemViewType(position: Int) = if (position < items.size) TYPE_ITEM else TYPE_LOADING

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == TYPE_ITEM) SalesItemViewHolder.create(parent) { listener.onItemClick(it) }
        else LoadingViewHolder.create(parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SalesItemViewHolder) {
            holder.bind(items[position])
            listener.onItemBound(position)
        }
    }

    fun setItems(newItems: List<SalesItemViewModel>) {
        clear()
        addAll(newItems)
    }

    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    fun addAll(newItems: List<SalesItemViewModel>) {
        loadingMore = false
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    /**
     * Posted, since it is asked for while a row is being bound, when the list may not change.
     */
    fun showLoadMore() {
        Poster().post {
            if (!loadingMore) {
                loadingMore = true
                notifyItemInserted(items.size)
            }
        }
    }

    fun hideLoadMore() {
        if (loadingMore) {
            loadingMore = false
            notifyItemRemoved(items.size)
        }
    }

    /**
     * False while a next page is being loaded.
     */
    fun canLoadMore() = !loadingMore

    companion object {
        private const val TYPE_ITEM = 0
        private const val TYPE_LOADING = 1
    }
}
