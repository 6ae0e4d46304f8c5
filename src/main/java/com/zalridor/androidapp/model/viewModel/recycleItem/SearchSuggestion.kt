package com.zalridor.androidapp.model.viewModel.recycleItem

import com.zalridor.androidapp.util.Shop
import listitem.ListItemType

/**
 * One row of the search field's suggestion list; the type picks the row's holder in SuggestionsAdapter.
 */
interface SearchSuggestion {
    val viewModelType: ListItemType
}

/** A saved search query. */
class SearchHistoryViewModel(val query: String) : SearchSuggestion {
    override val viewModelType: ListItemType
        get() = ListItemType.HistoryItem
}

/** The "clear all" row above the saved queries. */
class SearchHistoryHeaderViewModel : SearchSuggestion {
    override val viewModelType: ListItemType
        get() = ListItemType.HistoryHeader
}

/** The row shown while suggestions are being fetched. */
class SearchLoaderViewModel : SearchSuggestion {
    override val viewModelType: ListItemType
        get() = ListItemType.Loader
}

/** A suggested query text, searched within its category. */
class SearchSuggestionViewModel(
    val text: String,
    val categoryId: Long,
    val categoryName: String
) : SearchSuggestion {
    override val viewModelType: ListItemType
        get() = ListItemType.SuggestionText
}

/** A suggested product; [discount] is negative for a price below the item's highest. */
class SearchSuggestionItemViewModel(
    val title: String,
    val query: String,
    val itemId: String,
    val shop: Shop,
    val imageUrl: String,
    val price: CharSequence,
    val discount: Double
) : SearchSuggestion {
    override val viewModelType: ListItemType
        get() = ListItemType.SuggestionItem
}
