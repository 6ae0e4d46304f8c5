/*
 * Sort choices keyed by integer code; fromCode throws NoSuchElementException for an unknown code.
 */
package app.ui.category

enum class SortOption(val code: Int) {
    Popular(0),
    LowestPrice(1),
    LargestDiscount(2),
    HighestPrice(3),
    SellerRating(4);

    companion object SortOptionLookup {
        fun fromCode(code: Int): SortOption = values().first { it.code == code }
    }
}
