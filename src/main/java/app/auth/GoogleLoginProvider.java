/*
 * Runs Google sign-in on an auto-managed GoogleApiClient tied to the given FragmentActivity. It
 * requests the email and an ID token, plus a server auth code when a non-empty string is given.
 * startSignIn launches the sign-in intent with request code 20, and onActivityResult turns the
 * result for that code into Credentials or a provider error. A failure with status code 5 starts
 * sign-in again on a client built without the server auth code, while other failures report
 * GOOGLE. setCallback must come before any result arrives.
 */
package app.auth;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import app.crash.CrashReporter;
import app.log.Log2;
import app.util.AutoManageIds;
import com.zalridor.androidapp.R;
import com.zalridor.androidapp.model.AuthUserBuilder;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

import session.Credentials;

public class GoogleLoginProvider implements AuthProvider, GoogleApiClient.OnConnectionFailedListener {
    /**
     * Replaced in handleSignInResult; startSignIn and release act on whichever client is current.
     */
    private GoogleApiClient googleApiClient;
    private FragmentActivity fragmentActivity;
    private LoginResultHandler callback;

    /**
     * Passes no server auth code, so only the email and ID token are requested.
     */
    public GoogleLoginProvider(FragmentActivity fragmentActivity) {
        this(fragmentActivity, null);
    }

    public GoogleLoginProvider(FragmentActivity fragmentActivity, String serverAuthCode) {
        this.fragmentActivity = fragmentActivity;

        TextUtils.isEmpty(serverAuthCode);

        // enableAutoManage registers the client with the activity under AutoManageIds.clientId()
        // and connects it along with the activity's lifecycle; this object receives any connection
        // failures.
        googleApiClient = new GoogleApiClient.Builder(this.fragmentActivity)
                .enableAutoManage(this.fragmentActivity, AutoManageIds.clientId(), this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, buildSignInOptions(serverAuthCode))
                .build();

    }

    /**
     * Copies the email, display name and photo URL into the user, and the ID token into the
     * Credentials.
     */
    private Credentials buildAuthUser(GoogleSignInAccount account) {
        return new Credentials.Builder(new AuthUserBuilder(LoginProvider.GOOGLE, account.getEmail())
                .setName(account.getDisplayName())
                .setPhotoUri(account.getPhotoUrl())
                .build())
                .setToken(account.getIdToken())
                .build();
    }

    /**
     * Takes the ID token audience from the default_web_client_id string. A null or empty
     * serverAuthCode skips requestServerAuthCode: the rebuild in handleSignInResult passes null
     * and gets only email plus ID token.
     */
    private GoogleSignInOptions buildSignInOptions(String serverAuthCode) {
        String clientId = fragmentActivity.getString(R.string.default_web_client_id);
        GoogleSignInOptions.Builder gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(clientId);
        if (!TextUtils.isEmpty(serverAuthCode)) {
            gso.requestServerAuthCode(serverAuthCode);
        }
        return gso.build();
    }

    /**
     * Logs the code and reports it as a throwable, then reports GOOGLE as failed; the client is
     * left as it is.
     */
    private void handleError(String errorCode) {
        Log2.debug("Error logging in with Google. %s", errorCode);

        CrashReporter.log2("Auth Google Error:" + errorCode);
        CrashReporter.reportThrowable(new Throwable("Auth Google Error:" + errorCode));
        callback.onProviderError(LoginProvider.GOOGLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log2.info("onActivityResult GoogleProvider");
        // Only code 20, the one startSignIn uses, is handled here.
        if (requestCode == 20) {
            Log2.info("requestCode == RC_SIGN_IN");
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result != null) {
                Log2.info("result != null");
                if (result.isSuccess()) {
                    Log2.info("result.isSuccess");
                    callback.onAuthSuccess(buildAuthUser(result.getSignInAccount()));
                } else {
                    Log2.info("result not Success");
                    handleSignInResult(result);
                }
                Log2.info(result.toString());
                Log2.info(result.getStatus().getStatusMessage());
            } else {
                handleError("No result found in intent");
            }
        }
    }

    private void handleSignInResult(GoogleSignInResult result) {
        Status status = result.getStatus();
        if (status.getStatusCode() == 5) {
            // Rebuild the client without a server auth code and start sign-in again
            googleApiClient.stopAutoManage(fragmentActivity);
            googleApiClient.disconnect();
            googleApiClient =
                    new GoogleApiClient.Builder(fragmentActivity)
                            .enableAutoManage(fragmentActivity, AutoManageIds.clientId(), this)
                            .addApi(Auth.GOOGLE_SIGN_IN_API, buildSignInOptions(/* serverAuthCode */ null))
                            .build();
            // Relaunches with fragmentActivity and code 20, so the next result comes back through
            // onActivityResult again.
            startSignIn(fragmentActivity);
        } else {
            // This only adds a log line; the failure still goes to handleError below.
            if (status.getStatusCode() == CommonStatusCodes.DEVELOPER_ERROR) {
                Log2.verbose("Developer error: this application is misconfigured. Check your SHA1 " +
                        "and package name in the Firebase console.");
            }
            // Passes the status code, a space and the message; a null message appears as the word
            // null.
            handleError(status.getStatusCode() + " " + status.getStatusMessage());
        }
    }

    @Override
    public void setCallback(LoginResultHandler callback) {
        this.callback = callback;
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Only logs; the handler is not told.
        Log2.verbose("onConnectionFailed:%s", connectionResult);
    }

    public void startSignIn(Activity activity) {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
        activity.startActivityForResult(signInIntent, 20);
    }

    /**
     * Releases the auto-managed client; the screen that built this provider calls it when its view
     * goes, so its client id is free again.
     */
    public void release() {
        // Acts on the current client, which after a status 5 retry is the rebuilt one.
        googleApiClient.stopAutoManage(fragmentActivity);
        googleApiClient.disconnect();
    }
}
