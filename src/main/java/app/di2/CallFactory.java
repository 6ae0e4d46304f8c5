/*
 * Provider that builds an AliexpressItemRepository by calling AppModule.newCall. It keeps the
 * module and five dependency providers. get() resolves them and delegates to the static
 * provideCall, which the generated component can also call directly. A null result from the module
 * is turned into an exception.
 */
package app.di2;

import javax.inject.Provider;
import dagger.internal.Preconditions;

import analytics.AnalyticsTracker;
import app.api.AliExpressItemLoader;
import app.api.ZalridorRepository;
import app.api.SearchRepository;
import app.item4.AliexpressItemRepository;
import app.migration.ItemRepository;

public final class CallFactory implements Provider<AliexpressItemRepository> {
  private final AppModule module;

  private final Provider<ItemRepository> converterProvider;

  private final Provider<ZalridorRepository> configProvider;

  private final Provider<AnalyticsTracker> clientProvider;

  private final Provider<AliExpressItemLoader> authProvider;

  /**
   * Supplies the app.api SearchRepository, which reaches newCall as its tokenStore parameter.
   */
  private final Provider<SearchRepository> tokenStoreProvider;

  public CallFactory(
      AppModule module,
      Provider<ItemRepository> converterProvider,
      Provider<ZalridorRepository> configProvider,
      Provider<AnalyticsTracker> clientProvider,
      Provider<AliExpressItemLoader> authProvider,
      Provider<SearchRepository> tokenStoreProvider) {
    this.module = module;
    this.converterProvider = converterProvider;
    this.configProvider = configProvider;
    this.clientProvider = clientProvider;
    this.authProvider = authProvider;
    this.tokenStoreProvider = tokenStoreProvider;
  }

  @Override
  public AliexpressItemRepository get() {
    // Providers are resolved in the field order: converter, config, client, auth, tokenStore. That
    // matches newCall's parameter order, so reordering either side means both must change
    // together.
    return provideCall(module, converterProvider.get(), configProvider.get(), clientProvider.get(), authProvider.get(), tokenStoreProvider.get());
  }

  public static CallFactory create(
      AppModule module,
      Provider<ItemRepository> converterProvider,
      Provider<ZalridorRepository> configProvider,
      Provider<AnalyticsTracker> clientProvider,
      Provider<AliExpressItemLoader> authProvider,
      Provider<SearchRepository> tokenStoreProvider) {
    return new CallFactory(module, converterProvider, configProvider, clientProvider, authProvider, tokenStoreProvider);
  }

  public static AliexpressItemRepository provideCall(
      AppModule instance,
      ItemRepository converter,
      ZalridorRepository config,
      AnalyticsTracker client,
      AliExpressItemLoader auth,
      SearchRepository tokenStore) {
    // checkNotNullFromProvides fails here with NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(
        instance.newCall(converter, config, client, auth, tokenStore));
  }
}
