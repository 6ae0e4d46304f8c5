package com.vk.api.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import com.vk.api.sdk.auth.VKAccessToken;
import com.vk.api.sdk.auth.VKAuthCallback;
import com.vk.api.sdk.auth.VKScope;
import com.vk.api.sdk.exceptions.VKAuthException;
import com.vk.api.sdk.internal.ApiCommand;
import java.security.SecureRandom;
import java.util.Collection;
import java.util.UUID;
import zalridor.stubs.StubContext;

/**
 * Stand-in for the VK SDK (not served on Maven Central), a sign-in service. login opens
 * VKAuthActivity, which answers at once with the device's VK account: a user id and an access
 * token made on the device the first time and kept in its preferences. onActivityResult hands that
 * token to the caller's VKAuthCallback (a cancelled screen gives VKAuthException). execute runs a
 * command through the API manager off the main thread and answers its callback on the main thread.
 */
public final class VK {
    public static final int AUTH_REQUEST_CODE = 282;
    private static final String EXTRA_USER_ID = "vk_user_id";
    private static final String EXTRA_TOKEN = "vk_access_token";

    private VK() {
    }

    private static synchronized SharedPreferences account(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("vk_stub", Context.MODE_PRIVATE);
        if (!prefs.contains(EXTRA_TOKEN)) {
            prefs.edit()
                    .putString(EXTRA_USER_ID, String.valueOf(1 + new SecureRandom().nextInt(Integer.MAX_VALUE - 1)))
                    .putString(EXTRA_TOKEN, UUID.randomUUID().toString().replace("-", ""))
                    .apply();
        }
        return prefs;
    }

    static Intent deviceAccountResult(Context context) {
        SharedPreferences prefs = account(context);
        return new Intent()
                .putExtra(EXTRA_USER_ID, prefs.getString(EXTRA_USER_ID, null))
                .putExtra(EXTRA_TOKEN, prefs.getString(EXTRA_TOKEN, null));
    }

    public static String deviceAccountId() {
        return account(StubContext.get()).getString(EXTRA_USER_ID, null);
    }

    public static void login(Activity activity, Collection<VKScope> scopes) {
        activity.startActivityForResult(new Intent(activity, VKAuthActivity.class), AUTH_REQUEST_CODE);
    }

    /** Returns false when the result is not a VK login's. */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data, VKAuthCallback callback) {
        if (requestCode != AUTH_REQUEST_CODE) return false;
        String token = data == null ? null : data.getStringExtra(EXTRA_TOKEN);
        if (resultCode == Activity.RESULT_OK && token != null) {
            callback.onLogin(new VKAccessToken(data.getStringExtra(EXTRA_USER_ID), token));
        } else {
            callback.onLoginFailed(new VKAuthException(0, null));
        }
        return true;
    }

    private static VKApiManager manager;

    private static synchronized VKApiManager manager() {
        if (manager == null) manager = new VKApiManager(new VKApiConfig(), new okhttp3.OkHttpClient());
        return manager;
    }

    public static <T> void execute(ApiCommand<T> request, VKApiCallback<T> callback) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                T result = request.execute(manager());
                main.post(() -> callback.success(result));
            } catch (Exception e) {
                main.post(() -> callback.fail(e));
            }
        }).start();
    }
}
