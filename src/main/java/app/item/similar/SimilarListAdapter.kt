/*
 * List form of the similar-items adapter, which inflates full-width rows and is always built in
 * LIST mode.
 */
package app.item.similar

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.item.similar.SimilarItemsFragment.ViewType
import com.zalridor.androidapp.R
import com.zalridor.androidapp.model.viewModel.item.ItemViewModel

class SimilarListAdapter : SimilarAdapter<ItemViewHolder> {

    constructor(context: Context, item: ItemViewModel) 
            : super(context, item, ViewType.LIST)


    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(getContext()).inflate(R.layout.item_similar_list, viewGroup, false)
        return ItemViewHolder(view)
    }

    /**
     * Clears the loading flag and rebinds every row so that the change shows at once.
     */
    override fun clear() {
        setLoading(false)
        notifyDataSetChanged()
    }
}
