package autocomplete

import adapter.AutocompleteViewHolder
import app.utils.AppUtils
import com.zalridor.androidapp.data.source.remote.model.search.SuggestResult
import com.zalridor.androidapp.model.viewModel.recycleItem.SearchSuggestion
import com.zalridor.androidapp.model.viewModel.recycleItem.SearchSuggestionItemViewModel
import com.zalridor.androidapp.model.viewModel.recycleItem.SearchSuggestionViewModel
import com.zalridor.androidapp.util.Shop
import java.util.Locale

/**
 * Rows made from the suggestion server's answer. [SearchAutocomplete] is the row of completed terms, shown as
 * chips (adapter.AutocompleteViewHolder.AutocompleteModel).
 */
sealed class AutocompleteItem : SearchSuggestion {
    abstract class SearchAutocomplete : AutocompleteItem()
}

/**
 * The "suggest" answer as suggestion rows: first the completed terms, then each term in the category of its
 * first item, followed by its items.
 */
fun List<SuggestResult>.toSuggestions(): List<SearchSuggestion> {
    val rows = mutableListOf<SearchSuggestion>()
    val terms = map { it.suggest.input }.distinct()
    if (terms.isNotEmpty()) rows.add(AutocompleteViewHolder.AutocompleteModel().also { it.terms = terms })
    val russian = AppUtils.isRussianOrUkrainian()
    forEach { result ->
        result.items.firstOrNull()?.let {
            rows.add(SearchSuggestionViewModel(result.suggest.input, it.category_id, it.categoryName))
        }
        result.items.forEach {
            val price = if (it.max > it.min) String.format(Locale.US, "%.2f – %.2f %s", it.min, it.max, it.curr)
            else String.format(Locale.US, "%.2f %s", it.min, it.curr)
            rows.add(SearchSuggestionItemViewModel(if (russian) it.namerus else it.nameeng, result.suggest.input,
                it.id.toString(), Shop.AliExpress, it.imageurl, price, -it.realsale))
        }
    }
    return rows
}
