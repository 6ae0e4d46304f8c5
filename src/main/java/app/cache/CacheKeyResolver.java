/*
 * Maps a response field to a cache key in two ways, from operation variables or from resolved
 * argument values; subclasses supply both. getRootKey gives the single QUERY_ROOT key.
 */
package app.cache;

import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.cache.normalized.CacheKey;

import org.jetbrains.annotations.NotNull;

import java.util.Map;

public abstract class CacheKeyResolver {
    private static final CacheKey rootKey = CacheKey.from("QUERY_ROOT");

    static {
        new CacheKeyResolver() {
            @Override
            public CacheKey resolveFieldCacheKey(ResponseField resolveContext,
                    Operation.Variables variables) {
                return CacheKey.NO_KEY;
            }

            @Override
            public CacheKey resolveFieldCacheKeyWithVariables(ResponseField resolveContext,
                    Map<String, Object> resolvedArgumentValues) {
                return CacheKey.NO_KEY;
            }
        };
    }

    @NotNull
    public static CacheKey getRootKey(@NotNull Operation query) {
        // The query argument is ignored, so every operation shares this one root key.
        return rootKey;
    }

    public abstract CacheKey resolveFieldCacheKey(ResponseField resolveContext,
            Operation.Variables variables);

    public abstract CacheKey resolveFieldCacheKeyWithVariables(
            ResponseField resolveContext, Map<String, Object> variables);
}
