package com.vk.api.sdk.auth;

import com.vk.api.sdk.exceptions.VKAuthException;

/** Part of the VK SDK stand-in (the SDK is not served on Maven Central; see com.vk.api.sdk.VK): told the result of a login. */
public interface VKAuthCallback {
    void onLogin(VKAccessToken token);

    void onLoginFailed(VKAuthException authException);
}
