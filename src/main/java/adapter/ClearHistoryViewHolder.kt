/*
 * Binds the history header row so that a tap on its clear-all text calls the OnClearListener.
 */
package adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalridor.androidapp.R.id.CLEAR_ALL_TEXTVIEW
import com.zalridor.androidapp.model.viewModel.recycleItem.SearchHistoryHeaderViewModel

internal class ClearHistoryViewHolder(
    itemView: View
): RecyclerView.ViewHolder(itemView) {
    private var clickListener: OnClearListener? = null

    fun bind(model: SearchHistoryHeaderViewModel) {

        // The listener is looked up on each tap, so it can be set or replaced after bind. With
        // none set, the tap does nothing.
        itemView.findViewById<TextView>(CLEAR_ALL_TEXTVIEW).setOnClickListener {
            getClickListener()?.onClear()
        }
    }

    fun getClickListener(): OnClearListener? = clickListener

    fun setOnClearListener(clickListener: OnClearListener?) {
        this.clickListener = clickListener
    }

    interface OnClearListener {
        fun onClear()
    }

}
