/*
 * Base holder for similar-item rows, which binds an item, its position, an optional price and the
 * loading state, and takes a shared click listener.
 */
package app.item.similar

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zalridor.androidapp.model.viewModel.item.SimilarItemViewModel

abstract class SimilarViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    abstract fun bind(
        similarItemViewModel: SimilarItemViewModel,
        i: Int,
        price: Double?,
        loading: Boolean
    )

    abstract fun setClickListener(onClickListener: View.OnClickListener)
}
