/*
 * Binds a category suggestion row: the suggestion text and its category name go into two
 * TextViews, and a tap on the row container passes the model to the click listener.
 */
package adapter

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zalridor.androidapp.R.id.CATEGORY_TEXT
import com.zalridor.androidapp.R.id.SUGGESTIONS_CONSTRAINT_LAYOUT
import com.zalridor.androidapp.R.id.SUGGESTION_ACTIONABLE_TEXT
import com.zalridor.androidapp.model.viewModel.recycleItem.SearchSuggestionViewModel

internal class CategoryViewHolder (
    itemView: View
) : BaseViewHolder(itemView) {

    fun bind(model: SearchSuggestionViewModel) {
        itemView.findViewById<TextView>(SUGGESTION_ACTIONABLE_TEXT).text = model.text
        itemView.findViewById<TextView>(CATEGORY_TEXT).text = model.categoryName
        // The listener is read at bind time, so it must be set before bind for the row to respond
        // to taps.
        getListener()?.let { listener ->
            itemView.findViewById<ConstraintLayout>(SUGGESTIONS_CONSTRAINT_LAYOUT).setOnClickListener {
                listener.onSuggestionClick(model)
            }
        }
    }
}
