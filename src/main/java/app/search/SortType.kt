/*
 * Sort orders for search results, each carrying a fixed integer code.
 */
package app.search

enum class SortType(private val value: Int) {
    Default(0),
    Popular(1),
    LowestPrice(2),
    LargestDiscount(3),
    HighestPrice(4),
    Rating(5);

    fun getValue(): Int {
        return value
    }
}
