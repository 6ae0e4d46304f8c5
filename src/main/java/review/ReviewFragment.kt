/*
 * newInstance stores the item as a parcelable argument. onViewCreated reads it back and fills a
 * vertical RecyclerView through ReviewsAdapter. updateItem later swaps in a new feedback list
 * without rebuilding the view.
 */
package review

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseFragment
import com.zalridor.androidapp.R
import com.zalridor.androidapp.model.viewModel.item.ItemViewModel

/**
 * The item's reviews tab: the reviews of the item given to newInstance, in a list.
 */
class ReviewFragment : BaseFragment() {

    private var adapter: ReviewsAdapter? = null

    override fun getLayoutResId(): Int = R.layout.fragment_item_reviews

    override fun setupViews() {
        component.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The !! makes a fragment created without newInstance fail here with a
        // NullPointerException.
        val item = arguments?.getParcelable<ItemViewModel>(EXTRA_ITEM)!!
        val recyclerView = view.findViewById<RecyclerView>(R.id.reviewsRecyclerView)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        adapter = ReviewsAdapter(item.feedbacks, requireContext())
        recyclerView.adapter = adapter
    }

    fun updateItem(item: ItemViewModel) {
        // Before onViewCreated the adapter is null, so an update then is ignored and the list
        // shows the item given to newInstance.
        adapter?.setItems(item.feedbacks)
    }

    companion object {
        private const val EXTRA_ITEM = "EXTRA_ITEM"

        fun newInstance(item: ItemViewModel): ReviewFragment {
            val fragment = ReviewFragment()
            fragment.arguments = Bundle().apply { putParcelable(EXTRA_ITEM, item) }
            return fragment
        }
    }
}
