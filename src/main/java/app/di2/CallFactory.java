package app.di2;

import analytics.AnalyticsTracker;
import app.api.AliExpressItemLoader;
import app.api.ZalridorRepository;
import app.api.SearchRepository;
import app.item4.AliexpressItemRepository;
import app.migration.ItemRepository;

/**
 * Produces an AliexpressItemRepository. tokenStoreProvider yields the app.api SearchRepository
 * from AppModule.newTokenStore, and authProvider the AliExpressItemLoader.
 */
public final class CallFactory implements cf.a_2<AliexpressItemRepository> {
  private final AppModule module;

  private final cf.a_2<ItemRepository> converterProvider;

  private final cf.a_2<ZalridorRepository> configProvider;

  private final cf.a_2<AnalyticsTracker> clientProvider;

  private final cf.a_2<AliExpressItemLoader> authProvider;

  private final cf.a_2<SearchRepository> tokenStoreProvider;

  public CallFactory(
      AppModule module,
      cf.a_2<ItemRepository> converterProvider,
      cf.a_2<ZalridorRepository> configProvider,
      cf.a_2<AnalyticsTracker> clientProvider,
      cf.a_2<AliExpressItemLoader> authProvider,
      cf.a_2<SearchRepository> tokenStoreProvider) {
    this.module = module;
    this.converterProvider = converterProvider;
    this.configProvider = configProvider;
    this.clientProvider = clientProvider;
    this.authProvider = authProvider;
    this.tokenStoreProvider = tokenStoreProvider;
  }

  /**
   * All five providers are resolved on every call, and a new repository is built each time.
   */
  @Override
  public AliexpressItemRepository get() {
    return provideCall(module, converterProvider.get(), configProvider.get(), clientProvider.get(), authProvider.get(), tokenStoreProvider.get());
  }

  public static CallFactory create(
      AppModule module,
      cf.a_2<ItemRepository> converterProvider,
      cf.a_2<ZalridorRepository> configProvider,
      cf.a_2<AnalyticsTracker> clientProvider,
      cf.a_2<AliExpressItemLoader> authProvider,
      cf.a_2<SearchRepository> tokenStoreProvider) {
    return new CallFactory(module, converterProvider, configProvider, clientProvider, authProvider, tokenStoreProvider);
  }

  /**
   * Order follows AppModule.newCall, with the tracker before the item loader.
   */
  public static AliexpressItemRepository provideCall(
      AppModule instance,
      ItemRepository converter,
      ZalridorRepository config,
      AnalyticsTracker client,
      AliExpressItemLoader auth,
      SearchRepository tokenStore) {
    return pd.b_2.d(
        instance.newCall(converter, config, client, auth, tokenStore));
  }
}
