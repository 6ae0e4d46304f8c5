package adapter

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.item2.ViewIds.CATEGORY_TEXT
import app.item2.ViewIds.SUGGESTIONS_CONSTRAINT_LAYOUT
import app.item2.ViewIds.SUGGESTION_ACTIONABLE_TEXT
import com.zalridor.androidapp.model.viewModel.recycleItem.SearchSuggestionViewModel

internal class CategoryViewHolder (
    itemView: View
) : BaseViewHolder(itemView) {

    fun bind(model: SearchSuggestionViewModel) {
        itemView.findViewById<TextView>(SUGGESTION_ACTIONABLE_TEXT).text = model.suggestion
        itemView.findViewById<TextView>(CATEGORY_TEXT).text = model.category
        // The row click is wired only when a listener is already set. It passes the suggestion
        // model to onSelect.
        getListener()?.let { listener ->
            itemView.findViewById<ConstraintLayout>(SUGGESTIONS_CONSTRAINT_LAYOUT).setOnClickListener {
                listener.onSelect(model)
            }
        }
    }
}
