/*
 * Inflates a layout into this linear layout and fills its category container with one clickable
 * view per autocomplete string. Clicks go to the optional delegate, which receives the string only
 * when it is non-null. Each call to showAutocompletes clears the container first, so only the
 * latest list is shown.
 */
package com.zalridor.androidapp.view.search.adapter.suggestions.categorySelector

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.zalridor.androidapp.R
import app.suggest.category.SuggestionCategoryView
import com.zalridor.androidapp.R.id as ViewIds

class SuggestionsCategoryViewGroup(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    lateinit var view: View
    var delegate: Delegate? = null

    init {
        inflateView()
    }

    private fun inflateView() {
        // The layout is inflated without a parent and then added as a child here; init runs this,
        // so view is set before any showAutocompletes call.
        view = View.inflate(context, R.layout.sugg_category_view_group, null).apply {
            addView(this)
        }
    }

    fun showAutocompletes(autocompletes: List<String>) {
        val moduleContainer = view.findViewById<LinearLayout>(ViewIds.categoryContainer)
        moduleContainer.removeAllViews()

        autocompletes.forEach {
            SuggestionCategoryView(context, it).also { categoryView ->
                categoryView.delegate = object : SuggestionCategoryView.OnCategoryClickListener {
                    override fun onCategoryClick(autocomplete: String?) {
                        // A null autocomplete returns early, so the delegate never receives null;
                        // with no delegate set, the click is dropped.
                        delegate?.onAutocompleteSelected(autocomplete ?: return)
                    }
                }
                view.findViewById<LinearLayout>(ViewIds.categoryContainer)
                    .addView(categoryView)
            }
        }
    }

    interface Delegate {
        fun onAutocompleteSelected(autocomplete: String)
    }
}
