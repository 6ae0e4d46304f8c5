/*
 * Shows an item's similar items in a RecyclerView that the user can switch between a small grid, a
 * two-column grid and a list. The item arrives as a parcelable argument, is read in onViewCreated,
 * and picks the adapter, layout manager and spacing decoration through applyLayout. The switcher
 * cycles the mode, saves it to settings and rebuilds the layout. For one shop the layout is fixed
 * and the switcher hidden. updateItem later pushes a new item into the current adapter only when
 * something shown has changed.
 */
package app.item.similar

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseFragment
import com.zalridor.androidapp.R.id as ViewIds
import com.zalridor.androidapp.R
import com.zalridor.androidapp.model.viewModel.item.ItemViewModel
import com.zalridor.androidapp.util.Shop

class SimilarItemsFragment : BaseFragment() {

    companion object Factory {
        /**
         * The item is stored under "EXTRA_ITEM", the key onViewCreated reads it back from.
         */
        fun newInstance(item: ItemViewModel): SimilarItemsFragment {
            val similarItemsFragment = SimilarItemsFragment()
            val args = Bundle()
            args.putParcelable("EXTRA_ITEM", item)
            similarItemsFragment.arguments = args
            return similarItemsFragment
        }
    }

    enum class ViewType(val columns: Int) {
        LIST(0), GRID(1), GRID_SMALL(2)
    }

    private lateinit var item: ItemViewModel
    /**
     * Typed as SimilarView so updateItem and clear reach whichever adapter is current; every
     * layout change replaces it.
     */
    private var adapter: SimilarView? = null
    /**
     * Kept so the old decoration can be removed before a new one is added; otherwise the spacing
     * would stack on each switch.
     */
    private var itemDecoration: RecyclerView.ItemDecoration? = null

    private var viewType = ViewType.GRID_SMALL
    private var spanCount: Int = 3

    // About one column per 1.2 inches of screen width, wider screens use 1.6 inches per column
    private fun computeSpanCount(): Int {
        val dm = resources.displayMetrics
        val widthInInches = dm.widthPixels.toDouble() / dm.xdpi
        // Example: 1080 px at an xdpi of 420 is about 2.57 in, and ceil(2.14) gives 3. At 2560 px
        // and 320 dpi the width is 8 in, ceil(6.67) is 7, which is above 4, so ceil(8 / 1.6) gives
        // 5.
        var spanCount = Math.ceil(widthInInches / 1.2).toInt()
        if (spanCount > 4) {
            spanCount = Math.ceil(widthInInches / 1.6).toInt();
        }
        // Example: 2 in / 1.2 = 1.67, which rounds up to 2 and is raised to 3.
        if (spanCount < 3) spanCount = 3
        return spanCount
    }

