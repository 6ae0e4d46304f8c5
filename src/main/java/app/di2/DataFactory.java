package app.di2;

import analytics.AnalyticsTracker;
import app.api.ZalridorRepository;
import app.item4.CommonRepository;
import app.migration.ItemRepository;
import prefs.PreferenceStore;

/**
 * Each get() builds a new CommonRepository. Consumers therefore get separate repositories unless
 * the provider they receive caches.
 */
public final class DataFactory implements cf.a_2<CommonRepository> {
  private final DataModule module;

  private final cf.a_2<ItemRepository> converterProvider;

  private final cf.a_2<ZalridorRepository> configProvider;

  private final cf.a_2<PreferenceStore> optionsProvider;

  private final cf.a_2<AnalyticsTracker> clientProvider;

  public DataFactory(
      DataModule module,
      cf.a_2<ItemRepository> converterProvider,
      cf.a_2<ZalridorRepository> configProvider,
      cf.a_2<PreferenceStore> optionsProvider,
      cf.a_2<AnalyticsTracker> clientProvider) {
    this.module = module;
    this.converterProvider = converterProvider;
    this.configProvider = configProvider;
    this.optionsProvider = optionsProvider;
    this.clientProvider = clientProvider;
  }

  @Override
  public CommonRepository get() {
    return provideData(module, converterProvider.get(), configProvider.get(), optionsProvider.get(), clientProvider.get());
  }

  public static DataFactory create(
      DataModule module,
      cf.a_2<ItemRepository> converterProvider,
      cf.a_2<ZalridorRepository> configProvider,
      cf.a_2<PreferenceStore> optionsProvider,
      cf.a_2<AnalyticsTracker> clientProvider) {
    return new DataFactory(module, converterProvider, configProvider, optionsProvider, clientProvider);
  }

  /**
   * Order is converter, config, options, tracker. RequestFactory puts config first instead.
   */
  public static CommonRepository provideData(
      DataModule instance,
      ItemRepository converter,
      ZalridorRepository config,
      PreferenceStore options,
      AnalyticsTracker client) {
    return pd.b_2.d(
        instance.newData(converter, config, options, client));
  }
}
