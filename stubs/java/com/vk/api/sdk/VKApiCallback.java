package com.vk.api.sdk;

/** Part of the VK SDK stand-in (the SDK is not served on Maven Central; see com.vk.api.sdk.VK): told the result of a request run by VK.execute, on the main thread. */
public interface VKApiCallback<T> {
    void success(T result);

    void fail(Exception error);
}
