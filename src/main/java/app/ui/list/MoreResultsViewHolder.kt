/*
 * Shows a more-results button. Each tap calls onMoreClick on whatever listener is held at that
 * moment. setListener may be called at any time, and a null listener makes taps do nothing.
 */
package app.ui.list

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zalridor.androidapp.R

class MoreResultsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private var listener: OnMoreResultsClickListener? = null

    fun setListener(listener: OnMoreResultsClickListener?) {
        this.listener = listener
    }

    interface OnMoreResultsClickListener {
        fun onMoreClick()
    }

    init {
        itemView.findViewById<View>(R.id.moreResultsButton).setOnClickListener {
            listener?.onMoreClick()
        }
    }
}
