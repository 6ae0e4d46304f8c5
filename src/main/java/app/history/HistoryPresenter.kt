/*
 * Serves the history view its item lists and carries out favorite removal and deletion, reporting
 * results to the ItemActionListener view. Both list methods wrap interactor calls in
 * Single.create, so data is read and sorted when the Single is subscribed, not when the method is
 * called. getSortedItems() starts from the interactor's favoriteItems and orders them by SortType
 * with the private comparators. getItems() passes the newest-first history list through.
 */
package app.history

import app.base.BasePresenter
import app.base.ErrorCallback
import com.zalridor.androidapp.model.viewModel.item.ItemViewModel
import io.reactivex.Single
import java.util.Comparator

class HistoryPresenter(private val historyInteractor: HistoryInteractor) : BasePresenter<ItemActionListener>() {

    fun getSortedItems(sortType: SortType): Single<List<ItemViewModel>> {
        return Single.create { emitter ->
            val items = historyInteractor.getItems().toMutableList()
            // Any SortType not listed here leaves the interactor's order unchanged.
            when (sortType) {
                SortType.RecentChange -> items.sortWith(RecentChangeComparator)
                SortType.RecentAdded -> items.sortWith(RecentAddedComparator)
                SortType.ByDiscount -> items.sortWith(ByDiscountComparator)
                SortType.UnseenFirst -> {
                    // After sorting by last price date, items are split into those whose current
                    // price differs from the maximum USD price last seen, and all the rest. filter
                    // keeps order, so each group stays date-sorted and newPrice goes first. An
                    // item with a price but no priceLastSeen compares its price to null and lands
                    // in newPrice.
                    items.sortWith(UnseenFirstComparator)
                    val newPrice = items.filter { it.getPrice() != null && it.getPrice() != it.priceLastSeen?.getMaxPriceInUsd(it.shop) }
                    // This is the exact negation of the filter above, so each item falls into one
                    // group when the list is refilled.
                    val sameOrNoPrice = items.filter { !(it.getPrice() != null && it.getPrice() != it.priceLastSeen?.getMaxPriceInUsd(it.shop)) }
                    items.clear()
                    items.addAll(newPrice)
                    items.addAll(sameOrNoPrice)
                }
                SortType.CheaperFirst -> items.sortWith(CheaperFirstComparator)
                else -> {

                }
            }

            emitter.onSuccess(items)
        }
    }

    fun getItems(): Single<List<ItemViewModel>> =
            Single.create {
                it.onSuccess(historyInteractor.getSortedItems())
            }

    fun removeFromFavorites(item: ItemViewModel) {
        // On failure, the base onError runs before the view shows an error. On success, the view
        // gets the shop and id that were unfavoured.
        subscribe(historyInteractor.removeFromFavorites(item), object : ErrorCallback() {
            override fun onError(throwable: Throwable) {
                super.onError(throwable)
                view.showError()
            }

            override fun onSuccess() {
                view.onItemUnfavoured(item.shop, item.id)
            }
        })
    }

    /**
     * The local delete and onItemDeleted run only after the favorite removal succeeds. On failure
     * the item stays and an error is shown.
     */
    fun deleteItem(item: ItemViewModel) {
        subscribe(historyInteractor.removeFromFavorites(item), object : ErrorCallback() {
            override fun onError(throwable: Throwable) {
                super.onError(throwable)
                view.showError()
            }

            override fun onSuccess() {
                historyInteractor.deleteItem(item.shop, item.id)
                view.onItemDeleted(item.shop, item.id)
            }
        })
    }

    fun syncFavorites() {
        historyInteractor.syncFavorites()
    }

    /**
     * Items by lastPrice date, newest first, and those without lastPrice last.
     */
    private object RecentChangeComparator : Comparator<ItemViewModel> {
        /**
         * The operands are swapped for descending order: dates 100 and 200 give 200.compareTo(100)
         * = 1, so the 200 item sorts first.
         */
        override fun compare(item1: ItemViewModel, item2: ItemViewModel): kotlin.Int =
                if (item1.getLastPrice() == null) (if (item2.getLastPrice() == null) 0 else 1) else if (item2.getLastPrice() == null) -1 else item2.getLastPrice()!!.date.toDouble().compareTo(item1.getLastPrice()!!.date.toDouble())
    }

    /**
     * Items by priceFav date, newest first, and those without priceFav last.
     */
    private object RecentAddedComparator : Comparator<ItemViewModel> {
        override fun compare(item1: ItemViewModel, item2: ItemViewModel): kotlin.Int {
            // The elvis returns settle the null cases before any date is read: both missing gives
            // 0, only item1 missing gives 1, and only item2 missing gives -1.
            val priceFav1 = item1.priceFav ?: return if (item2.priceFav == null) 0 else 1
            val priceFav2 = item2.priceFav ?: return -1
            val date2 = priceFav2.date
            val date1 = priceFav1.date

            return if (date2 < date1) -1 else if (date2 == date1) 0 else 1
        }
    }

    /**
     * Sorts ascending by getPriceChangeDouble(), so the smallest value comes first.
     */
    private object ByDiscountComparator : Comparator<ItemViewModel> {
        override fun compare(item1: ItemViewModel, item2: ItemViewModel): kotlin.Int {
            return item1.getPriceChangeDouble().compareTo(item2.getPriceChangeDouble())
        }
    }

    /**
     * Same ordering as RecentChangeComparator; getSortedItems() then regroups its result by price
     * change.
     */
    private object UnseenFirstComparator : Comparator<ItemViewModel> {
        override fun compare(item1: ItemViewModel, item2: ItemViewModel): kotlin.Int =
                if (item1.getLastPrice() == null) (if (item2.getLastPrice() == null) 0 else 1) else if (item2.getLastPrice() == null) -1 else item2.getLastPrice()!!.date.toDouble().compareTo(item1.getLastPrice()!!.date.toDouble())
    }

    /**
     * Items by lowest USD price, cheapest first, and those without lastPrice last.
     */
    private object CheaperFirstComparator : Comparator<ItemViewModel> {
        /**
         * Each side uses the minimum USD price for its own shop, so items from different shops
         * compare in one currency.
         */
        override fun compare(item1: ItemViewModel, item2: ItemViewModel): kotlin.Int =
                if (item1.getLastPrice() == null) (if (item2.getLastPrice() == null) 0 else 1) else if (item2.getLastPrice() == null) -1 else item1.getLastPrice()!!.getMinPriceInUsd(item1.shop).compareTo(item2.getLastPrice()!!.getMinPriceInUsd(item2.shop))
    }
}
