/*
 * Provider that builds the app.item4 ItemLoader through AppModule.newSyncTask. It needs the item
 * and config repositories, preferences, analytics and the TorlaVoScraper. get() resolves each
 * provider and passes the values to the static provideSyncTask, which rejects a null result.
 * DispatcherFactory consumes this loader through its syncTaskProvider.
 */
package app.di2;

import javax.inject.Provider;
import dagger.internal.Preconditions;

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
public final class SyncTaskFactory implements Provider<ItemLoader> {
  private final AppModule module;

  private final Provider<ItemRepository> converterProvider;

  private final Provider<ZalridorRepository> configProvider;

  private final Provider<PreferenceStore> optionsProvider;

  private final Provider<AnalyticsTracker> clientProvider;

  private final Provider<TorlaVoScraper> settingsProvider;

  public SyncTaskFactory(
      AppModule module,
      Provider<ItemRepository> converterProvider,
      Provider<ZalridorRepository> configProvider,
      Provider<PreferenceStore> optionsProvider,
      Provider<AnalyticsTracker> clientProvider,
      Provider<TorlaVoScraper> settingsProvider) {
    this.module = module;
    this.converterProvider = converterProvider;
    this.configProvider = configProvider;
    this.optionsProvider = optionsProvider;
    this.clientProvider = clientProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public ItemLoader get() {
    // Resolves converter, config, options, client and settings, in that order. The order matches
    // newSyncTask's parameters, which keep the scraper last.
    return provideSyncTask(module, converterProvider.get(), configProvider.get(), optionsProvider.get(), clientProvider.get(), settingsProvider.get());
  }

  public static SyncTaskFactory create(
      AppModule module,
      Provider<ItemRepository> converterProvider,
      Provider<ZalridorRepository> configProvider,
      Provider<PreferenceStore> optionsProvider,
      Provider<AnalyticsTracker> clientProvider,
      Provider<TorlaVoScraper> settingsProvider) {
    return new SyncTaskFactory(module, converterProvider, configProvider, optionsProvider, clientProvider, settingsProvider);
  }

  public static ItemLoader provideSyncTask(
      AppModule instance,
      ItemRepository converter,
      ZalridorRepository config,
      PreferenceStore options,
      AnalyticsTracker client,
      TorlaVoScraper settings) {
    // Throws NullPointerException if newSyncTask returns null.
    return Preconditions.checkNotNullFromProvides(
        instance.newSyncTask(converter, config, options, client, settings));
  }
}