    /**
     * Each branch shows the icon of the mode the next tap switches to, installs its layout
     * manager, builds a fresh adapter from the current item and prepares a decoration whose column
     * count matches the layout.
     */
    private fun applyLayout() {
        itemDecoration?.let {
            requireView().findViewById<RecyclerView>(ViewIds.similarItemsRecyclerView).removeItemDecoration(it)
        }

        when (viewType) {
            ViewType.GRID_SMALL -> {
                requireView().findViewById<ImageView>(ViewIds.switcher).setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(), R.drawable.ic_list_view
                    )
                )
                requireView().findViewById<RecyclerView>(ViewIds.similarItemsRecyclerView).layoutManager =
                    GridLayoutManager(requireContext(), spanCount)
                adapter = SimilarGridAdapter(requireContext(), item, viewType)
                requireView().findViewById<RecyclerView>(ViewIds.similarItemsRecyclerView).adapter = adapter as SimilarGridAdapter
                itemDecoration = SpacingItemDecoration(
                    resources.getDimensionPixelSize(R.dimen.similar_spacing), spanCount
                )
            }
            ViewType.LIST -> {
                requireView().findViewById<ImageView>(ViewIds.switcher).setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(), R.drawable.ic_grid_view
                    )
                )
                requireView().findViewById<RecyclerView>(ViewIds.similarItemsRecyclerView).layoutManager =
                    LinearLayoutManager(requireContext())
                adapter = SimilarListAdapter(requireContext(), item)
                requireView().findViewById<RecyclerView>(ViewIds.similarItemsRecyclerView).adapter = adapter as SimilarListAdapter
                itemDecoration = SpacingItemDecoration(
                    resources.getDimensionPixelSize(R.dimen.similar_spacing), 1
                )
            }
            ViewType.GRID -> {
                if (spanCount < 3) {
                    requireView().findViewById<ImageView>(ViewIds.switcher)
                        .setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_list_view))
                } else {
                    requireView().findViewById<ImageView>(ViewIds.switcher).setImageDrawable(
                        ContextCompat.getDrawable(
                            requireContext(), R.drawable.ic_grid_view_small
                        )
                    )
                }
                requireView().findViewById<RecyclerView>(ViewIds.similarItemsRecyclerView).layoutManager =
                    GridLayoutManager(context, 2)
                adapter = SimilarGridAdapter(requireContext(), item, viewType)
                requireView().findViewById<RecyclerView>(ViewIds.similarItemsRecyclerView).adapter = adapter as SimilarGridAdapter
                itemDecoration = SpacingItemDecoration(
                    resources.getDimensionPixelSize(R.dimen.similar_spacing), 2
                )
            }
        }
        // Every branch assigns itemDecoration, so the non-null assertion holds here.
        requireView().findViewById<RecyclerView>(ViewIds.similarItemsRecyclerView).addItemDecoration(itemDecoration!!)
        requireView().findViewById<RecyclerView>(ViewIds.similarItemsRecyclerView).scheduleLayoutAnimation()
    }

    fun clear() {
        adapter?.clear()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Everything super wrote is discarded, so a recreated fragment gets no saved state from
        // this bundle, and the item comes back from the arguments instead.
        outState.clear()
    }

    override fun getLayoutResId(): Int = R.layout.fragment_item_similars

    override fun setupViews() {
        component.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Throws if the fragment was not created with an "EXTRA_ITEM" argument, as newInstance
        // provides.
        item = arguments?.getParcelable<ItemViewModel>("EXTRA_ITEM")!!

        // With no similar items there is no layout, no switcher listener and no title, and adapter
        // stays null, so updateItem and clear do nothing to the list.
        if (item.similarItems.size == 0)
            return

        // Computed before the saved mode is read, because the GRID_SMALL fallback below depends on
        // it.
        spanCount = computeSpanCount()

        viewType = settings.similarViewType

        if (spanCount < 3 && viewType == ViewType.GRID_SMALL) {
            viewType = ViewType.GRID
        }

        // For TorlaVo the switcher is hidden and the layout is pinned to GRID_SMALL. The saved
        // preference is neither used nor written.
        if (item.shop == Shop.TorlaVo) {
            requireView().findViewById<ImageView>(ViewIds.switcher).visibility = View.GONE
            viewType = ViewType.GRID_SMALL;
            requireView().findViewById<ImageView>(ViewIds.switcher).setImageDrawable(resources.getDrawable(R.drawable.ic_list_view))
            // Recomputed here, and this value sets both the grid columns and the decoration.
            val spanCount = computeSpanCount()
            requireView().findViewById<RecyclerView>(ViewIds.similarItemsRecyclerView).layoutManager =
                GridLayoutManager(context, spanCount)
            adapter = SimilarGridAdapter(requireContext(), item, viewType)
            requireView().findViewById<RecyclerView>(ViewIds.similarItemsRecyclerView).adapter = adapter as SimilarGridAdapter
            itemDecoration?.let {
                requireView().findViewById<RecyclerView>(ViewIds.similarItemsRecyclerView).removeItemDecoration(it)
            }
            itemDecoration = SpacingItemDecoration(
                resources.getDimensionPixelSize(R.dimen.similar_spacing), spanCount
            )
            requireView().findViewById<RecyclerView>(ViewIds.similarItemsRecyclerView).addItemDecoration(itemDecoration!!)
        } else {
            applyLayout()
            // Each tap moves GRID to GRID_SMALL, GRID_SMALL to LIST and LIST to GRID.
            requireView().findViewById<ImageView>(ViewIds.switcher).setOnClickListener {
                viewType = when (viewType) {
                    ViewType.GRID -> ViewType.GRID_SMALL
                    ViewType.GRID_SMALL -> ViewType.LIST
                    ViewType.LIST -> ViewType.GRID
                }
                // GRID_SMALL is skipped straight to LIST when the span count is below 3.
                if (viewType == ViewType.GRID_SMALL && spanCount < 3) {
                    viewType = ViewType.LIST
                }
                // Saved before the layout is rebuilt, so the next instance of this fragment opens
                // in the same mode.
                settings.similarViewType = viewType
                applyLayout()
            }
        }
        // The title takes the count as a format argument, e.g. 5 similar items gives the string
        // filled with 5.
        requireView().findViewById<TextView>(ViewIds.feedbackTitle).text = getString(
            R.string.item_similar_items, item.similarItems.size
        )
    }

    // Refreshes only when the list, a price or a seller rating has changed
    fun updateItem(item: ItemViewModel) {
        // A null view means no adapter is showing this item, so there is nothing to refresh.
        if (view == null) return
        // The first check is a change in list size; with equal sizes, any new entry not equal to
        // an old one counts as a change.
        var shouldUpdate = this.item.similarItems.size != item.similarItems.size
        if (!shouldUpdate) {
            for (similar2 in item.similarItems) {
                if (!this.item.similarItems.contains(similar2)) {
                    shouldUpdate = true
                    break
                }
            }
        }

        if (!shouldUpdate) {
            for (similar2 in item.similarItems) {
                for (similar1 in this.item.similarItems) {
                    // Entries are paired by id. A price counts only when the new priceMax is
                    // non-null, so a price that goes to null triggers nothing, while any change in
                    // seller rating does.
                    if (similar2.id == similar1.id && (similar2.priceMax != null && similar2.priceMax != similar1.priceMax || similar2.sellerRating != similar1.sellerRating)) {
                        shouldUpdate = true
                        break
                    }
                }
            }
        }

        if (shouldUpdate) {
            // The item is stored only on refresh, so later calls compare against the last item
            // actually shown.
            this.item = item
            adapter?.setItem(item)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
