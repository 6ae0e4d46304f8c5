package app.history;

import session.AuthManager;

/**
 * Sets the FavouritesFragment fields the component fills; each call overwrites the field.
 */
public final class FavouritesFragmentInjector {
  public static void setAuthManager(FavouritesFragment instance, AuthManager value) {
    instance.authManager = value;
  }
}
