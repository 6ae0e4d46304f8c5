/*
 * Keeps records by key in insertion order. merge stores a record under a new key and returns no
 * changes, or merges it into the stored record and returns that record's changed field keys.
 */
package app.cache;

import org.jetbrains.annotations.NotNull;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class RecordSet {
    private final Map<String, Record> records = new LinkedHashMap<>();

    public Collection<Record> getRecords() {
        // A live view of the map, so it reflects later merges.
        return records.values();
    }

    @NotNull
    public Set<String> merge(@NotNull Record record) {
        Record oldRecord = records.get(record.getKey());
        if (oldRecord == null) {
            // The record itself is stored, not a copy, so later changes to it show in the set.
            records.put(record.getKey(), record);
            return Collections.emptySet();
        } else {
            return oldRecord.mergeWith(record);
        }
    }
}
