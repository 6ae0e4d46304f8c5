/*
 * Grid form of the similar-items adapter, which inflates compact cells and leaves binding and
 * clicks to SimilarAdapter.
 */
package app.item.similar

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.item.similar.SimilarItemsFragment.ViewType
import com.zalridor.androidapp.R
import com.zalridor.androidapp.model.viewModel.item.ItemViewModel
import com.zalridor.androidapp.model.viewModel.item.SimilarItemViewModel

class SimilarGridAdapter : SimilarAdapter<CompactItemViewHolder> {

    constructor(
        context: Context,
        item: ItemViewModel,
        similarViewType: ViewType
    ) : super(context, item, similarViewType)

    constructor(context: Context, similarItemViewModels: List<SimilarItemViewModel>)
            : super(context, similarItemViewModels)

    /**
     * The parent is passed only for layout params; attachToRoot is false because RecyclerView
     * attaches the view itself.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): CompactItemViewHolder {
        val view = LayoutInflater.from(getContext()).inflate(R.layout.item_similar_grid, viewGroup, false)
        return CompactItemViewHolder(view)
    }

    override fun clear() {}
}
