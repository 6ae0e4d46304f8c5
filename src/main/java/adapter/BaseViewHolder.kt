/*
 * Shared base for suggestion rows: it holds one optional click listener that subclasses read
 * through getListener while binding. Until the listener is set, getListener returns null.
 */
package adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal abstract class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private var listener: OnSuggestionClickListener? = null

    fun getListener(): OnSuggestionClickListener? = listener

    fun setOnSuggestionClickListener(listener: OnSuggestionClickListener) {
        this.listener = listener
    }
}
