/*
 * Provider that builds the home HomeInteractor through AppModule.newStream. Its seven inputs
 * include a CurrencyRateSync, which ApiFactory can supply, so using this provider also builds that
 * dependency chain. get() resolves every provider in newStream's parameter order and delegates to
 * the static provideStream. provideStream rejects a null result. AppModule then maps the values
 * onto HomeInteractor's own constructor order.
 */
package app.di2;

import javax.inject.Provider;
import dagger.internal.Preconditions;

import analytics.AnalyticsTracker;
import app.currency.sync.CurrencyRateSync;
import app.currency.sync.FavoritesUpdater;
import app.item4.CommonRepository;
import app.item4.FavoritesSyncManager;
import home.HomeInteractor;
import prefs.PreferenceStore;
import session.AuthManager;

public final class StreamFactory implements Provider<HomeInteractor> {
  private final AppModule module;

  private final Provider<CommonRepository> dataProvider;

  private final Provider<FavoritesSyncManager> requestProvider;

  private final Provider<PreferenceStore> optionsProvider;

  private final Provider<AnalyticsTracker> clientProvider;

  private final Provider<AuthManager> bundleProvider;

  /**
   * Supplies the FavoritesUpdater, passed to newStream as updateSync.
   */
  private final Provider<FavoritesUpdater> apiProvider;

  /**
   * Supplies the CurrencyRateSync, passed to newStream as apiClient.
   */
  private final Provider<CurrencyRateSync> callProvider;

  public StreamFactory(
      AppModule module,
      Provider<CommonRepository> dataProvider,
      Provider<FavoritesSyncManager> requestProvider,
      Provider<PreferenceStore> optionsProvider,
      Provider<AnalyticsTracker> clientProvider,
      Provider<AuthManager> bundleProvider,
      Provider<FavoritesUpdater> apiProvider,
      Provider<CurrencyRateSync> callProvider) {
    this.module = module;
    this.dataProvider = dataProvider;
    this.requestProvider = requestProvider;
    this.optionsProvider = optionsProvider;
    this.clientProvider = clientProvider;
    this.bundleProvider = bundleProvider;
    this.apiProvider = apiProvider;
    this.callProvider = callProvider;
  }

  @Override
  public HomeInteractor get() {
    // All seven providers are resolved on every call, left to right. A provider that builds a
    // fresh CurrencyRateSync makes one per HomeInteractor.
    return provideStream(module, dataProvider.get(), requestProvider.get(), optionsProvider.get(), clientProvider.get(), bundleProvider.get(), apiProvider.get(), callProvider.get());
  }

  public static StreamFactory create(
      AppModule module,
      Provider<CommonRepository> dataProvider,
      Provider<FavoritesSyncManager> requestProvider,
      Provider<PreferenceStore> optionsProvider,
      Provider<AnalyticsTracker> clientProvider,
      Provider<AuthManager> bundleProvider,
      Provider<FavoritesUpdater> apiProvider,
      Provider<CurrencyRateSync> callProvider) {
    return new StreamFactory(module, dataProvider, requestProvider, optionsProvider, clientProvider, bundleProvider, apiProvider, callProvider);
  }

  public static HomeInteractor provideStream(
      AppModule instance,
      CommonRepository dataAccess,
      FavoritesSyncManager accessManager,
      PreferenceStore options,
      AnalyticsTracker client,
      AuthManager authHandler,
      FavoritesUpdater updateSync,
      CurrencyRateSync apiClient) {
    // Throws NullPointerException if newStream returns null.
    return Preconditions.checkNotNullFromProvides(
        instance.newStream(dataAccess, accessManager, options, client, authHandler, updateSync, apiClient));
  }
}
