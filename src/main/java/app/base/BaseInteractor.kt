package app.base

import app.item2.SearchQuery
import com.zalridor.androidapp.model.Currency
import com.zalridor.androidapp.model.item.Item
import com.zalridor.androidapp.model.viewModel.item.ItemViewModel
import com.zalridor.androidapp.model.viewModel.item.PriceViewModel
import com.zalridor.androidapp.model.viewModel.item.itemToItemViewModel
import com.zalridor.androidapp.model.viewModel.recycleItem.SearchItemViewModel
import com.zalridor.androidapp.util.Shop
import prefs.PreferenceStore
import java.util.Calendar

/**
 * Base of the interactors: holds the preferences and turns stored items and catalogue search results into the
 * view models the screens show.
 */
open class BaseInteractor(protected val sharedPreferenceHelper: PreferenceStore) {

    fun getItemViewModelFrom(item: Item): ItemViewModel = itemToItemViewModel(item)

    fun List<Item>.toViewModels(): List<ItemViewModel> = map { itemToItemViewModel(it) }

    /**
     * A catalogue search result as a list row. The price is attached only when [currency] (the result's own
     * currency) is known and both bounds are present.
     */
    fun toSearchItem(item: SearchQuery.Item, currency: Currency?): SearchItemViewModel {
        val min = item.min
        val max = item.max
        return SearchItemViewModel(Shop.AliExpress, item.id.orEmpty()).apply {
            name = item.namerus.orEmpty()
            nameEng = item.nameeng
            image = item.imageurl.orEmpty()
            price = if (currency != null && min != null && max != null)
                PriceViewModel(Calendar.getInstance().timeInMillis, min, max, currency) else null
            orders = item.tradecount?.toLong()
            reviewsCount = item.reviewsCount?.toLong()
            rating = item.rating?.toFloat()
            sellerId = item.adminseq?.toLongOrNull()
            storeNum = item.storenum?.toLongOrNull()
            realSale = item.realsale
            isAdult = item.isAdult == true
        }
    }

    fun toSearchItemViewModel(item: SearchQuery.Item, currency: Currency?): SearchItemViewModel =
        toSearchItem(item, currency)
}
