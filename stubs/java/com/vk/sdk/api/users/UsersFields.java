package com.vk.sdk.api.users;

/** Part of the VK SDK stand-in (the SDK is not served on Maven Central; see com.vk.api.sdk.VK): profile fields a users.get request asks for. */
public enum UsersFields {
    PHOTO_MAX, FOLLOWERS_COUNT
}
