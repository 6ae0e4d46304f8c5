package adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.item2.ViewIds.SUGGESTIONS_CONSTRAINT_LAYOUT
import app.item2.ViewIds.SUGGESTIONS_MAIN_TEXT
import app.item2.ViewIds.SUGGESTIONS_REMOVE_BUTTON
import com.zalridor.androidapp.model.viewModel.recycleItem.SearchHistoryViewModel

internal class SuggestionViewHolder(itemView: View) : BaseViewHolder(itemView) {
    private var removeListener: RemoveListener? = null

internal    fun bind(model: SearchHistoryViewModel) {
        val suggestionTextLabel = itemView.findViewById<TextView>(SUGGESTIONS_MAIN_TEXT)
        suggestionTextLabel.text = model.query

        // The row click is wired only if a listener is already set at bind time. A listener set
        // later has no effect until the next bind.
        getListener()?.let { listener ->
            itemView.findViewById<ConstraintLayout>(SUGGESTIONS_CONSTRAINT_LAYOUT).setOnClickListener {
                listener.onSelect(model)
            }
        }

        // Unlike the row click, the remove listener is read at click time, so it may be set after
        // bind. It receives the query text, not the model.
        itemView.findViewById<ImageView>(SUGGESTIONS_REMOVE_BUTTON).setOnClickListener {
            getRemoveListener()?.onRemove(model.query)
        }
    }

internal    fun getRemoveListener(): RemoveListener? = removeListener

internal    fun setRemoveListener(removeListener: RemoveListener?) {
        this.removeListener = removeListener
    }

    interface RemoveListener {
        fun onRemove(query: String)
    }
}
