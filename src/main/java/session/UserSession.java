/*
 * Holds the current user in memory and persists the access token in the preference store under
 * ACCESS_TOKEN, so the token outlives this object while the user must be set again after creation.
 */
package session;

import com.zalridor.androidapp.model.AuthUser;

import prefs.PrefKey;
import prefs.PreferenceStore;

public class UserSession {
    private AuthUser user;
    private PreferenceStore storage;

    public UserSession(PreferenceStore storage) {
        this.storage = storage;
    }

    private void clearToken() {
        storage.setString(PrefKey.ACCESS_TOKEN, null);
    }

    private String readValue(PrefKey key) {
        return storage.getString(key, null);
    }

    private void writeValue(PrefKey key, String value) {
        storage.setString(key, value);
    }

    public void logout() {
        clearToken();
    }

    /*Getters and setters*/

    public String getToken() {
        return readValue(PrefKey.ACCESS_TOKEN);
    }

    public AuthUser getUser() {
        return user;
    }

    /**
     * Depends only on the user; a stored token without a user still counts as logged out.
     */
    public boolean isLoggedIn() {
        return getUser() != null;
    }

    public void setToken(String token) {
        writeValue(PrefKey.ACCESS_TOKEN, token);
    }

    public void setUser(AuthUser user) {
        this.user = user;
    }
}
