/*
 * Answers every cache call with a fixed, ready StoreOperation, so callers of the store run
 * unchanged while nothing is cached. The normalizers are Apollo's shared NO_OP_NORMALIZER, cast to
 * the types the interface asks for; the unchecked-warning suppression covers those casts.
 */
package app.cache;

import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.api.internal.ResponseFieldMapper;
import com.apollographql.apollo.cache.CacheHeaders;
import com.apollographql.apollo.cache.normalized.internal.NoOpApolloStore;
import com.apollographql.apollo.cache.normalized.internal.ResponseNormalizer;
import com.apollographql.apollo.cache.normalized.internal.Transaction;
import com.apollographql.apollo.cache.normalized.internal.WriteableStore;

import org.jetbrains.annotations.NotNull;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The store behind {@link CacheStore#EMPTY}: it keeps nothing, reads empty responses and changes no
 * key.
 */
@SuppressWarnings("unchecked")
final class NoOpCacheStore implements CacheStore {

    @NotNull
    @Override
    public ResponseNormalizer<Record> getAllRecords() {
        return (ResponseNormalizer<Record>) ResponseNormalizer.NO_OP_NORMALIZER;
    }

    @NotNull
    @Override
    public StoreOperation<Set<String>> getMutationFieldKeys(@NotNull UUID mutationId) {
        // Returns an empty set for every mutation id, so no key ever counts as changed.
        return StoreOperation.fromValue(Collections.<String>emptySet());
    }

    @NotNull
    @Override
    public StoreOperation<Boolean> hasMutation(UUID mutationId) {
        // No mutation id is ever known, because none is stored.
        return StoreOperation.fromValue(Boolean.FALSE);
    }

    @NotNull
    @Override
    public <D extends Operation.Data, T, V extends Operation.Variables> StoreOperation<Response<T>> readQuery(
            @NotNull Operation<D, T, V> query, @NotNull ResponseFieldMapper<D> operationData,
            @NotNull ResponseNormalizer<Record> rootRecords, @NotNull CacheHeaders cacheHeaders) {
        // A response built from the query alone holds no data, so a read always comes back empty
        // rather than failing.
        return StoreOperation.fromValue(Response.<T>builder(query).build());
    }

    @Override
    public ResponseNormalizer<Map<String, Object>> getRootFields() {
        return (ResponseNormalizer<Map<String, Object>>) ResponseNormalizer.NO_OP_NORMALIZER;
    }

    @NotNull
    @Override
    public <D extends Operation.Data, T, V extends Operation.Variables> StoreOperation<Boolean> hasField(
            @NotNull Operation<D, T, V> operation, D operationData, UUID mutationId) {
        // Returns false for every operation, so no field is ever found.
        return StoreOperation.fromValue(Boolean.FALSE);
    }

    /**
     * Nothing is stored, so there is nothing to evict.
     */
    @Override
    public void evict(@NotNull Set<String> keys) {
    }

    @Override
    public <R> R performOperation(@NotNull Transaction<WriteableStore, R> body) {
        // The transaction body runs against a new NoOpApolloStore and its result is returned; that
        // store drops anything the body writes.
        return body.execute(new NoOpApolloStore());
    }
}
