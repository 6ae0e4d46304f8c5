/*
 * Supplies an app.currency.sync FavoritesUpdater through CoreModule.provideManager, fed by five
 * providers: PreferenceStore, AnalyticsTracker, CommonRepository, FavoritesSyncManager and
 * FcmRepository. The constructor or create stores them. get() resolves all five in that order and
 * passes them to proxyProvideManager, which delegates to the module and rejects a null result with
 * a NullPointerException. provideManager constructs a new FavoritesUpdater each time, so each
 * get() returns a fresh updater even when the providers return shared inputs.
 */
package app.di2;

import javax.inject.Provider;
import dagger.internal.Preconditions;

import analytics.AnalyticsTracker;
import app.currency.sync.FavoritesUpdater;
import app.item4.CommonRepository;
import app.item4.FavoritesSyncManager;
import app.item4.FcmRepository;
import prefs.PreferenceStore;

public final class ManagerFactory implements Provider<FavoritesUpdater> {
  private final CoreModule module;

  private final Provider<PreferenceStore> configProvider;

  /**
   * storeProvider supplies the AnalyticsTracker, which the module receives as the parameter
   * settings.
   */
  private final Provider<AnalyticsTracker> storeProvider;

  private final Provider<CommonRepository> userProvider;

  private final Provider<FavoritesSyncManager> sessionProvider;

  /**
   * settingsProvider supplies the FcmRepository, the fifth argument.
   */
  private final Provider<FcmRepository> settingsProvider;

  public ManagerFactory(CoreModule module, Provider<PreferenceStore> configProvider,
      Provider<AnalyticsTracker> storeProvider, Provider<CommonRepository> userProvider,
      Provider<FavoritesSyncManager> sessionProvider, Provider<FcmRepository> settingsProvider) {
    this.module = module;
    this.configProvider = configProvider;
    this.storeProvider = storeProvider;
    this.userProvider = userProvider;
    this.sessionProvider = sessionProvider;
    this.settingsProvider = settingsProvider;
  }

  public static ManagerFactory create(CoreModule module,
      Provider<PreferenceStore> configProvider, Provider<AnalyticsTracker> storeProvider,
      Provider<CommonRepository> userProvider, Provider<FavoritesSyncManager> sessionProvider,
      Provider<FcmRepository> settingsProvider) {
    return new ManagerFactory(module, configProvider, storeProvider, userProvider, sessionProvider, settingsProvider);
  }

  public static FavoritesUpdater proxyProvideManager(CoreModule instance,
      PreferenceStore prefs, AnalyticsTracker settings, CommonRepository client,
      FavoritesSyncManager session, FcmRepository _fcm) {
    return Preconditions.checkNotNullFromProvides(instance.provideManager(prefs, settings, client, session, _fcm));
  }

  @Override
  public FavoritesUpdater get() {
    return proxyProvideManager(module, configProvider.get(), storeProvider.get(), userProvider.get(), sessionProvider.get(), settingsProvider.get());
  }
}
