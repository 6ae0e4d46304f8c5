/*
 * Provider that builds a UserSession from the preference store through ClientModule.newSession.
 * The result is checked for null.
 */
package app.di2;

import javax.inject.Provider;
import dagger.internal.Preconditions;

import prefs.PreferenceStore;
import session.UserSession;

public final class SessionFactory implements Provider<UserSession> {
  private final ClientModule module;

  private final Provider<PreferenceStore> optionsProvider;

  public SessionFactory(ClientModule module, Provider<PreferenceStore> optionsProvider) {
    this.module = module;
    this.optionsProvider = optionsProvider;
  }

  @Override
  public UserSession get() {
    // Resolves the preference store on every call, so unless the caller scopes this provider each
    // get() yields a new session.
    return provideSession(module, optionsProvider.get());
  }

  public static SessionFactory create(
      ClientModule module, Provider<PreferenceStore> optionsProvider) {
    return new SessionFactory(module, optionsProvider);
  }

  public static UserSession provideSession(ClientModule instance, PreferenceStore options) {
    // Throws NullPointerException if newSession returns null.
    return Preconditions.checkNotNullFromProvides(
        instance.newSession(options));
  }
}
