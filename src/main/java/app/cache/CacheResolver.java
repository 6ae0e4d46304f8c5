/*
 * Builds a NormalizedCache from a RecordFactory through the subclass's resolveInternal. When a
 * nested resolver is present, the nested resolver's result is chained onto this one's.
 */
package app.cache;

import com.apollographql.apollo.api.internal.Function;
import com.apollographql.apollo.api.internal.Optional;
import com.apollographql.apollo.cache.normalized.NormalizedCache;

public abstract class CacheResolver<T extends NormalizedCache> {

    private Optional<CacheResolver> nested = Optional.absent();

    public final NormalizedCache resolve(final RecordFactory recordFactory) {
        // When nested.isPresent() holds, this result is merged with the nested resolver's, which resolves
        // recursively with the same factory.
        if (nested.isPresent()) {
            return resolveInternal(recordFactory).chain(
                    (NormalizedCache) nested.map(new Function<CacheResolver, NormalizedCache>() {
                        @Override
                        public NormalizedCache apply(CacheResolver cacheResolver) {
                            return cacheResolver.resolve(recordFactory);
                        }
                    }).get()
            );
        }
        // With no nested resolver the result is the subclass's alone.
        return resolveInternal(recordFactory);
    }

    /**
     * Called once per resolve on this resolver; a nested resolver calls its own.
     */
    public abstract T resolveInternal(RecordFactory recordFactory);
}
