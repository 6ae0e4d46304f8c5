package app.di2;

import app.api.ZalridorRepository;
import app.api.TorlaVoScraper;
import app.item4.ItemLoader;
import app.migration.ItemRepository;
import analytics.AnalyticsTracker;
import prefs.PreferenceStore;

/**
 * Produces the app.item4 ItemLoader, not the clipboard one from CallRegistryFactory.
 * settingsProvider yields the TorlaVoScraper, such as one from ConfigFactory.
 */
public final class SyncTaskFactory implements cf.a_2<ItemLoader> {
  private final AppModule module;

  private final cf.a_2<ItemRepository> converterProvider;

  private final cf.a_2<ZalridorRepository> configProvider;

  private final cf.a_2<PreferenceStore> optionsProvider;

  private final cf.a_2<AnalyticsTracker> clientProvider;

  private final cf.a_2<TorlaVoScraper> settingsProvider;

  public SyncTaskFactory(
      AppModule module,
      cf.a_2<ItemRepository> converterProvider,
      cf.a_2<ZalridorRepository> configProvider,
      cf.a_2<PreferenceStore> optionsProvider,
      cf.a_2<AnalyticsTracker> clientProvider,
      cf.a_2<TorlaVoScraper> settingsProvider) {
    this.module = module;
    this.converterProvider = converterProvider;
    this.configProvider = configProvider;
    this.optionsProvider = optionsProvider;
    this.clientProvider = clientProvider;
    this.settingsProvider = settingsProvider;
  }

  /**
   * Resolves five providers per call, with the scraper last, matching AppModule.newSyncTask.
   */
  @Override
  public ItemLoader get() {
    return provideSyncTask(module, converterProvider.get(), configProvider.get(), optionsProvider.get(), clientProvider.get(), settingsProvider.get());
  }

  public static SyncTaskFactory create(
      AppModule module,
      cf.a_2<ItemRepository> converterProvider,
      cf.a_2<ZalridorRepository> configProvider,
      cf.a_2<PreferenceStore> optionsProvider,
      cf.a_2<AnalyticsTracker> clientProvider,
      cf.a_2<TorlaVoScraper> settingsProvider) {
    return new SyncTaskFactory(module, converterProvider, configProvider, optionsProvider, clientProvider, settingsProvider);
  }

  public static ItemLoader provideSyncTask(
      AppModule instance,
      ItemRepository converter,
      ZalridorRepository config,
      PreferenceStore options,
      AnalyticsTracker client,
      TorlaVoScraper settings) {
    return pd.b_2.d(
        instance.newSyncTask(converter, config, options, client, settings));
  }
}
