package adapter

import android.annotation.SuppressLint
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.item2.ViewIds.SUGGESTION_AUTOCOMPLETE
import com.zalridor.androidapp.model.viewModel.recycleItem.SearchSuggestion
import com.zalridor.androidapp.view.search.adapter.suggestions.categorySelector.SuggestionsCategoryViewGroup
import listitem.ListItemType

internal class AutocompleteViewHolder (
    private val view: View
) : RecyclerView.ViewHolder(view) {

    private var listener: AutocompleteListener? = null
    @SuppressLint("SetTextI18n")
    fun bind(item: AutocompleteModel) {
        view.findViewById<SuggestionsCategoryViewGroup>(SUGGESTION_AUTOCOMPLETE).showAutocompletes(item.terms)
        // The delegate is replaced on every bind. The listener is read when an autocomplete is
        // selected, so it may be set after bind.
        view.findViewById<SuggestionsCategoryViewGroup>(SUGGESTION_AUTOCOMPLETE).delegate = object: SuggestionsCategoryViewGroup.Delegate {
            override fun onAutocompleteSelected(autocomplete: String) {
                getListener()?.onAutocomplete(autocomplete)
            }
        }
    }

    fun getListener(): AutocompleteListener? = listener

    fun setListener(listener: AutocompleteListener?) {
        this.listener = listener
    }

    internal interface AutocompleteListener {
        fun onAutocomplete(autocomplete: String)
    }

    /**
     * Row model whose type is always Autocomplete. terms stays null until assigned.
     */
    internal class AutocompleteModel: SearchSuggestion {
        var terms: List<String>? = null

        override val viewModelType: ListItemType
            get() = ListItemType.Autocomplete

    }
}
