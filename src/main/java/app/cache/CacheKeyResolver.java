package app.cache;

import org.jetbrains.annotations.NotNull;

import java.util.Map;

public abstract class CacheKeyResolver {
    /**
     * Every query shares this one root key.
     */
    private static final CacheKey rootKey = CacheKey.of("QUERY_ROOT");

    static {
        new CacheKeyResolver() {
            @Override
            public CacheKey resolveFieldCacheKey(s4.i_2 resolveContext,
                    s4.e_2.b_2 variables) {
                return CacheKey.NO_KEY;
            }

            @Override
            public CacheKey resolveFieldCacheKeyWithVariables(s4.i_2 resolveContext,
                    Map<String, Object> resolvedArgumentValues) {
                return CacheKey.NO_KEY;
            }
        };
    }

    @NotNull
    public static CacheKey getRootKey(@NotNull s4.e_2 query) {
        return rootKey;
    }

    public abstract CacheKey resolveFieldCacheKey(s4.i_2 resolveContext,
            s4.e_2.b_2 variables);

    public abstract CacheKey resolveFieldCacheKeyWithVariables(
            s4.i_2 resolveContext, Map<String, Object> variables);
}
