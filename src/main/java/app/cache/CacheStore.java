package app.cache;

import org.jetbrains.annotations.NotNull;

import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Defines a cache for runtime cache specifics (caching of query responses based on their cache keys)
 */
public interface CacheStore {

    /**
     * Shared constant implementation, created once when this interface is first initialized.
     */
    CacheStore EMPTY = new b5.b_2();

    @NotNull
    b5.g_2<Record> getAllRecords();

    /**
     * Methods returning StoreOperation do no work until execute() is called, and each operation
     * may be executed only once.
     */
    @NotNull
    StoreOperation<Set<String>> getMutationFieldKeys(@NotNull UUID mutationId);

    @NotNull
    StoreOperation<Boolean> hasMutation(UUID mutationId);

    @NotNull <D extends s4.e_2.a_2, T, V extends s4.e_2.b_2> StoreOperation<s4.h_2<T>> readQuery(
            @NotNull s4.e_2<D, T, V> query, @NotNull u4.j_2<D> operationData,
            @NotNull b5.g_2<Record> rootRecords, @NotNull w4.a_2 cacheHeaders);

    /**
     * Get the root fields
     */
    b5.g_2<Map<String, Object>> getRootFields();

    @NotNull <D extends s4.e_2.a_2, T, V extends s4.e_2.b_2> StoreOperation<Boolean> hasField(
            @NotNull s4.e_2<D, T, V> operation, D operationData, UUID mutationId);

    /**
     * Evict field from cache
     *
     * @param keys Set of keys to delete
     */
    void evict(@NotNull Set<String> keys);

    /**
     * Perform an operation on the store
     */
    <R> R performOperation(@NotNull b5.h_2<b5.i_2, R> body);

    /**
     * Listener told which record keys changed after a store update.
     */
    interface ChangeListener {
        void onKeysChanged(@NotNull Set<String> changedRecordKeys);
    }
}
