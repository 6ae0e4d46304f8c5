package app.di2;

import app.api.SearchApi;
import app.api.SearchRepository;

/**
 * Supplies the app.api SearchRepository from AppModule.newTokenStore, built from an r4.b_2 and a
 * SearchApi.
 */
public final class ConfigRepositoryFactory implements cf.a_2 {
  private final AppModule module;

  private final cf.a_2<r4.b_2> httpProvider;

  private final cf.a_2<SearchApi> storeProvider;

  public ConfigRepositoryFactory(AppModule module, cf.a_2<r4.b_2> httpProvider,
      cf.a_2<SearchApi> storeProvider) {
    this.module = module;
    this.httpProvider = httpProvider;
    this.storeProvider = storeProvider;
  }

  public static ConfigRepositoryFactory create(AppModule module,
      cf.a_2<r4.b_2> httpProvider, cf.a_2<SearchApi> storeProvider) {
    return new ConfigRepositoryFactory(module, httpProvider, storeProvider);
  }

  public static SearchRepository proxyProvideConfigRepository(AppModule instance,
      r4.b_2 http, SearchApi store) {
    return pd.b_2.d(instance.newTokenStore(http, store));
  }

  @Override
  public SearchRepository get() {
    // The r4.b_2 is resolved before the SearchApi. The argument order must stay as newTokenStore
    // declares it.
    return proxyProvideConfigRepository(module, httpProvider.get(), storeProvider.get());
  }
}
