package app.di2;

import com.apollographql.apollo.ApolloClient;

import javax.inject.Provider;
import dagger.internal.Preconditions;

import app.api.SearchApi;
import app.api.SearchRepository;

/**
 * Supplies the app.api SearchRepository from AppModule.newTokenStore, built from an ApolloClient and a
 * SearchApi.
 */
public final class ConfigRepositoryFactory implements Provider<SearchRepository> {
  private final AppModule module;

  private final Provider<ApolloClient> httpProvider;

  private final Provider<SearchApi> storeProvider;

  public ConfigRepositoryFactory(AppModule module, Provider<ApolloClient> httpProvider,
      Provider<SearchApi> storeProvider) {
    this.module = module;
    this.httpProvider = httpProvider;
    this.storeProvider = storeProvider;
  }

  public static ConfigRepositoryFactory create(AppModule module,
      Provider<ApolloClient> httpProvider, Provider<SearchApi> storeProvider) {
    return new ConfigRepositoryFactory(module, httpProvider, storeProvider);
  }

  public static SearchRepository proxyProvideConfigRepository(AppModule instance,
      ApolloClient http, SearchApi store) {
    return Preconditions.checkNotNullFromProvides(instance.newTokenStore(http, store));
  }

  @Override
  public SearchRepository get() {
    // The ApolloClient is resolved before the SearchApi. The argument order must stay as newTokenStore
    // declares it.
    return proxyProvideConfigRepository(module, httpProvider.get(), storeProvider.get());
  }
}
