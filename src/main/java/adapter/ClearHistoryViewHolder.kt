package adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.item2.ViewIds.CLEAR_ALL_TEXTVIEW
import com.zalridor.androidapp.model.viewModel.recycleItem.SearchHistoryHeaderViewModel

internal class ClearHistoryViewHolder(
    itemView: View
): RecyclerView.ViewHolder(itemView) {
    private var clickListener: ClearClickListener? = null

    fun bind(model: SearchHistoryHeaderViewModel) {

        // The model is not read here. The listener is looked up at click time, so a listener set
        // after bind still receives the click.
        itemView.findViewById<TextView>(CLEAR_ALL_TEXTVIEW).setOnClickListener {
            getClickListener()?.onClick()
        }
    }

    fun getClickListener(): ClearClickListener? = clickListener

    fun setClickListener(clickListener: ClearClickListener?) {
        this.clickListener = clickListener
    }

    interface ClearClickListener {
        fun onClick()
    }

}
