package com.vk.api.sdk.auth;

/** Part of the VK SDK stand-in (the SDK is not served on Maven Central; see com.vk.api.sdk.VK): the permissions a login asks for. */
public enum VKScope {
    EMAIL
}
