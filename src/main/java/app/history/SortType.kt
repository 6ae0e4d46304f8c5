/*
 * Sort orders for favourites, each with a fixed integer code.
 */
package app.history

enum class SortType(val code: Int) {
    RecentChange(0),
    RecentAdded(1),
    CheaperFirst(2),
    ByDiscount(3),
    UnseenFirst(4)
}
