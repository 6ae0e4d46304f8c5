/*
 * Callback that rows invoke with the suggestion model that was tapped.
 */
package adapter

import com.zalridor.androidapp.model.viewModel.recycleItem.SearchSuggestion

internal interface OnSuggestionClickListener {
    fun onSuggestionClick(model: SearchSuggestion)
}
