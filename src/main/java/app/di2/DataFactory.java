/*
 * Provider that builds a CommonRepository through DataModule.newData. It holds the module and
 * providers for the item repository, the config repository, preferences and analytics. get()
 * resolves all four and hands them to the static provideData. provideData rejects a null module
 * result, so a failed construction surfaces at injection time.
 */
package app.di2;

import javax.inject.Provider;
import dagger.internal.Preconditions;

import analytics.AnalyticsTracker;
import app.api.ZalridorRepository;
import app.item4.CommonRepository;
import app.migration.ItemRepository;
import prefs.PreferenceStore;

public final class DataFactory implements Provider<CommonRepository> {
  private final DataModule module;

  private final Provider<ItemRepository> converterProvider;

  private final Provider<ZalridorRepository> configProvider;

  private final Provider<PreferenceStore> optionsProvider;

  private final Provider<AnalyticsTracker> clientProvider;

  public DataFactory(
      DataModule module,
      Provider<ItemRepository> converterProvider,
      Provider<ZalridorRepository> configProvider,
      Provider<PreferenceStore> optionsProvider,
      Provider<AnalyticsTracker> clientProvider) {
    this.module = module;
    this.converterProvider = converterProvider;
    this.configProvider = configProvider;
    this.optionsProvider = optionsProvider;
    this.clientProvider = clientProvider;
  }

  @Override
  public CommonRepository get() {
    // Argument order must match newData's parameters: converter, config, options, client. Every
    // call resolves all four providers again.
    return provideData(module, converterProvider.get(), configProvider.get(), optionsProvider.get(), clientProvider.get());
  }

  public static DataFactory create(
      DataModule module,
      Provider<ItemRepository> converterProvider,
      Provider<ZalridorRepository> configProvider,
      Provider<PreferenceStore> optionsProvider,
      Provider<AnalyticsTracker> clientProvider) {
    return new DataFactory(module, converterProvider, configProvider, optionsProvider, clientProvider);
  }

  public static CommonRepository provideData(
      DataModule instance,
      ItemRepository converter,
      ZalridorRepository config,
      PreferenceStore options,
      AnalyticsTracker client) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(
        instance.newData(converter, config, options, client));
  }
}
