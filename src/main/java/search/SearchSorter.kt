/*
 * Reorders search results on the client for the chosen sort type using stable sorts, except
 * Default, which returns the same list unchanged.
 */
package search

import app.search.SortType
import com.zalridor.androidapp.model.viewModel.recycleItem.SearchItemViewModel
import com.zalridor.androidapp.util.Shop

fun List<SearchItemViewModel>.sorted(sort: SortType): List<SearchItemViewModel> = when(sort) {
    SortType.Default -> this
    SortType.Popular -> sortedWith { o1, o2 -> compareValues(o2.orders, o1.orders) }
    // compareValues ranks null below any value, so this ascending sort puts unpriced items first,
    // while the reversed operands in the other cases put null values last.
    SortType.LowestPrice -> sortedWith { o1, o2 -> compareValues(o1.price?.getMinPriceInUsd(Shop.AliExpress), o2.price?.getMinPriceInUsd(Shop.AliExpress)) }
    SortType.HighestPrice -> sortedWith { o1, o2 -> compareValues(o2.price?.getMaxPriceInUsd(Shop.AliExpress), o1.price?.getMaxPriceInUsd(Shop.AliExpress)) }
    SortType.LargestDiscount -> sortedWith { o1, o2 -> compareValues(o2.realSale, o1.realSale) }
    SortType.Rating -> sortedWith { o1, o2 -> compareValues(o2.rating, o1.rating) }
}
