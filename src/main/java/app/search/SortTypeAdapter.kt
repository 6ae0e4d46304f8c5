package app.search

import android.content.Context
import android.widget.ArrayAdapter
import com.zalridor.androidapp.R

/** The sort choices of the search header's spinner, one per [SortType] in value order. */
class SortTypeAdapter(context: Context) : ArrayAdapter<String>(
    context, android.R.layout.simple_spinner_item, context.resources.getStringArray(R.array.sort_items_search)
) {
    init {
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
    }
}
