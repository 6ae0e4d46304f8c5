/*
 * Base RecyclerView adapter for a list of similar items; subclasses only create their own view
 * holders. Each row is bound with its item, its position, one shared price and a loading flag. An
 * optional listener is told each position as it is bound, and taps go to the hosting ItemActivity.
 * The list-only constructor turns on inline mode, which changes which ItemActivity method a tap
 * calls.
 */
package app.item.similar

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.item.similar.SimilarItemsFragment.ViewType
import com.zalridor.androidapp.R
import com.zalridor.androidapp.model.viewModel.item.ItemViewModel
import com.zalridor.androidapp.model.viewModel.item.SimilarItemViewModel
import com.zalridor.androidapp.view.item.ItemActivity

abstract class SimilarAdapter<T> : RecyclerView.Adapter<T>, View.OnClickListener, SimilarView
        where T : SimilarViewHolder {

    interface PositionListener {
        fun onPositionBound(position: Int)
    }

    // Both constructors assign this, so it is always set before the first bind or count.
    private lateinit var items: List<SimilarItemViewModel>
    private var price: Double? = null
    private var context: Context? = null
    // Passed to every bind; set from the item's extra-info state or through setLoading.
    private var loading = false
    private var inlineMode = false
    private var listener: PositionListener? = null

    constructor(context: Context, similarItemViewModels: List<SimilarItemViewModel>) {
        this.items = similarItemViewModels
        this.context = context
        // Price stays null in this mode, so holders always get a null price.
        inlineMode = true
    }

    constructor(context: Context, item: ItemViewModel, similarViewType: ViewType) {
        this.items = item.similarItems
        this.context = context
        // With no last price, holders get null here, as in inline mode.
        this.price = item.getLastPrice()?.getMaxPriceInUserCurrency(item.shop)
        this.loading = !item.isExtraInfoLoaded
    }

    // The adapter itself is the click listener for every row, and onClick resolves the row from
    // the view's position tag.
    override fun onBindViewHolder(clickableViewHolder: T, i: Int) {
        clickableViewHolder.bind(items[i], i, price, loading)
        clickableViewHolder.setClickListener(this)

        listener?.onPositionBound(i)
    }

    // Does not notify the adapter, so rows already on screen keep the old flag until they are
    // rebound; SimilarListAdapter.clear pairs it with notifyDataSetChanged.
    fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun getContext() = context

    // Replaces the list and the loading flag but keeps the price computed at construction, then
    // rebinds every row.
    override fun setItem(item: ItemViewModel) {
        this.items = item.similarItems
        this.loading = !item.isExtraInfoLoaded
        notifyDataSetChanged()
    }

    override fun onClick(view: View) {
        // Expects the holder to have stored its position as an Int tag under R.id.itemPosition;
        // the cast throws if that tag is missing.
        val similarItemViewModel = items[view.getTag(R.id.itemPosition) as Int]
        // If the context is not an ItemActivity, the safe casts below make the tap do nothing.
        if (inlineMode) {
            (context as? ItemActivity)?.openErrorSimilarItem(similarItemViewModel)
        } else {
            (context as? ItemActivity)?.openSimilarItem(similarItemViewModel)
        }
    }

}
