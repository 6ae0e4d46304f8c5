/*
 * Contract for the child fragments in the home container: HomeFragment drives them through
 * itemsView, and they report back through the nested HomeListener, which HomeFragment implements.
 */
package home2

import com.zalridor.androidapp.model.viewModel.item.ItemViewModel
import com.zalridor.androidapp.model.viewModel.recycleItem.SearchItemViewModel
import com.zalridor.androidapp.util.Shop
import com.zalridor.androidapp.view.item.ItemOrigin

interface HomeView {

    interface HomeListener {

        fun onItemDeleted(shop: Shop, itemId: String)

        fun logScreenOpened()

        fun onNavigateUp()

        fun onItemUnfavoured(shop: Shop, itemId: String)

        fun openItemFromSource(link: String, shop: Shop, origin: ItemOrigin)

    }

    fun setSearchText(text: String)

    fun removeItem(shop: Shop, itemId: String)

    fun addItems(items: List<ItemViewModel>)

    fun setRefreshing(isRefreshing: Boolean)

    fun clearSearch()

    fun showSearchResults(items: List<SearchItemViewModel>)
}
