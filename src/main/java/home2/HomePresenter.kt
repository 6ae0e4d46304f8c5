/*
 * Drives the SearchView, which is the home fragment: it chooses the first child, opens an item in
 * ItemActivity and runs global searches through HomeInteractor, pushing the results back to the
 * view. query keeps the last non-empty search text, which the fragment hands on when navigating
 * up. Counts and availability are read live from the interactor and AuthManager on each access.
 */
package home2

import android.content.Intent
import androidx.fragment.app.Fragment
import analytics.AnalyticsTracker
import app.log.Log2
import app.search.SortType
import com.zalridor.androidapp.model.viewModel.recycleItem.SearchItemViewModel
import com.zalridor.androidapp.util.Shop
import com.zalridor.androidapp.view.item.ItemActivity
import com.zalridor.androidapp.view.item.ItemOrigin
import com.zalridor.androidapp.view.item.ItemSource
import app.base.BasePresenter
import app.base.Callback
import search.SearchQueryParameters
import session.AuthManager

class HomePresenter(
        private val interactor: HomeInteractor,
        private val authManager: AuthManager,
        analytics: AnalyticsTracker)
    : BasePresenter<SearchView>() {

    var query = ""

    val favoritesCount: Int
        get() = interactor.favoritesCount

    /**
     * Needs both the repository's login flag and AuthManager's to be true.
     */
    val isFavoritesAvailable: Boolean
        get() = interactor.isLoggedIn && isAuthenticated

    val historyCount: Int
        get() = interactor.historyCount

    val isAuthenticated: Boolean
        get() = authManager.isLoggedIn

    /**
     * The view must be attached at this point; HomeFragment calls this from onViewCreated.
     */
    fun openItemsTabs() {
        view!!.showItemsTabs()
    }

    fun openItem(itemId: String, shop: Shop, source: ItemOrigin) {

        val intent = Intent((view as? Fragment)?.context, ItemActivity::class.java)
        val itemSource: ItemSource = ItemSource.LOCAL
        itemSource.marketplace = shop
        itemSource.imageUrl = itemId
        Log2.debug("open hist itemId $itemId")

        // The source and origin travel as enum ordinals keyed by class name, and request code 101
        // lets HomeFragment.onActivityResult recognise the result.
        intent.putExtra(ItemSource::class.java.name, itemSource.ordinal)
        intent.putExtra(ItemOrigin::class.java.name, source.ordinal)

        (view as? Fragment)?.startActivityForResult(intent, 101)
    }

    /**
     * Empty text is ignored and leaves query unchanged. A search uses no category and the default
     * sort. An error and an empty result both show an empty list, and refreshing is switched on
     * right after subscribing.
     */
    fun search(query: String) {
        if (query.isEmpty()) {
            return
        }
        this.query = query
        subscribe(interactor.searchGlobal(query, SearchQueryParameters(null, SortType.Default))
                ,
                object : Callback<List<SearchItemViewModel>>() {
                    override fun onError(throwable: Throwable) {
                        view?.showSearchResults(ArrayList())
                    }

                    override fun onSuccess(result: List<SearchItemViewModel>) {
                        if (result.isEmpty()) {
                            view?.showSearchResults(ArrayList())
                        } else {
                            view?.showSearchResults(result)
                        }
                    }
                })
        view?.setRefreshing(true)
    }

}
