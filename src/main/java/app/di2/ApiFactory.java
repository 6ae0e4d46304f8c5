/*
 * Dagger-style provider that builds a CurrencyRateSync by asking AppModule.newApi for it. The
 * instance holds the module and five dependency providers. get() resolves each provider and hands
 * the values to the static provideApi. provideApi rejects a null result from the module. The
 * static create and provideApi can also be called directly by generated component code without
 * going through an instance.
 */
package app.di2;

import javax.inject.Provider;
import dagger.internal.Preconditions;

import app.api.AliExpressItemLoader;
import app.api.ZalridorRepository;
import app.currency.sync.CurrencyRateSync;
import app.migration.ItemRepository;
import analytics.AnalyticsTracker;
import prefs.PreferenceStore;

public final class ApiFactory implements Provider<CurrencyRateSync> {
  private final AppModule module;

  private final Provider<ItemRepository> converterProvider;

  private final Provider<ZalridorRepository> configProvider;

  private final Provider<AliExpressItemLoader> authProvider;

  private final Provider<PreferenceStore> optionsProvider;

  private final Provider<AnalyticsTracker> clientProvider;

  public ApiFactory(
      AppModule module,
      Provider<ItemRepository> converterProvider,
      Provider<ZalridorRepository> configProvider,
      Provider<AliExpressItemLoader> authProvider,
      Provider<PreferenceStore> optionsProvider,
      Provider<AnalyticsTracker> clientProvider) {
    this.module = module;
    this.converterProvider = converterProvider;
    this.configProvider = configProvider;
    this.authProvider = authProvider;
    this.optionsProvider = optionsProvider;
    this.clientProvider = clientProvider;
  }

  @Override
  public CurrencyRateSync get() {
    // Each call pulls one value from every provider, left to right, and builds a new object
    // through the module. Whether those values are shared between calls depends on the providers
    // passed in.
    return provideApi(module, converterProvider.get(), configProvider.get(), authProvider.get(), optionsProvider.get(), clientProvider.get());
  }

  public static ApiFactory create(
      AppModule module,
      Provider<ItemRepository> converterProvider,
      Provider<ZalridorRepository> configProvider,
      Provider<AliExpressItemLoader> authProvider,
      Provider<PreferenceStore> optionsProvider,
      Provider<AnalyticsTracker> clientProvider) {
    return new ApiFactory(module, converterProvider, configProvider, authProvider, optionsProvider, clientProvider);
  }

  public static CurrencyRateSync provideApi(
      AppModule instance,
      ItemRepository converter,
      ZalridorRepository config,
      AliExpressItemLoader auth,
      PreferenceStore options,
      AnalyticsTracker client) {
    // checkNotNullFromProvides throws a NullPointerException if newApi returns null, so a module
    // that yields null fails here rather than later at use.
    return Preconditions.checkNotNullFromProvides(
        instance.newApi(converter, config, auth, options, client));
  }
}
