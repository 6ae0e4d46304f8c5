package app.cache;

import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.api.internal.ResponseFieldMapper;
import com.apollographql.apollo.cache.CacheHeaders;
import com.apollographql.apollo.cache.normalized.internal.ResponseNormalizer;
import com.apollographql.apollo.cache.normalized.internal.Transaction;
import com.apollographql.apollo.cache.normalized.internal.WriteableStore;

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
    CacheStore EMPTY = new NoOpCacheStore();

    @NotNull
    ResponseNormalizer<Record> getAllRecords();

    /**
     * Methods returning StoreOperation do no work until execute() is called, and each operation
     * may be executed only once.
     */
    @NotNull
    StoreOperation<Set<String>> getMutationFieldKeys(@NotNull UUID mutationId);

    @NotNull
    StoreOperation<Boolean> hasMutation(UUID mutationId);

    @NotNull <D extends Operation.Data, T, V extends Operation.Variables> StoreOperation<Response<T>> readQuery(
            @NotNull Operation<D, T, V> query, @NotNull ResponseFieldMapper<D> operationData,
            @NotNull ResponseNormalizer<Record> rootRecords, @NotNull CacheHeaders cacheHeaders);

    /**
     * Get the root fields
     */
    ResponseNormalizer<Map<String, Object>> getRootFields();

    @NotNull <D extends Operation.Data, T, V extends Operation.Variables> StoreOperation<Boolean> hasField(
            @NotNull Operation<D, T, V> operation, D operationData, UUID mutationId);

    /**
     * Evict field from cache
     *
     * @param keys Set of keys to delete
     */
    void evict(@NotNull Set<String> keys);

    /**
     * Perform an operation on the store
     */
    <R> R performOperation(@NotNull Transaction<WriteableStore, R> body);

    /**
     * Listener told which record keys changed after a store update.
     */
    interface ChangeListener {
        void onKeysChanged(@NotNull Set<String> changedRecordKeys);
    }
}
