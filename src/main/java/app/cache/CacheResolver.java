package app.cache;

public abstract class CacheResolver<T extends AliSeller> {

    private u4.g_2<CacheResolver> nested = u4.g_2.a();

    public final AliSeller resolve(final RecordFactory recordFactory) {
        // When nested.f() holds, this result is merged with the nested resolver's, which resolves
        // recursively with the same factory.
        if (nested.f()) {
            return resolveInternal(recordFactory).mergeWith(
                    (AliSeller) nested.g(new u4.d_2<CacheResolver, AliSeller>() {
                        @Override
                        public AliSeller apply(CacheResolver cacheResolver) {
                            return cacheResolver.resolve(recordFactory);
                        }
                    }).e()
            );
        }
        return resolveInternal(recordFactory);
    }

    public abstract T resolveInternal(RecordFactory recordFactory);
}
