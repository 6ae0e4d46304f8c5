package app.history2

import android.content.Context
import android.widget.ArrayAdapter
import com.zalridor.androidapp.R

/**
 * The favourites sort choices of the sort spinner: R.array.fav_sort_type, one entry per app.history.SortType in
 * its declaration order.
 */
class SortAdapter(context: Context) : ArrayAdapter<String>(
    context, android.R.layout.simple_spinner_item, context.resources.getStringArray(R.array.fav_sort_type)
) {
    init {
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
    }
}
