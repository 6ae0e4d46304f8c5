/*
 * Swapped compareValues operands put larger SyncRecord timestamps before smaller ones.
 */
package app.migration

import app.model.SyncRecord

// newest entries first
class SearchHistoryComparator : Comparator<SyncRecord> {
    override fun compare(o1: SyncRecord, o2: SyncRecord): Int {
        return compareValues(o2.timestamp, o1.timestamp)
    }
}
