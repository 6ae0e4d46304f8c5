package com.vk.sdk.api.users;

/** Part of the VK SDK stand-in (the SDK is not served on Maven Central; see com.vk.api.sdk.VK): one user's profile. */
public final class UsersUserFull {
    private final String firstName;
    private final String lastName;
    private final String photoMax;

    public UsersUserFull(String firstName, String lastName, String photoMax) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.photoMax = photoMax;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getPhotoMax() {
        return photoMax;
    }
}
