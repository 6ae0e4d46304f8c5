package app.di2;

import app.item4.FavoritesSyncManager;
import prefs.PreferenceStore;
import session.AuthManager;
import session.UserSession;

/**
 * Named after ClientModule.newBundle, but it produces an AuthManager.
 */
public final class BundleFactory implements cf.a_2<AuthManager> {
  private final ClientModule module;

  private final cf.a_2<FavoritesSyncManager> requestProvider;

  private final cf.a_2<UserSession> sessionProvider;

  private final cf.a_2<PreferenceStore> optionsProvider;

  public BundleFactory(
      ClientModule module,
      cf.a_2<FavoritesSyncManager> requestProvider,
      cf.a_2<UserSession> sessionProvider,
      cf.a_2<PreferenceStore> optionsProvider) {
    this.module = module;
    this.requestProvider = requestProvider;
    this.sessionProvider = sessionProvider;
    this.optionsProvider = optionsProvider;
  }

  /**
   * Resolves sync manager, session and options on every call. Whether two AuthManagers share a
   * UserSession depends on the session provider passed in.
   */
  @Override
  public AuthManager get() {
    return provideBundle(module, requestProvider.get(), sessionProvider.get(), optionsProvider.get());
  }

  public static BundleFactory create(
      ClientModule module,
      cf.a_2<FavoritesSyncManager> requestProvider,
      cf.a_2<UserSession> sessionProvider,
      cf.a_2<PreferenceStore> optionsProvider) {
    return new BundleFactory(module, requestProvider, sessionProvider, optionsProvider);
  }

  /**
   * Argument order must match ClientModule.newBundle: sync manager, session, options.
   */
  public static AuthManager provideBundle(
      ClientModule instance,
      FavoritesSyncManager accessManager,
      UserSession session,
      PreferenceStore options) {
    return pd.b_2.d(
        instance.newBundle(accessManager, session, options));
  }
}
