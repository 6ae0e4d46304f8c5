/*
 * Fills a no-results row with a string resource formatted with the model's query, so the message
 * names what was searched for.
 */
package search2

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalridor.androidapp.R
import com.zalridor.androidapp.model.viewModel.recycleItem.SearchNoResultsViewModel

class NoResultsViewHolder(private val view : View) : RecyclerView.ViewHolder(view)  {
    fun bind(model: SearchNoResultsViewModel) {
        view.findViewById<TextView>(R.id.searchNoResultsText).text = view.resources.getString(R.string.search_no_results_description, model.query)
    }
}
