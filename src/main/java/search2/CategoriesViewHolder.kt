/*
 * Shows a category selector in a list row and passes each category selection change on to this
 * holder's delegate, identified by the category's Long id.
 */
package search2

import android.annotation.SuppressLint
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import analytics.AnalyticsTracker
import com.zalridor.androidapp.R
import com.zalridor.androidapp.model.viewModel.recycleItem.CategoriesViewModel
import com.zalridor.androidapp.view.custom.categorySelector.SearchCategoryViewGroup

class CategoriesViewHolder(private val view: View, analytics: AnalyticsTracker) : RecyclerView.ViewHolder(view) {

    /**
     * Read when a selection fires, not at bind, so a delegate set after bind still gets later
     * changes; while null, changes are dropped.
     */
    var delegate: Delegate? = null

    interface Delegate {
        fun onCategoryChecked(category: Long, isChecked: Boolean)
    }

    @SuppressLint("SetTextI18n")
    fun bind(model: CategoriesViewModel) {
        view.findViewById<SearchCategoryViewGroup>(R.id.categorySelector).setCategories(model.categories)
        // The selector's listener is replaced on every bind, so a recycled row reports only
        // through the listener from its latest bind.
        view.findViewById<SearchCategoryViewGroup>(R.id.categorySelector).delegate = object : SearchCategoryViewGroup.Delegate {
            override fun onCategorySelected(category: Long, isSelected: Boolean) {
                delegate?.onCategoryChecked(category, isSelected)
            }

        }
    }
}
