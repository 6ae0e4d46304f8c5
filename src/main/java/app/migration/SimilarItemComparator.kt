/*
 * Orders ProductEntry by ascending sourceId, the same ordering as IdenticalItemComparator.
 */
package app.migration

import app.item.ProductEntry

class SimilarItemComparator : Comparator<ProductEntry> {
    override fun compare(o1: ProductEntry, o2: ProductEntry): Int {
        return compareValues(o1.sourceId, o2.sourceId)
    }
}
