/*
 * Keeps the repository, the in-memory session and the preference store in step across login and
 * logout, and restores the saved user into the session on construction.
 */
package session;

import com.zalridor.androidapp.model.AuthUser;

import app.item4.FavoritesSyncManager;
import prefs.PreferenceStore;

public class AuthManager {
    private FavoritesSyncManager repository;
    private UserSession session;
    private PreferenceStore storage;

    public AuthManager(FavoritesSyncManager repository, UserSession session, PreferenceStore storage) {
        this.repository = repository;
        this.session = session;
        this.storage = storage;
        // Without this, isLoggedIn stays false until the next login even when a user was saved
        // earlier.
        session.setUser(repository.getUser());
    }

    /*Getters and setters*/

    public String getToken() {
        return session.getToken();
    }

    public AuthUser getUser() {
        return session.getUser();
    }

    public boolean isLoggedIn() {
        return session.isLoggedIn();
    }

    public void logout() {
        repository.clearLocalItems();
        session.logout();
        // isLoggedIn checks only the user, so this line, not session.logout, is what ends the
        // logged-in state.
        session.setUser(null);
    }

    public void login(AuthUser user, String token) {
        storage.setNotifications(true);
        session.setToken(token);
        session.setUser(user);
        repository.clearLocalItems();
        repository.saveUser(session.getUser());
    }
}
