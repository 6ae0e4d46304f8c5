/*
 * Binds a search-history row with three parts: the query text, a row tap that sends the model to
 * the shared click listener, and a remove button that sends only the query string to a separate
 * OnRemoveListener.
 */
package adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zalridor.androidapp.R.id.SUGGESTIONS_CONSTRAINT_LAYOUT
import com.zalridor.androidapp.R.id.SUGGESTIONS_MAIN_TEXT
import com.zalridor.androidapp.R.id.SUGGESTIONS_REMOVE_BUTTON
import com.zalridor.androidapp.model.viewModel.recycleItem.SearchHistoryViewModel

internal class SuggestionViewHolder(itemView: View) : BaseViewHolder(itemView) {
    private var removeListener: OnRemoveListener? = null

internal    fun bind(model: SearchHistoryViewModel) {
        val suggestionTextLabel = itemView.findViewById<TextView>(SUGGESTIONS_MAIN_TEXT)
        suggestionTextLabel.text = model.query

        // The row's click listener is captured at bind time. The remove button looks up its
        // listener on each tap, so only the remove listener can be set after bind.
        getListener()?.let { listener ->
            itemView.findViewById<ConstraintLayout>(SUGGESTIONS_CONSTRAINT_LAYOUT).setOnClickListener {
                listener.onSuggestionClick(model)
            }
        }

        itemView.findViewById<ImageView>(SUGGESTIONS_REMOVE_BUTTON).setOnClickListener {
            getRemoveListener()?.onRemove(model.query)
        }
    }

internal    fun getRemoveListener(): OnRemoveListener? = removeListener

internal    fun setOnRemoveListener(removeListener: OnRemoveListener?) {
        this.removeListener = removeListener
    }

    interface OnRemoveListener {
        fun onRemove(query: String)
    }
}
