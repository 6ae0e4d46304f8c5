/*
 * Provider that builds an AuthManager through ClientModule.newBundle. It stores the module plus
 * providers for the favorites sync manager, the user session and the preference store. get()
 * resolves each provider in order and passes the values to the static provideBundle, which rejects
 * a null result.
 */
package app.di2;

import javax.inject.Provider;
import dagger.internal.Preconditions;

import app.item4.FavoritesSyncManager;
import prefs.PreferenceStore;
import session.AuthManager;
import session.UserSession;

public final class BundleFactory implements Provider<AuthManager> {
  private final ClientModule module;

  private final Provider<FavoritesSyncManager> requestProvider;

  private final Provider<UserSession> sessionProvider;

  private final Provider<PreferenceStore> optionsProvider;

  public BundleFactory(
      ClientModule module,
      Provider<FavoritesSyncManager> requestProvider,
      Provider<UserSession> sessionProvider,
      Provider<PreferenceStore> optionsProvider) {
    this.module = module;
    this.requestProvider = requestProvider;
    this.sessionProvider = sessionProvider;
    this.optionsProvider = optionsProvider;
  }

  @Override
  public AuthManager get() {
    // Resolves the three providers left to right on each call, so the AuthManager gets whatever
    // instances those providers return at that moment.
    return provideBundle(module, requestProvider.get(), sessionProvider.get(), optionsProvider.get());
  }

  public static BundleFactory create(
      ClientModule module,
      Provider<FavoritesSyncManager> requestProvider,
      Provider<UserSession> sessionProvider,
      Provider<PreferenceStore> optionsProvider) {
    return new BundleFactory(module, requestProvider, sessionProvider, optionsProvider);
  }

  public static AuthManager provideBundle(
      ClientModule instance,
      FavoritesSyncManager accessManager,
      UserSession session,
      PreferenceStore options) {
    // Throws NullPointerException if newBundle returns null.
    return Preconditions.checkNotNullFromProvides(
        instance.newBundle(accessManager, session, options));
  }
}
