/*
 * Kinds of list rows, each with a fixed integer value from 0 to 9.
 */
package listitem

enum class ListItemType(val value: Int) {
    HistoryHeader(0),
    HistoryItem(1),
    PopularHeader(2),
    PopularItem(3),
    SuggestionHeader(4),
    SuggestionText(5),
    SuggestionItem(6),
    Loader(7),
    Divider(8),
    Autocomplete(9)
}
