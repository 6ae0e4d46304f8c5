/*
 * A RecyclerView adapter for the search suggestion list, which mixes category and product
 * suggestions, autocomplete entries, history rows, a history header, a loader and dividers. Each
 * item's viewModelType picks both the layout created in onCreateViewHolder and the cast used in
 * onBindViewHolder. Clicks from the holders are forwarded to a single SuggestionListener. Removing
 * one history row or clearing history tells the listener first and then also edits the adapter's
 * own items list and notifies the RecyclerView.
 */
package com.zalridor.androidapp.view.custom.searchView

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import adapter.AutocompleteViewHolder
import adapter.CategoryViewHolder
import adapter.ClearHistoryViewHolder
import adapter.HeaderViewHolder
import adapter.LoadingViewHolder
import adapter.OnSuggestionClickListener
import adapter.ProductViewHolder
import adapter.SuggestionViewHolder
import androidx.recyclerview.widget.RecyclerView
import com.zalridor.androidapp.R
import listitem.ListItemType
import com.zalridor.androidapp.model.viewModel.recycleItem.SearchHistoryHeaderViewModel
import com.zalridor.androidapp.model.viewModel.recycleItem.SearchHistoryViewModel
import com.zalridor.androidapp.model.viewModel.recycleItem.SearchLoaderViewModel
import com.zalridor.androidapp.model.viewModel.recycleItem.SearchSuggestion
import com.zalridor.androidapp.model.viewModel.recycleItem.SearchSuggestionItemViewModel
import com.zalridor.androidapp.model.viewModel.recycleItem.SearchSuggestionViewModel

class SuggestionsAdapter(context: Context?, private val listener: SuggestionListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * This list is public and mutable. Code that assigns or edits it from outside must notify the
     * adapter itself, because only the remove and clear handlers below do so.
     */
    var items = mutableListOf<SearchSuggestion>()

    override fun getItemCount(): Int = items.size

    /**
     * The value must equal a ListItemType ordinal, because both methods below index
     * ListItemType.values() with it. A value outside that range throws.
     */
    override fun getItemViewType(position: Int): Int = items[position].viewModelType.value

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        val type = ListItemType.values()[getItemViewType(position)]

        when (type) {

            ListItemType.SuggestionText -> {
                val categoryHolder = holder as CategoryViewHolder
                // Listeners are set again on every bind, so a recycled holder calls back for the
                // item now bound to it and not for an earlier one.
                categoryHolder.setOnSuggestionClickListener(object : OnSuggestionClickListener {
                    override fun onSuggestionClick(model: SearchSuggestion) {
                        listener.onSuggestionSelected(model)
                    }
                })
                categoryHolder.bind(item as SearchSuggestionViewModel)
            }

            ListItemType.SuggestionItem -> {
                val productHolder = holder as ProductViewHolder
                productHolder.setOnSuggestionClickListener(object : OnSuggestionClickListener {
                    override fun onSuggestionClick(model: SearchSuggestion) {
                        listener.onSuggestionSelected(model)
                    }
                })
                productHolder.bind(item as SearchSuggestionItemViewModel)
            }

            ListItemType.Autocomplete -> {
                val autocompleteHolder = holder as AutocompleteViewHolder
                autocompleteHolder.setOnAutocompleteListener(object : AutocompleteViewHolder.OnAutocompleteListener {
                    override fun onAutocompleteClick(autocomplete: String) {
                        listener.onAutocompleteSelected(autocomplete)
                    }
                })
                autocompleteHolder.bind(item as AutocompleteViewHolder.AutocompleteModel)
            }

            ListItemType.HistoryItem -> {
                val historyHolder = holder as SuggestionViewHolder
                historyHolder.setOnSuggestionClickListener(object : OnSuggestionClickListener {
                    override fun onSuggestionClick(model: SearchSuggestion) {
                        listener.onSuggestionSelected(model)
                    }
                })
                historyHolder.setOnRemoveListener(object : SuggestionViewHolder.OnRemoveListener {
                    override fun onRemove(text: String) {
                        // The position is read when remove is clicked rather than captured at
                        // bind, because earlier removals shift the rows. NO_POSITION means the
                        // holder is no longer tied to a row, so the click is ignored.
                        val currentPosition = historyHolder.adapterPosition
                        if (currentPosition == RecyclerView.NO_POSITION) return
                        listener.onHistoryItemRemoved(text)
                        // The row leaves the local list only after the listener has been told, so
                        // the caller does not need to resupply the items.
                        items.removeAt(currentPosition)
                        notifyItemRemoved(currentPosition)
                        notifyDataSetChanged()
                    }
                })
                historyHolder.bind(item as SearchHistoryViewModel)
            }

            ListItemType.HistoryHeader -> {
                val clearHolder = holder as ClearHistoryViewHolder
                clearHolder.setOnClearListener(object : ClearHistoryViewHolder.OnClearListener {
                    override fun onClear() {
                        listener.onHistoryCleared()
                        // The size is read before clearing so the range covers every row that was
                        // shown. clear drops all items, not only history rows: a header plus 4
                        // history items removes rows 0 to 4.
                        val size = items.size
                        items.clear()
                        notifyItemRangeRemoved(0, size)
                        notifyDataSetChanged()
                    }
                })
                clearHolder.bind(item as SearchHistoryHeaderViewModel)
            }

            // Divider rows reach the empty else branch and are not bound, so they keep whatever
            // their layout shows.
            ListItemType.Loader -> (holder as LoadingViewHolder).bind(item as SearchLoaderViewModel)

            else -> {
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any ListItemType not named below gets the category suggestion holder and layout.
        val type = ListItemType.values()[viewType]

        return when (type) {
            ListItemType.SuggestionText -> CategoryViewHolder(inflater.inflate(R.layout.search_suggestion, parent, false))

            ListItemType.SuggestionItem -> ProductViewHolder(inflater.inflate(R.layout.search_suggestion_item, parent, false))

            ListItemType.Autocomplete -> AutocompleteViewHolder(inflater.inflate(R.layout.search_suggestions_categories, parent, false))

            ListItemType.HistoryItem -> SuggestionViewHolder(inflater.inflate(R.layout.search_history, parent, false))

            ListItemType.HistoryHeader -> ClearHistoryViewHolder(inflater.inflate(R.layout.search_history_header, parent, false))

            ListItemType.Loader -> LoadingViewHolder(inflater.inflate(R.layout.search_suggestion_loader, parent, false))

            ListItemType.Divider -> HeaderViewHolder(inflater.inflate(R.layout.search_suggestion_divider, parent, false))

            else -> CategoryViewHolder(inflater.inflate(R.layout.search_suggestion, parent, false))
        }
    }

    /**
     * These are callbacks to the owner. onHistoryItemRemoved and onHistoryCleared fire before the
     * adapter changes its own list.
     */
    interface SuggestionListener {
        fun onHistoryItemRemoved(suggestion: String)
        fun onAutocompleteSelected(suggestion: String)
        fun onSuggestionSelected(suggestion: SearchSuggestion)
        fun onHistoryCleared()
    }
}
