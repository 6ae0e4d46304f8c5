/*
 * Shows a row of autocomplete terms in a list item and reports a tapped term. bind gives the
 * model's terms to the SuggestionsCategoryViewGroup and sets that group's delegate, which passes
 * each selected term to whatever OnAutocompleteListener is set when the tap happens.
 */
package adapter

import android.annotation.SuppressLint
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zalridor.androidapp.R.id.SUGGESTION_AUTOCOMPLETE
import autocomplete.AutocompleteItem
import com.zalridor.androidapp.view.search.adapter.suggestions.categorySelector.SuggestionsCategoryViewGroup
import listitem.ListItemType

internal class AutocompleteViewHolder (
    private val view: View
) : RecyclerView.ViewHolder(view) {

    private var listener: OnAutocompleteListener? = null
    @SuppressLint("SetTextI18n")
    fun bind(item: AutocompleteModel) {
        // A null terms list is shown as an empty list.
        view.findViewById<SuggestionsCategoryViewGroup>(SUGGESTION_AUTOCOMPLETE).showAutocompletes(item.terms.orEmpty())
        // The delegate reads the listener on each tap, not at bind time, so a listener set after
        // bind still receives the click.
        view.findViewById<SuggestionsCategoryViewGroup>(SUGGESTION_AUTOCOMPLETE).delegate = object: SuggestionsCategoryViewGroup.Delegate {
            override fun onAutocompleteSelected(autocomplete: String) {
                getListener()?.onAutocompleteClick(autocomplete)
            }
        }
    }

    fun getListener(): OnAutocompleteListener? = listener

    fun setOnAutocompleteListener(listener: OnAutocompleteListener?) {
        this.listener = listener
    }

    internal interface OnAutocompleteListener {
        fun onAutocompleteClick(autocomplete: String)
    }

    internal class AutocompleteModel: AutocompleteItem.SearchAutocomplete() {
        var terms: List<String>? = null

        override val viewModelType: ListItemType
            get() = ListItemType.Autocomplete

    }
}
