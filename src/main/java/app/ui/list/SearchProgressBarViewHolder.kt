/*
 * Places a list's search progress bar, raising it by the header height while a search header is
 * visible.
 */
package app.ui.list

import android.widget.ProgressBar
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.zalridor.androidapp.R.id as ViewIds
import com.zalridor.androidapp.R
import com.zalridor.androidapp.model.viewModel.recycleItem.SearchProgressBarViewModel

class SearchProgressBarViewHolder(
    private val rootView: View,
) : RecyclerView.ViewHolder(rootView) {

    fun bind(
        model: SearchProgressBarViewModel,
    ) {
        // getDimension returns pixels as a float; toInt below truncates it, and a hidden header
        // gives a margin of 0.
        val margin = if (model.headerIsVisible)
            rootView.resources.getDimension(R.dimen.search_header_height)
        else
            0F

        val layoutParams = rootView.findViewById<ProgressBar>(ViewIds.progressBar).layoutParams
            as ConstraintLayout.LayoutParams
        layoutParams.setMargins(0, 0, 0, margin.toInt())
        // Assigning layoutParams back makes the view request a new layout with the changed bottom
        // margin.
        rootView.findViewById<ProgressBar>(ViewIds.progressBar).layoutParams = layoutParams
    }
}
