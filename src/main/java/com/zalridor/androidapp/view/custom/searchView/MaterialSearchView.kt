/*
 * Builds the search field in code: a bar holding a back button and a single-line EditText, with a
 * RecyclerView of suggestions below it that starts hidden. The searchOpen flag gates the list:
 * setSuggestions shows it only while the search is open, and closeSearch hides it, drops the
 * keyboard and focus, and reports once per opening. Text edits, keyboard submits and the adapter's
 * row callbacks all go to one optional SearchListener, and every call on it is null-safe, so
 * events before setListener are dropped. The list is shown only in setSuggestions and hidden only
 * in hideSuggestions, so onSuggestionsShown and onSuggestionsHidden fire only on real visibility
 * changes.
 */
package com.zalridor.androidapp.view.custom.searchView

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalridor.androidapp.R
import com.zalridor.androidapp.model.viewModel.recycleItem.SearchSuggestion

/**
 * The search field: a bar with a back icon and the text field, and under it the suggestion list
 * (SuggestionsAdapter). Typing and submitting, the suggestion rows' actions and opening/closing go to the
 * [SearchListener].
 */
class MaterialSearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * One listener for both hosts; each overrides what it uses. Where the two hosts name one event
     * differently, the view calls the first name and its default body hands on to the second.
     */
    interface SearchListener {
        /**
         * Both query callbacks return false by default, and the view ignores the Boolean either
         * way.
         */
        fun onQueryTextSubmit(query: String): Boolean = false
        fun onQueryTextChange(newText: String): Boolean = false
        fun onSuggestionClicked(model: SearchSuggestion) {}
        fun onQueryTyped(query: String) {}
        fun onSearchTextSet(text: String) {}
        fun onSearchViewShown() = onSearchShown()
        fun onSearchShown() {}
        fun onSearchViewClosed() = onSearchClosed()
        fun onSearchClosed() {}
        /**
         * The adapter's autocomplete chips reach this method; a host that overrides only
         * onAutocompleteClicked still gets the chip's text.
         */
        fun showAutocomplete(autocomplete: String) = onAutocompleteClicked(autocomplete)
        fun onAutocompleteClicked(autocomplete: String) {}
        fun onClearHistoryClicked() {}
        fun onHistoryItemRemoved(query: String) {}
        /**
         * Called right after onClearHistoryClicked, so a host can reload the history rows once
         * they are cleared.
         */
        fun refreshHistory() {}
        fun onSuggestionsShown() {}
        fun onSuggestionsHidden() {}
    }

    private val backButton = ImageView(context)
    private val editText = EditText(context)
    private val suggestionsList = RecyclerView(context)
    private var listener: SearchListener? = null
    /**
     * True between openSearch and the next closeSearch; it decides whether suggestions may show
     * and whether gaining focus reopens the search.
     */
    private var searchOpen = false

    /**
     * Only selecting a suggestion row hides the list first; removing a history entry, picking an
     * autocomplete chip or clearing history leave the list as it is.
     */
    private val adapter = SuggestionsAdapter(context, object : SuggestionsAdapter.SuggestionListener {
        override fun onHistoryItemRemoved(suggestion: String) {
            listener?.onHistoryItemRemoved(suggestion)
        }

        override fun onAutocompleteSelected(suggestion: String) {
            listener?.showAutocomplete(suggestion)
        }

        override fun onSuggestionSelected(suggestion: SearchSuggestion) {
            hideSuggestions()
            listener?.onSuggestionClicked(suggestion)
        }

        override fun onHistoryCleared() {
            listener?.onClearHistoryClicked()
            listener?.refreshHistory()
        }
    })

    init {
        orientation = VERTICAL
        val bar = LinearLayout(context)
        // 48 dp in pixels; for example, at density 2.0 the back button is a 96 by 96 pixel square.
        val size = (48 * resources.displayMetrics.density).toInt()
        backButton.scaleType = ImageView.ScaleType.CENTER
        backButton.setOnClickListener { closeSearch() }
        bar.addView(backButton, LayoutParams(size, size))
        editText.isSingleLine = true
        editText.imeOptions = EditorInfo.IME_ACTION_SEARCH
        editText.setHint(R.string.search)
        editText.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH || event?.keyCode == KeyEvent.KEYCODE_ENTER) {
                // A hardware key arrives as both a down and an up event, so submitting only on
                // ACTION_DOWN, or when no event is given, submits once, while returning true
                // consumes both.
                if (event == null || event.action == KeyEvent.ACTION_DOWN) submitQuery()
                true
            } else false
        }
        // Tapping into the closed field opens the search without forcing the keyboard; openSearch
        // sets searchOpen before its own requestFocus, so that focus change does not call
        // openSearch again.
        editText.setOnFocusChangeListener { _, hasFocus -> if (hasFocus && !searchOpen) openSearch(false) }
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Runs after every edit, including those made by setQuery, so text set by code
                // also reaches onQueryTextChange.
                listener?.onQueryTextChange(s?.toString().orEmpty())
            }
        })
        // Zero width with weight 1 lets the field fill whatever the fixed-size back button leaves.
        bar.addView(editText, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(bar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        suggestionsList.layoutManager = LinearLayoutManager(context)
        suggestionsList.adapter = adapter
        // Starting hidden means the first non-empty setSuggestions while open counts as a show and
        // reports onSuggestionsShown.
        suggestionsList.visibility = View.GONE
        addView(suggestionsList, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setListener(listener: SearchListener) {
        this.listener = listener
    }

    /** Shows these rows under the field while the search is open; an empty list hides them. */
    fun setSuggestions(suggestions: List<SearchSuggestion>) {
        // The adapter gets its own mutable copy, so later changes to the caller's list do not
        // reach it.
        adapter.items = suggestions.toMutableList()
        adapter.notifyDataSetChanged()
        // Rows that arrive while the search is closed are stored but stay hidden; opening does not
        // show them, only a later setSuggestions does.
        if (suggestions.isNotEmpty() && searchOpen) {
            if (suggestionsList.visibility != View.VISIBLE) {
                suggestionsList.visibility = View.VISIBLE
                listener?.onSuggestionsShown()
            }
        } else hideSuggestions()
    }

    fun setQuery(query: CharSequence?, submit: Boolean) {
        editText.setText(query)
        // Puts the cursor at the end of the new text; by now the text watcher has already reported
        // the text through onQueryTextChange.
        editText.setSelection(editText.text.length)
        listener?.onSearchTextSet(editText.text.toString())
        // With submit set, an empty query still submits nothing.
        if (submit) submitQuery()
    }

    fun getText(): String = editText.text.toString()

    fun showSearch() = openSearch(true)

    fun openSearch(showKeyboard: Boolean) {
        visibility = View.VISIBLE
        // Marked open before requesting focus, so the focus listener sees an open search and does
        // not reopen it.
        searchOpen = true
        editText.requestFocus()
        if (showKeyboard) showKeyboard(editText)
        listener?.onSearchViewShown()
    }

    fun closeSearch() {
        // Repeated closes do nothing, so onSearchViewClosed fires once per opening.
        if (!searchOpen) return
        searchOpen = false
        hideSuggestions()
        hideKeyboard()
        editText.clearFocus()
        listener?.onSearchViewClosed()
    }

    fun isSearchOpen(): Boolean = searchOpen

    /**
     * The default view is the text field; if no InputMethodManager is available, the call is
     * skipped.
     */
    fun hideKeyboard(view: View = editText) {
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * When called with this layout itself, the keyboard is requested for the inner EditText
     * instead.
     */
    fun showKeyboard(view: View) {
        view.requestFocus()
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.showSoftInput(if (view === this) editText else view, InputMethodManager.SHOW_IMPLICIT)
    }

    override fun clearFocus() {
        // Focus sits on the inner EditText, so it is cleared there before the layout's own focus.
        editText.clearFocus()
        super.clearFocus()
    }

    fun setCursorDrawable(drawableRes: Int) {
        // setTextCursorDrawable exists only from API 29; older systems keep their default cursor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) editText.setTextCursorDrawable(drawableRes)
    }

    fun setBackIcon(icon: Drawable?) {
        backButton.setImageDrawable(icon)
    }

    override fun setBackgroundColor(color: Int) {
        // Colours only the bar, the first child, and leaves the suggestion list's background
        // unchanged.
        getChildAt(0).setBackgroundColor(color)
    }

    private fun submitQuery() {
        val query = editText.text.toString()
        // An empty field submits nothing, while a query of spaces only still goes through.
        if (query.isEmpty()) return
        hideSuggestions()
        // onQueryTyped always comes before onQueryTextSubmit, and the list is already hidden by
        // then.
        listener?.onQueryTyped(query)
        listener?.onQueryTextSubmit(query)
    }

    private fun hideSuggestions() {
        // Only a visible list is hidden, so onSuggestionsHidden fires once per hide, not once per
        // call.
        if (suggestionsList.visibility == View.VISIBLE) {
            suggestionsList.visibility = View.GONE
            listener?.onSuggestionsHidden()
        }
    }
}
