package app.di2;

import analytics.AnalyticsTracker;
import app.currency.sync.CurrencyRateSync;
import app.currency.sync.FavoritesUpdater;
import app.item4.CommonRepository;
import app.item4.FavoritesSyncManager;
import home.HomeInteractor;
import prefs.PreferenceStore;
import session.AuthManager;

/**
 * Produces home.HomeInteractor, not the home2 one. apiProvider yields the FavoritesUpdater, and
 * callProvider the CurrencyRateSync, for example from ApiFactory.
 */
public final class StreamFactory implements cf.a_2<HomeInteractor> {
  private final AppModule module;

  private final cf.a_2<CommonRepository> dataProvider;

  private final cf.a_2<FavoritesSyncManager> requestProvider;

  private final cf.a_2<PreferenceStore> optionsProvider;

  private final cf.a_2<AnalyticsTracker> clientProvider;

  private final cf.a_2<AuthManager> bundleProvider;

  private final cf.a_2<FavoritesUpdater> apiProvider;

  private final cf.a_2<CurrencyRateSync> callProvider;

  public StreamFactory(
      AppModule module,
      cf.a_2<CommonRepository> dataProvider,
      cf.a_2<FavoritesSyncManager> requestProvider,
      cf.a_2<PreferenceStore> optionsProvider,
      cf.a_2<AnalyticsTracker> clientProvider,
      cf.a_2<AuthManager> bundleProvider,
      cf.a_2<FavoritesUpdater> apiProvider,
      cf.a_2<CurrencyRateSync> callProvider) {
    this.module = module;
    this.dataProvider = dataProvider;
    this.requestProvider = requestProvider;
    this.optionsProvider = optionsProvider;
    this.clientProvider = clientProvider;
    this.bundleProvider = bundleProvider;
    this.apiProvider = apiProvider;
    this.callProvider = callProvider;
  }

  /**
   * Resolving callProvider builds the whole CurrencyRateSync chain on each call unless that
   * provider caches.
   */
  @Override
  public HomeInteractor get() {
    return provideStream(module, dataProvider.get(), requestProvider.get(), optionsProvider.get(), clientProvider.get(), bundleProvider.get(), apiProvider.get(), callProvider.get());
  }

  public static StreamFactory create(
      AppModule module,
      cf.a_2<CommonRepository> dataProvider,
      cf.a_2<FavoritesSyncManager> requestProvider,
      cf.a_2<PreferenceStore> optionsProvider,
      cf.a_2<AnalyticsTracker> clientProvider,
      cf.a_2<AuthManager> bundleProvider,
      cf.a_2<FavoritesUpdater> apiProvider,
      cf.a_2<CurrencyRateSync> callProvider) {
    return new StreamFactory(module, dataProvider, requestProvider, optionsProvider, clientProvider, bundleProvider, apiProvider, callProvider);
  }

  /**
   * Order follows AppModule.newStream. Seven same-position arguments make a silent swap easy only
   * between identical types, of which there are none here.
   */
  public static HomeInteractor provideStream(
      AppModule instance,
      CommonRepository dataAccess,
      FavoritesSyncManager accessManager,
      PreferenceStore options,
      AnalyticsTracker client,
      AuthManager authHandler,
      FavoritesUpdater updateSync,
      CurrencyRateSync apiClient) {
    return pd.b_2.d(
        instance.newStream(dataAccess, accessManager, options, client, authHandler, updateSync, apiClient));
  }
}
