/*
 * Loads sale items page by page for one QueryParameters and pushes them to a SalesView.
 * loadFirstPage resets paging, replaces the item list and narrows the filter's price bounds to the
 * range the response reports. loadMoreIfNeeded is driven by bound positions and calls
 * loadNextPage, which appends a page and re-sends the whole list. The three private fields items,
 * lastPage and lastLoadedCount are shared by these calls and decide when paging may continue.
 */
package sales

import analytics.AnalyticsTracker
import com.zalridor.androidapp.model.viewModel.SalesViewModel
import com.zalridor.androidapp.model.viewModel.recycleItem.SalesItemViewModel
import events.AnalyticsEvent
import app.base.BasePresenter
import app.base.Callback
import app.sales.QueryParameters
import app.sales.SalesRepository
import app.log.Log2

class SalesPresenter(private val interactor: SalesRepository, private val analytics: AnalyticsTracker) : BasePresenter<SalesView>() {

    /**
     * Holds the item count at the moment the last next-page load started, so a second request is
     * not made for the same list size. loadFirstPage resets it to 0.
     */
    private var lastLoadedCount = 0
    var queryParameters: QueryParameters? = null
    val items = mutableListOf<SalesItemViewModel>()
    /**
     * Starts as true, so no paging happens before a first page reports otherwise. A response with
     * a null lastPage leaves it unchanged.
     */
    private var lastPage = true

    private fun loadNextPage() {
        queryParameters?.let {
            subscribe(interactor.loadSalesPage(it), object : Callback<SalesViewModel>() {
                override fun onSuccess(salesViewModel: SalesViewModel) {
                    salesViewModel.lastPage?.let { lastPage = it }
                    // items accumulates every page, and the view shows them all.
                    items.addAll(salesViewModel.items)
                    view?.replaceItems(items)
                }

                override fun onError(throwable: Throwable) {
                    Log2.error(throwable)
                    // The view gets the unchanged list back. Because lastLoadedCount still equals
                    // items.size, the same page is not retried until the list size changes or the
                    // first page is reloaded.
                    view?.replaceItems(items)
                    if (items.isEmpty()) {
                        view?.showDialog(10001)
                    }
                }
            })
        }
    }

    fun loadFirstPage() {
        view?.showLoading()
        lastLoadedCount = 0
        // A reload starts again at the first page, whatever page the last paging reached.
        queryParameters?.nextPageToken = null
        queryParameters?.let {
            subscribe(interactor.getSales(it), object : Callback<SalesViewModel>() {
                override fun onSuccess(searchViewModel: SalesViewModel) {
                    searchViewModel.lastPage?.let { lastPage = it }
                    items.clear()
                    items.addAll(searchViewModel.items)
                    // For example, a global range of 10 to 500 with a filter from 5 to 800 sets
                    // the bounds to 10 and 500 and clamps start to 10 and end to 500. A filter
                    // from 50 to 200 is left as it is.
                    if (searchViewModel.globalMin != null && searchViewModel.globalMax != null) {
                        val globalMin = searchViewModel.globalMin!!.toInt()
                        val globalMax = searchViewModel.globalMax!!.toInt()
                        queryParameters?.run {
                            filter?.run {
                                minPrice = globalMin
                                maxPrice = globalMax
                                if (startPrice < globalMin) {
                                    startPrice = globalMin
                                }
                                if (endPrice > globalMax) {
                                    endPrice = globalMax
                                }
                            }
                        }
                        // The new range is reported to the view only when the category has an id.
                        queryParameters?.category?.id?.let {
                            view?.updateCategoryFilter(it, globalMin, globalMax)
                        }
                    }
                    // An empty first page sends tag 10000 instead of setting items, and
                    // hideLoading runs in both cases.
                    if (items.isEmpty()) {
                        view?.showDialog(10000)
                    } else {
                        view?.setInitialItems(items)
                        analytics.logFirebaseEvent(AnalyticsEvent.salesResultShown)
                    }
                    view?.hideLoading()
                }

                override fun onError(throwable: Throwable) {
                    Log2.error(throwable)
                    view?.hideLoading()
                    view?.showDialog(10001)
                }
            })
        }
    }

    fun loadMoreIfNeeded(position: Int) {
        // Fetch the next page once the shown position is within the last few items
        if (!lastPage &&
            items.size > 0 &&
            position > items.size - 3) {
            // For example, with 20 items and lastPage false, positions 18 and 19 both pass the
            // check above. Binding 18 sets lastLoadedCount to 20 and loads, and binding 19 then
            // sees 20 == 20 and skips.
            if (lastLoadedCount != items.size) {
                view?.showLoadMore()
                lastLoadedCount = items.size
                loadNextPage()
            }
        }
    }

}
