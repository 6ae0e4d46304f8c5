/*
 * Drives a Facebook login from request to Credentials. login registers this object with a new
 * CallbackManager and asks for read permissions, and onActivityResult then hands the returned
 * intent to that manager, which calls onSuccess, onCancel or onError. onSuccess sends an
 * asynchronous Graph me request, and its response becomes Credentials that hold the current access
 * token. Each path ends in finishLogin or handleError. Both of these clear the manager and stop
 * the token tracker before calling the handler, so setCallback must be called before login.
 */
package app.auth;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import app.crash.CrashReporter;
import app.log.Log2;
import com.zalridor.androidapp.model.AuthUserBuilder;
import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import session.Credentials;

public class FacebookLoginProvider implements AuthProvider, FacebookCallback<LoginResult> {

    /**
     * Static, so all instances share it; it is null whenever no login is in progress, and
     * onActivityResult then drops the result.
     */
    private static CallbackManager callbackManager;
    AccessTokenTracker accessTokenTracker =
            new AccessTokenTracker() {
                @Override
                protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
                    // Token changes are not handled.
                }
            };
    /**
     * Set by setCallback, and called without a null check by handleError and finishLogin.
     */
    private LoginResultHandler loginCallback;

    public FacebookLoginProvider() {
        // The tracker starts tracking in its own constructor; it tracks only while a login runs.
        accessTokenTracker.stopTracking();
    }

    /**
     * Runs on both success and failure, so a later activity result cannot reach a finished login.
     */
    private void clearCallbackManager() {
        callbackManager = null;
        accessTokenTracker.stopTracking();
    }

    /**
     * Checks the request error first and a null body second, and each of these ends in
     * handleError. Otherwise it reads email, name and picture URL in separate try blocks, so a
     * missing field leaves only that value null. For example, a body of {"name":"Ann"} finishes
     * with name Ann, email null and photoUri null.
     */
    private void handleGraphResponse(LoginResult loginResult, JSONObject jsonObject, GraphResponse response) {
        FacebookRequestError error = response.getError();

        if (error != null) {
            Log2.debug("Received Facebook error: %s", error.getErrorMessage());
            handleError(new Throwable(error.getErrorMessage()));
            return;
        }

        if (jsonObject == null) {
            Log2.verbose("Received null response from Facebook GraphRequest");
            handleError(new Throwable("Received null response from Facebook GraphRequest"));
            return;
        }

        String email = null;
        try {
            email = jsonObject.getString("email");
        } catch (JSONException e) {
            // Whatevs, email is null anyways
        }

        String name = null;
        try {
            name = jsonObject.getString("name");
        } catch (JSONException e) {
            // Whatevs, name is null anyways
        }

        Uri photoUri = null;
        try {
            // A missing level anywhere in picture.data.url throws JSONException, which leaves
            // photoUri null.
            String photoUrl = jsonObject.getJSONObject("picture").getJSONObject("data").getString("url");
            photoUri = Uri.parse(photoUrl);
        } catch (JSONException e) {
            // Whatevs, photoUri is null anyways
        }

        finishLogin(loginResult, email, name, photoUri);
    }

    /**
     * Logs the failure, records the message and throwable with CrashReporter, clears the manager,
     * then reports FACEBOOK as failed; the handler gets no detail of the cause.
     */
    private void handleError(Throwable throwable) {
        Log2.verbose("qwqwqw");
        throwable.printStackTrace();
        CrashReporter.log2("Auth Facebook Error: " + throwable.getMessage());
        CrashReporter.reportThrowable(throwable);
        clearCallbackManager();
        loginCallback.onProviderError(LoginProvider.FACEBOOK);
    }

    /**
     * Clears the manager before building, and takes the token from
     * AccessToken.getCurrentAccessToken() rather than from loginResult.
     */
    private void finishLogin(LoginResult loginResult, String email, String name, Uri photoUri) {
        clearCallbackManager();
        Credentials credentials = new Credentials.Builder(new AuthUserBuilder(LoginProvider.FACEBOOK, email)
                .setName(name)
                .setPhotoUri(photoUri)
                .build())
                .setToken(AccessToken.getCurrentAccessToken().getToken())
                .build();
        loginCallback.onAuthSuccess(credentials);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void setCallback(LoginResultHandler callback) {
        this.loginCallback = callback;
    }

    @Override
    public void onCancel() {
        // A cancelled login goes through the same error path, so the handler sees onProviderError
        // rather than a separate cancel.
        handleError(new Throwable("onCancel"));
    }

    @Override
    public void onError(FacebookException exception) {
        Log2.debug("Error logging in with Facebook. %s", exception.getMessage());
        handleError(exception);
    }


    @Override
    public void onSuccess(LoginResult result) {
        // The lambda keeps result so that handleGraphResponse can pass it on to finishLogin; the
        // call returns at once and the handler is reached later.
        GraphRequest request = GraphRequest.newMeRequest(
                AccessToken.getCurrentAccessToken(),
                (jsonObject, response) -> handleGraphResponse(result, jsonObject, response));
        Bundle parameters = new Bundle();
        // Limits the response to these four fields, of which handleGraphResponse reads name, email
        // and picture.
        parameters.putString("fields", "id,name,email,picture");
        request.setParameters(parameters);
        request.executeAsync();
    }

    public void login(Activity activity) {
        FacebookLoginProvider facebookLoginProvider = this;
        accessTokenTracker.startTracking();
        // A fresh manager for each login replaces any earlier one, including one set up by another
        // instance.
        callbackManager = CallbackManager.Factory.create();
        LoginManager loginManager = LoginManager.getInstance();
        loginManager.registerCallback(callbackManager, facebookLoginProvider);
        List<String> permissionNeeds = new ArrayList<>();
        permissionNeeds.add("email");
        permissionNeeds.add("public_profile");
        // Requests the email and public_profile permissions; the outcome comes back through
        // onActivityResult.
        loginManager.logInWithReadPermissions(activity, permissionNeeds);
    }
}
