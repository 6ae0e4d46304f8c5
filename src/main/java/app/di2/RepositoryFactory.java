/*
 * Provider that builds a HistoryInteractor through AppModule.newRepository. It holds six
 * dependency providers: the common repository, the favorites sync manager, preferences, analytics,
 * the AuthManager and a FavoritesUpdater. get() resolves them in order and hands them to the
 * static provideRepository, which adds a null check. newRepository passes them on in a different
 * constructor order.
 */
package app.di2;

import javax.inject.Provider;
import dagger.internal.Preconditions;

import analytics.AnalyticsTracker;
import app.currency.sync.FavoritesUpdater;
import app.history.HistoryInteractor;
import app.item4.CommonRepository;
import app.item4.FavoritesSyncManager;
import prefs.PreferenceStore;
import session.AuthManager;

public final class RepositoryFactory implements Provider<HistoryInteractor> {
  private final AppModule module;

  private final Provider<CommonRepository> dataProvider;

  private final Provider<FavoritesSyncManager> requestProvider;

  private final Provider<PreferenceStore> optionsProvider;

  private final Provider<AnalyticsTracker> clientProvider;

  private final Provider<AuthManager> bundleProvider;

  /**
   * Supplies the FavoritesUpdater, which reaches newRepository as updateSync.
   */
  private final Provider<FavoritesUpdater> apiProvider;

  public RepositoryFactory(
      AppModule module,
      Provider<CommonRepository> dataProvider,
      Provider<FavoritesSyncManager> requestProvider,
      Provider<PreferenceStore> optionsProvider,
      Provider<AnalyticsTracker> clientProvider,
      Provider<AuthManager> bundleProvider,
      Provider<FavoritesUpdater> apiProvider) {
    this.module = module;
    this.dataProvider = dataProvider;
    this.requestProvider = requestProvider;
    this.optionsProvider = optionsProvider;
    this.clientProvider = clientProvider;
    this.bundleProvider = bundleProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public HistoryInteractor get() {
    // The argument order here follows newRepository's parameters, not HistoryInteractor's
    // constructor. AppModule does that reordering, so a change there does not need a change here.
    return provideRepository(module, dataProvider.get(), requestProvider.get(), optionsProvider.get(), clientProvider.get(), bundleProvider.get(), apiProvider.get());
  }

  public static RepositoryFactory create(
      AppModule module,
      Provider<CommonRepository> dataProvider,
      Provider<FavoritesSyncManager> requestProvider,
      Provider<PreferenceStore> optionsProvider,
      Provider<AnalyticsTracker> clientProvider,
      Provider<AuthManager> bundleProvider,
      Provider<FavoritesUpdater> apiProvider) {
    return new RepositoryFactory(module, dataProvider, requestProvider, optionsProvider, clientProvider, bundleProvider, apiProvider);
  }

  public static HistoryInteractor provideRepository(
      AppModule instance,
      CommonRepository dataAccess,
      FavoritesSyncManager accessManager,
      PreferenceStore options,
      AnalyticsTracker client,
      AuthManager authHandler,
      FavoritesUpdater updateSync) {
    // Throws NullPointerException if newRepository returns null.
    return Preconditions.checkNotNullFromProvides(
        instance.newRepository(dataAccess, accessManager, options, client, authHandler, updateSync));
  }
}
