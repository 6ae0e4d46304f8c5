/*
 * Holds a sort spinner in a list, turning user picks into a SortType for an OnSortSelectedListener
 * and logging each change. init fills the spinner and preselects the current sort, and the first
 * selection callback is dropped.
 */
package app.ui.list

import analytics.AnalyticsTracker
import android.view.View
import android.widget.AdapterView
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import app.history.SortType
import app.history2.SortAdapter
import com.zalridor.androidapp.R.id as ViewIds
import com.zalridor.androidapp.R
import events.AnalyticsEvent
import events.AnalyticsParam

class SortSpinnerViewHolder(
    view: View,
    private val analytics: AnalyticsTracker,
    sortType: SortType,
) : RecyclerView.ViewHolder(view), AdapterView.OnItemSelectedListener {

    // The spinner reports its initial selection once; that callback is ignored
    private var skipInitialSelection = true

    init {
        val sortSpinner = view.findViewById<Spinner>(ViewIds.spinner)
        sortSpinner.adapter = SortAdapter(view.context)
        sortSpinner.onItemSelectedListener = this
        // Uses sortType.code as the adapter position, so codes must follow the order of
        // SortAdapter's entries.
        sortSpinner.setSelection(sortType.code)
    }

    private var sortListener: OnSortSelectedListener? = null
    fun setSortListener(listener: OnSortSelectedListener) {
        sortListener = listener
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if (skipInitialSelection) {
            skipInitialSelection = false
            return
        }
        // The same position indexes SortType.values() and the fav_sort_type string array; position
        // 1, for example, yields the second enum constant and the second label.
        val sortType = SortType.values()[position]
        analytics.logFirebaseEventWithString(
            AnalyticsEvent.favSortChanged,
            AnalyticsParam.value,
            itemView.resources.getStringArray(R.array.fav_sort_type)[position],
        )
        sortListener?.onSortSelected(sortType)
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}

    interface OnSortSelectedListener {
        fun onSortSelected(sortType: SortType)
    }
}
