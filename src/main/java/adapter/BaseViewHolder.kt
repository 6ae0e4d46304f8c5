package adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal abstract class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Null until setListener is called. Subclasses wire row clicks only when it is set.
     */
    private var listener: ItemSelectListener? = null

    fun getListener(): ItemSelectListener? = listener

    fun setListener(listener: ItemSelectListener) {
        this.listener = listener
    }
}
