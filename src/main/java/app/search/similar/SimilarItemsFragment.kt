/*
 * Shows a list of similar items, passed in as a parcelable argument, in a grid whose column count
 * follows the screen's physical width. newInstance puts the list into the arguments, and
 * onCreateView reads it back into items. onViewCreated then sets up the grid layout, adapter and
 * spacing with one span count, and logs an opened event. With an empty list it leaves the grid
 * unconfigured and tracks nothing.
 */
package app.search.similar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import com.zalridor.androidapp.App
import com.zalridor.androidapp.R
import com.zalridor.androidapp.model.viewModel.item.SimilarItemViewModel
import analytics.AnalyticsTracker
import analytics.EventName
import analytics.ScreenName
import app.item.similar.SimilarGridAdapter
import app.item.similar.SpacingItemDecoration
import androidx.recyclerview.widget.RecyclerView
import java.util.ArrayList
import kotlin.math.ceil

class SimilarItemsFragment : Fragment() {

    /**
     * Stays empty unless the arguments hold EXTRA_ITEMS, and an empty list makes onViewCreated
     * skip all grid setup.
     */
    private var items: List<SimilarItemViewModel> = mutableListOf()
    private val tracker: AnalyticsTracker = App.app.appComponent.getDataStore()

    // Columns of about 1.2 inch; if that gives more than 4, columns of 1.6 inch are used.
    private fun getSpanCount() : Int {
        val displayMetrics = resources.displayMetrics
        val widthInches = displayMetrics.widthPixels.toDouble() / displayMetrics.xdpi
        val spanCount = ceil(widthInches / 1.2).toInt()

        // For example, 1080 px at 400 xdpi is 2.7 inches, giving ceil(2.25) = 3 columns, while 7
        // inches gives 6, which is over 4, so ceil(4.375) = 5 is returned.
        return if (spanCount > 4) ceil(widthInches / 1.6).toInt() else spanCount
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_search_result, container, false)

        if (arguments?.containsKey(EXTRA_ITEMS) == true) {
            // Throws if the key is present but holds null.
            items = arguments!!.getParcelableArrayList(EXTRA_ITEMS)!!
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (items.isEmpty()) {
            return
        }

        val spanCount = getSpanCount()
        val similarItemsRecyclerView = view.findViewById<RecyclerView>(R.id.similarItemsRecyclerView)

        similarItemsRecyclerView.layoutManager = GridLayoutManager(requireContext(), spanCount)
        val layoutAdapter = SimilarGridAdapter(requireContext(), items)
        similarItemsRecyclerView.adapter = layoutAdapter

        val spacingPx = resources.getDimensionPixelSize(R.dimen.similar_spacing)
        // Takes the grid's span count so the spacing lines up with the columns.
        val itemDecoration = SpacingItemDecoration(spacingPx, spanCount)

        similarItemsRecyclerView.addItemDecoration(itemDecoration)

        tracker.trackEvent(ScreenName.ERROR_SIMILAR, EventName.OPENED)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object Factory {
        const val EXTRA_ITEMS = "EXTRA_ITEMS"

        fun newInstance(searchResponse: List<SimilarItemViewModel>): SimilarItemsFragment {
            val resultFragment = SimilarItemsFragment()
            val args = Bundle()

            // Copied into an ArrayList, the list type that putParcelableArrayList accepts.
            args.putParcelableArrayList(EXTRA_ITEMS, ArrayList(searchResponse))

            resultFragment.arguments = args

            return resultFragment
        }
    }
}
