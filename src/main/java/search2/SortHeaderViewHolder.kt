/*
 * Drives a sort header row with a spinner of sort types and a filter button, both reporting to a
 * delegate. bind sets the spinner to the model's sort type and the filter icon to on or off. The
 * spinner's selection callback then forwards only positions that differ from the current sort
 * type, after dropping the spinner's first report.
 */
package search2

import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import analytics.AnalyticsTracker
import app.search.SortType
import app.search.SortTypeAdapter
import com.zalridor.androidapp.R
import com.zalridor.androidapp.model.viewModel.recycleItem.SearchHeaderViewModel

class SortHeaderViewHolder(private val view: View, analytics: AnalyticsTracker) : RecyclerView.ViewHolder(view),
    AdapterView.OnItemSelectedListener {

    interface Delegate {
        fun onSortTypeSelected(sortType: SortType)
        fun onFilterClicked()
    }

    // The spinner reports its initial selection once; that first callback is ignored.
    private var skipNextSelection: Boolean = true
    /**
     * Must be set by bind before the spinner's second selection callback; the first is skipped
     * without reading it, and a later read before bind throws.
     */
    lateinit var sortType: SortType
    private var delegate: Delegate? = null

    init {
        view.findViewById<Spinner>(R.id.spinner).adapter = SortTypeAdapter(view.context)
        view.findViewById<Spinner>(R.id.spinner).onItemSelectedListener = this
        view.findViewById<ImageView>(R.id.filterButton).setOnClickListener { delegate?.onFilterClicked() }
    }

    fun bind(model: SearchHeaderViewModel) {
        sortType = model.sortType
        // Positions map to sort types through getValue() here and back through
        // SortType.values()[position] below, so both orders must agree.
        view.findViewById<Spinner>(R.id.spinner).setSelection(sortType.getValue())
        view.findViewById<ImageView>(R.id.filterButton).setImageResource(if (model.isFilterOn) R.drawable.ic_hot_filter_on else R.drawable.ic_hot_filter_off)
    }

    fun setDelegate(delegate: Delegate) {
        this.delegate = delegate
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // A position already shown (set by bind, or picked before) is not a new choice.
        if (skipNextSelection || position == sortType.getValue()) {
            skipNextSelection = false
            return
        }

        sortType = SortType.values()[position]
        delegate?.onSortTypeSelected(sortType)
    }


}
