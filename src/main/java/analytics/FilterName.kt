/*
 * Filter identifiers whose toString returns each constant's own label.
 */
package analytics

enum class FilterName(private val label: String) {

    SEARCH_FILTER("SearchFragment_Filter"),
    SALES_FILTER("SalesFragment_Filter");

    override fun toString(): String {
        return label
    }

}
