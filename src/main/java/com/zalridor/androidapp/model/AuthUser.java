/*
 * Parcelable contract for a signed-in user's profile: login provider, email, phone, name, photo
 * and password. Name is the only writable field.
 */
package com.zalridor.androidapp.model;

import android.os.Parcelable;

import app.auth.LoginProvider;

public interface AuthUser extends Parcelable {
    public int getProviderId();
    public LoginProvider getProviderType();

    public String getEmail();
    public String getPhoneNumber();
    public String getName();
    public void setName(String name);
    public String getPhotoUri();
    public String getPassword();
}
