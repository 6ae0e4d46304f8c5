package app.di2;

import analytics.AnalyticsTracker;
import app.currency.sync.FavoritesUpdater;
import app.item4.CommonRepository;
import app.item4.FavoritesSyncManager;
import app.item4.FcmRepository;
import prefs.PreferenceStore;

/**
 * Supplies a FavoritesUpdater through CoreModule.provideManager, which constructs a new updater on
 * every call.
 */
public final class ManagerFactory implements cf.a_2 {
  private final CoreModule module;

  private final cf.a_2<PreferenceStore> configProvider;

  private final cf.a_2<AnalyticsTracker> storeProvider;

  private final cf.a_2<CommonRepository> userProvider;

  private final cf.a_2<FavoritesSyncManager> sessionProvider;

  /**
   * Despite its name, settingsProvider supplies the FcmRepository. sessionProvider supplies the
   * FavoritesSyncManager.
   */
  private final cf.a_2<FcmRepository> settingsProvider;

  public ManagerFactory(CoreModule module, cf.a_2<PreferenceStore> configProvider,
      cf.a_2<AnalyticsTracker> storeProvider, cf.a_2<CommonRepository> userProvider,
      cf.a_2<FavoritesSyncManager> sessionProvider, cf.a_2<FcmRepository> settingsProvider) {
    this.module = module;
    this.configProvider = configProvider;
    this.storeProvider = storeProvider;
    this.userProvider = userProvider;
    this.sessionProvider = sessionProvider;
    this.settingsProvider = settingsProvider;
  }

  public static ManagerFactory create(CoreModule module,
      cf.a_2<PreferenceStore> configProvider, cf.a_2<AnalyticsTracker> storeProvider,
      cf.a_2<CommonRepository> userProvider, cf.a_2<FavoritesSyncManager> sessionProvider,
      cf.a_2<FcmRepository> settingsProvider) {
    return new ManagerFactory(module, configProvider, storeProvider, userProvider, sessionProvider, settingsProvider);
  }

  public static FavoritesUpdater proxyProvideManager(CoreModule instance,
      PreferenceStore prefs, AnalyticsTracker settings, CommonRepository client,
      FavoritesSyncManager session, FcmRepository _fcm) {
    return pd.b_2.d(instance.provideManager(prefs, settings, client, session, _fcm));
  }

  @Override
  public FavoritesUpdater get() {
    // All five providers are resolved on each get(), left to right: PreferenceStore,
    // AnalyticsTracker, CommonRepository, FavoritesSyncManager, then FcmRepository.
    return proxyProvideManager(module, configProvider.get(), storeProvider.get(), userProvider.get(), sessionProvider.get(), settingsProvider.get());
  }
}
