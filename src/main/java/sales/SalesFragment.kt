/*
 * Shows one query's sale items as a paged list inside a parent fragment that implements
 * SalesActions. newInstance stores the tab position and query in the arguments, and onViewCreated
 * passes the query to the presenter and builds the RecyclerView. It then checks connectivity on an
 * io thread and, back on the main thread, either starts the first page or reports a dialog tag.
 * The presenter answers through the SalesView methods, and every item the adapter binds is passed
 * back so the presenter can decide when to fetch the next page.
 */
package sales

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseMvpFragment
import com.zalridor.androidapp.R
import com.zalridor.androidapp.model.viewModel.recycleItem.SalesItemViewModel
import com.zalridor.androidapp.view.custom.CustomLinearLayoutManager
import com.zalridor.androidapp.view.item.ItemActivity
import com.zalridor.androidapp.view.item.ItemOrigin
import com.zalridor.androidapp.view.item.ItemSource
import network.ConnectionManager
import salesitems.ItemsAdapter
import app.sales.QueryParameters
import app.sales.SalesActions
import util.Poster
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.log.Log2

class SalesFragment : BaseMvpFragment<SalesPresenter>(), SalesView, ItemsAdapter.Listener {
    /**
     * The adapter and layout manager are created in setupRecyclerView during onViewCreated, and
     * the methods that dereference them with !! depend on that having run.
     */
    private var itemsAdapter: ItemsAdapter? = null
    private var itemsLayoutManager: CustomLinearLayoutManager? = null
    /**
     * Set in onAttach only when the parent fragment implements SalesActions. Otherwise it stays
     * null, and app-bar, price-range and dialog-result calls are silently dropped.
     */
    private var listener: SalesActions? = null

    override fun onResume() {
        super.onResume()
        // The app bar is expanded only while the adapter reports that more items can load.
        if (itemsAdapter!!.canLoadMore()) {
            listener?.expandAppBar()
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_sales_items
    }

    private fun setupRecyclerView() {
        itemsAdapter = ItemsAdapter(this)
        itemsLayoutManager = CustomLinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = itemsLayoutManager
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = itemsAdapter
    }

    override fun setupViews() {
        component.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Uses the same key as newInstance. Without it the presenter still shows loading but
        // starts no request, because its loads run only when queryParameters is non-null.
        presenter.queryParameters = arguments?.getParcelable("query_parameters_arg")
        setupRecyclerView()
        loadIfOnline()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @SuppressLint("CheckResult")
    private fun loadIfOnline() {
        // The list stays hidden until hideLoading shows it, which the presenter calls after the
        // first page succeeds or fails.
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.visibility = View.GONE
        ConnectionManager.isOnline()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ isOnline ->
                if (isOnline) {
                    presenter.loadFirstPage()
                } else {
                    // Going offline reports the same tag, 10001, that the presenter sends when a
                    // load fails.
                    showDialog(10001)
                }
            }) { throwable -> Log2.error(throwable) }
    }

    override fun setInitialItems(items: List<SalesItemViewModel>) {
        // Scrolling is turned back on here because postNoResultsView disables it.
        itemsLayoutManager!!.setScrollEnabled(true)
        itemsAdapter!!.setItems(items)
    }

    override fun replaceItems(items: List<SalesItemViewModel>) {
        // The presenter passes its whole accumulated list, so the adapter is cleared and refilled
        // rather than appended to.
        itemsAdapter!!.clear()
        itemsAdapter!!.addAll(items)
    }

    override fun showLoadMore() {
        itemsAdapter!!.showLoadMore()
    }

    override fun showDialog(tag: Int) {
        // The no-results view is posted even when no listener is attached. The tag is then
        // forwarded together with the position stored by newInstance.
        postNoResultsView()
        if (arguments != null) {
            val position = requireArguments().getInt("fragment_position_arg")
            if (listener != null) {
                listener!!.onDialogResult(position, tag)
            }
        }
    }

    override fun showLoading() {
        hideNoResults()
        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
    }

    override fun onItemBound(position: Int) {
        // Every bound position reaches the presenter, which alone decides whether another page is
        // fetched.
        presenter.loadMoreIfNeeded(position)
    }

    override fun hideLoading() {
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.visibility = View.VISIBLE
        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
    }

    override fun updateCategoryFilter(id: Long, minPrice: Int, maxPrice: Int) {
        listener?.updatePriceRange(id, minPrice, maxPrice)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        parentFragment?.let {
            if (it is SalesActions) {
                listener = it as? SalesActions
            }
        }
    }

    override fun onItemClick(viewModel: SalesItemViewModel) {
        val intent = Intent(view?.context, ItemActivity::class.java)
        val itemSource = ItemSource.LOCAL
        itemSource.marketplace = viewModel.shop
        itemSource.imageUrl = viewModel.id
        // Each enum travels as its ordinal, with its class name as the extra key.
        intent.putExtra(ItemSource::class.java.name, itemSource.ordinal)
        intent.putExtra(ItemOrigin::class.java.name, ItemOrigin.SALES.ordinal)
        startActivityForResult(intent, 101)
    }

    private fun setNoResultsText(@StringRes description: Int) {
        val text = view?.findViewById<TextView>(R.id.salesNoResultsText)
        if (text != null) {
            // The string resource is formatted with the category name as its argument, and that
            // name may be null.
            text.text = resources.getString(description, presenter.queryParameters?.category?.name)
        }
    }

    private fun postNoResultsView() {
        Poster().post {
            itemsAdapter!!.hideLoadMore()
            itemsLayoutManager!!.setScrollEnabled(false)
            // The description is changed only when a filter exists: the default filter gets the
            // general message and any other filter gets the filter message. With no filter, the
            // text keeps its old value but is still made visible.
            presenter.queryParameters?.filter?.run {
                setNoResultsText(if (isDefault) R.string.sales_no_results_description else R.string.sales_no_results_filter_description)
            }
            view?.findViewById<ImageView>(R.id.salesNoResultsImage)?.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.salesNoResultsText)?.visibility = View.VISIBLE
        }
    }

    private fun hideNoResults() {
        // This runs on every showLoading, so a reload clears the empty state left by a previous
        // result.
        requireView().findViewById<ImageView>(R.id.salesNoResultsImage).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.salesNoResultsText).visibility = View.GONE
    }

    fun reload() {
        // A reload does nothing while the fragment is not added to an activity.
        if (!isAdded) {
            return
        }
        loadIfOnline()
    }

    companion object Factory {
        /**
         * The position is returned to the parent in onDialogResult, so the parent can tell which
         * tab reported.
         */
        fun newInstance(queryParameters: QueryParameters, position: Int): SalesFragment {
            val fragment = SalesFragment()
            val args = Bundle()
            args.putInt("fragment_position_arg", position)
            args.putParcelable("query_parameters_arg", queryParameters)
            fragment.arguments = args
            return fragment
        }
    }
}
