/*
 * Builds the session-related objects: the user session, the favorites sync manager and the
 * AuthManager that combines them. RequestFactory, SessionFactory and BundleFactory call these
 * methods to supply their values.
 */
package app.di2;

import app.api.ZalridorRepository;
import app.item4.FavoritesSyncManager;
import app.migration.ItemRepository;
import prefs.PreferenceStore;
import session.AuthManager;
import session.UserSession;

public
class ClientModule {

    // Factory Methods

    public FavoritesSyncManager buildRequest(
            ZalridorRepository config,
            ItemRepository converter,
            PreferenceStore options,
            UserSession session
    ) {
        return new FavoritesSyncManager(config, converter, options, session);
    }

    FavoritesSyncManager newRequest(
            ZalridorRepository config,
            ItemRepository converter,
            PreferenceStore options,
            UserSession session
    ) {
        return buildRequest(config, converter, options, session);
    }

    /**
     * The session is built from the preference store alone.
     */
    UserSession newSession(PreferenceStore options) {
        return new UserSession(options);
    }

    AuthManager newBundle(
            FavoritesSyncManager accessManager,
            UserSession session,
            PreferenceStore options
    ) {
        return new AuthManager(accessManager, session, options);
    }
}
