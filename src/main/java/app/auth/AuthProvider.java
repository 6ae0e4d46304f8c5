/*
 * A sign-in source that takes activity results and reports credentials or a provider error to one
 * handler.
 */
package app.auth;

import session.Credentials;

public interface AuthProvider extends ActivityResultListener {

    interface LoginResultHandler {

        void onAuthSuccess(Credentials credentials);

        void onProviderError(LoginProvider loginProvider);
    }

    void setCallback(LoginResultHandler callback);
}
