/*
 * A cache record holds a key, an insertion-ordered map of field values and the id of the mutation
 * that last wrote it. mergeWith copies another record's fields in, returns "key.field" names for
 * the changed ones and takes that record's mutation id. Builders copy the map they start from, but
 * build hands the builder's map to the record as is.
 */
package app.cache;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import com.apollographql.apollo.api.internal.Utils;
import com.apollographql.apollo.cache.normalized.internal.RecordWeigher;

/**
 * Represents an entry in the cache
 * <p>
 * A {@link Record} has a key and a map of fields associated with it.
 */
public final class Record {
    private final String key;
    private final Map<String, Object> fields;
    /**
     * While this is -1, adjustSize leaves it unchanged.
     */
    private int version = -1;

    /**
     * volatile so that a mutation id replaced by mergeWith is seen by readers on other threads.
     */
    private volatile UUID mutationId;

    Record(@NotNull String key, @NotNull Map<String, Object> fields, @Nullable UUID mutationId) {
        this.key = key;
        this.fields = fields;
        this.mutationId = mutationId;
    }

    @NotNull
    public static Record.Builder builder(@NotNull String key) {
        // Starts from an empty ordered map and no mutation id, and rejects a null key.
        return new Record.Builder(Utils.checkNotNull(key, "key == null"), new LinkedHashMap<String, Object>(), null);
    }

    @Override
    public Record clone() {
        // The clone gets its own field map through the builder, but the field values themselves
        // are shared.
        return toBuilder().build();
    }

    public Object getField(String fieldName) {
        return fields.get(fieldName);
    }

    public boolean hasField(String fieldName) {
        return fields.containsKey(fieldName);
    }

    @NotNull
    public String getKey() {
        return key;
    }

    @NotNull
    public Set<String> mergeWith(@NotNull Record record) {
        Set<String> changedKeys = new HashSet<>();
        for (Map.Entry<String, Object> stringObjectEntry : record.fields.entrySet()) {
            // existingValue is the incoming record's value; oldValue is this record's current one.
            Object existingValue = stringObjectEntry.getValue();
            boolean valueExists = fields.containsKey(stringObjectEntry.getKey());
            Object oldValue = fields.get(stringObjectEntry.getKey());
            // A field counts as changed when it is new, goes from null to non-null, or differs by
            // equals, which covers non-null to null. Null to null and equal values are skipped.
            // Example: this record K has {a=1} and the incoming one has {a=1, b=null}; the only
            // change is "K.b", because b was absent.
            if (!valueExists || (oldValue == null && existingValue != null) || (oldValue != null && !oldValue.equals(existingValue))) {
                fields.put(stringObjectEntry.getKey(), existingValue);
                changedKeys.add(getKey() + "." + stringObjectEntry.getKey());
                adjustSize(existingValue, oldValue);
            }
        }

        // The mutation id is taken from the incoming record even when no field changed, and even
        // when that id is null.
        this.mutationId = record.mutationId;

        return changedKeys;
    }

    public UUID getMutationId() {
        return mutationId;
    }

    @NotNull
    public Builder toBuilder() {
        // The builder copies the map, so edits made through it do not touch this record.
        return new Builder(getKey(), fields, mutationId);
    }

    @NotNull
    @Override
    public String toString() {
        return "Record{"
                + "key='" + key + '\''
                + ", fields=" + fields
                + '}';
    }

    /**
     * synchronized so that concurrent mergeWith calls do not lose updates to version.
     */
    private synchronized void adjustSize(@Nullable Object newValue, @Nullable Object oldValue) {
        if (version != -1) {
            version += RecordWeigher.byteChange(newValue, oldValue);
        }
    }

    public static class Builder {
        private final String key;
        private final Map<String, Object> fields;

        private UUID mutationId;

        public Builder(@NotNull String key,
                @NotNull Map<String, Object> initialFields, @Nullable UUID mutationId) {
            this.key = key;
            // A copy is taken here, but build passes this map on without copying, so fields added
            // after build also appear in the built record.
            this.fields = new LinkedHashMap<>(initialFields);
            this.mutationId = mutationId;
        }

        @NotNull
        public Builder addField(@NotNull String fieldName, @Nullable Object value) {
            fields.put(Utils.checkNotNull(fieldName, "key == null"), value);
            return this;
        }

        @NotNull
        public Record build() {
            return new Record(key, fields, mutationId);
        }

        @NotNull
        public String getKey() {
            return key;
        }

        @NotNull
        public Builder setMutationId(UUID mutationId) {
            this.mutationId = mutationId;
            return this;
        }
    }
}
