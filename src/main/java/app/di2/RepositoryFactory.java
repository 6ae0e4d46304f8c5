package app.di2;

import analytics.AnalyticsTracker;
import app.currency.sync.FavoritesUpdater;
import app.history.HistoryInteractor;
import app.item4.CommonRepository;
import app.item4.FavoritesSyncManager;
import prefs.PreferenceStore;
import session.AuthManager;

/**
 * Named after AppModule.newRepository, but it produces a HistoryInteractor. requestProvider yields
 * the FavoritesSyncManager, bundleProvider the AuthManager, and apiProvider the FavoritesUpdater.
 */
public final class RepositoryFactory implements cf.a_2<HistoryInteractor> {
  private final AppModule module;

  private final cf.a_2<CommonRepository> dataProvider;

  private final cf.a_2<FavoritesSyncManager> requestProvider;

  private final cf.a_2<PreferenceStore> optionsProvider;

  private final cf.a_2<AnalyticsTracker> clientProvider;

  private final cf.a_2<AuthManager> bundleProvider;

  private final cf.a_2<FavoritesUpdater> apiProvider;

  public RepositoryFactory(
      AppModule module,
      cf.a_2<CommonRepository> dataProvider,
      cf.a_2<FavoritesSyncManager> requestProvider,
      cf.a_2<PreferenceStore> optionsProvider,
      cf.a_2<AnalyticsTracker> clientProvider,
      cf.a_2<AuthManager> bundleProvider,
      cf.a_2<FavoritesUpdater> apiProvider) {
    this.module = module;
    this.dataProvider = dataProvider;
    this.requestProvider = requestProvider;
    this.optionsProvider = optionsProvider;
    this.clientProvider = clientProvider;
    this.bundleProvider = bundleProvider;
    this.apiProvider = apiProvider;
  }

  /**
   * Resolves the providers in the module method's parameter order. AppModule then reorders
   * tracker, auth manager and options for the constructor.
   */
  @Override
  public HistoryInteractor get() {
    return provideRepository(module, dataProvider.get(), requestProvider.get(), optionsProvider.get(), clientProvider.get(), bundleProvider.get(), apiProvider.get());
  }

  public static RepositoryFactory create(
      AppModule module,
      cf.a_2<CommonRepository> dataProvider,
      cf.a_2<FavoritesSyncManager> requestProvider,
      cf.a_2<PreferenceStore> optionsProvider,
      cf.a_2<AnalyticsTracker> clientProvider,
      cf.a_2<AuthManager> bundleProvider,
      cf.a_2<FavoritesUpdater> apiProvider) {
    return new RepositoryFactory(module, dataProvider, requestProvider, optionsProvider, clientProvider, bundleProvider, apiProvider);
  }

  /**
   * Must match AppModule.newRepository's parameter list, not HistoryInteractor's constructor
   * order.
   */
  public static HistoryInteractor provideRepository(
      AppModule instance,
      CommonRepository dataAccess,
      FavoritesSyncManager accessManager,
      PreferenceStore options,
      AnalyticsTracker client,
      AuthManager authHandler,
      FavoritesUpdater updateSync) {
    return pd.b_2.d(
        instance.newRepository(dataAccess, accessManager, options, client, authHandler, updateSync));
  }
}
