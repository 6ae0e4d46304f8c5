package com.zalridor.androidapp.model.viewModel

/**
 * Enumerates recycler row kinds, each with a distinct integer value from 0 to 11.
 */
enum class RecyclerItemViewModelType(val value: Int) {
    HistoryItem(0),
    SalesHeader(1),
    SalesItem(2),
    SearchHeader(3),
    SearchItem(4),
    RateThisApp(5),
    SortSpinner(6),
    CategoriesItem(7),
    SpinningProgress(8),
    SearchFooter(9),
    SearchNoResults(10),
    SearchProgressBar(11)
}
