package app.di2;

import app.api.AliExpressItemLoader;
import app.api.ZalridorRepository;
import app.currency.sync.CurrencyRateSync;
import app.migration.ItemRepository;
import analytics.AnalyticsTracker;
import prefs.PreferenceStore;

/**
 * Named after AppModule.newApi, but it produces a CurrencyRateSync. authProvider yields the
 * AliExpressItemLoader, and clientProvider the AnalyticsTracker.
 */
public final class ApiFactory implements cf.a_2<CurrencyRateSync> {
  private final AppModule module;

  private final cf.a_2<ItemRepository> converterProvider;

  private final cf.a_2<ZalridorRepository> configProvider;

  private final cf.a_2<AliExpressItemLoader> authProvider;

  private final cf.a_2<PreferenceStore> optionsProvider;

  private final cf.a_2<AnalyticsTracker> clientProvider;

  public ApiFactory(
      AppModule module,
      cf.a_2<ItemRepository> converterProvider,
      cf.a_2<ZalridorRepository> configProvider,
      cf.a_2<AliExpressItemLoader> authProvider,
      cf.a_2<PreferenceStore> optionsProvider,
      cf.a_2<AnalyticsTracker> clientProvider) {
    this.module = module;
    this.converterProvider = converterProvider;
    this.configProvider = configProvider;
    this.authProvider = authProvider;
    this.optionsProvider = optionsProvider;
    this.clientProvider = clientProvider;
  }

  /**
   * Resolves all five providers and builds a new sync object on each call.
   */
  @Override
  public CurrencyRateSync get() {
    return provideApi(module, converterProvider.get(), configProvider.get(), authProvider.get(), optionsProvider.get(), clientProvider.get());
  }

  public static ApiFactory create(
      AppModule module,
      cf.a_2<ItemRepository> converterProvider,
      cf.a_2<ZalridorRepository> configProvider,
      cf.a_2<AliExpressItemLoader> authProvider,
      cf.a_2<PreferenceStore> optionsProvider,
      cf.a_2<AnalyticsTracker> clientProvider) {
    return new ApiFactory(module, converterProvider, configProvider, authProvider, optionsProvider, clientProvider);
  }

  /**
   * Order follows AppModule.newApi: converter, config, item loader, options, tracker.
   */
  public static CurrencyRateSync provideApi(
      AppModule instance,
      ItemRepository converter,
      ZalridorRepository config,
      AliExpressItemLoader auth,
      PreferenceStore options,
      AnalyticsTracker client) {
    return pd.b_2.d(
        instance.newApi(converter, config, auth, options, client));
  }
}
