package com.vk.api.sdk.requests;

/** Part of the VK SDK stand-in (the SDK is not served on Maven Central; see com.vk.api.sdk.VK): a request that VK.execute runs off the main thread. */
public abstract class VKRequest<T> {
    public abstract T execute() throws Exception;
}
