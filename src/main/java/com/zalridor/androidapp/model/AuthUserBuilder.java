/*
 * Collects a user's profile fields step by step and turns them into a UserAccount, returned as an
 * AuthUser. Provider and email are fixed in the constructor, and each setter returns the builder
 * so calls can be chained.
 */
package com.zalridor.androidapp.model;

import android.net.Uri;

import app.model.UserAccount;

import app.auth.LoginProvider;

public class AuthUserBuilder {
  private String mEmail;
  private String mPhoneNumber;
  private String mName;
  private String mPhotoUri;
  private int mProviderId;
  private String mPassword;

  public AuthUserBuilder(LoginProvider providerType, String email){
    // Only the provider's numeric value is kept, and it is what build passes to UserAccount.
    this.mProviderId = providerType.getValue();
    this.mEmail = email;
  }

  public AuthUser build(){
    // Each call creates a new UserAccount, and any field never set is passed as null.
    return new UserAccount(mProviderId,mEmail,mPhoneNumber,mName,mPhotoUri,mPassword);
  }

  public AuthUserBuilder setName(String userAccountName) {
    this.mName = userAccountName;
    return this;
  }

  public AuthUserBuilder setPassword(String userPassword) {
    this.mPassword = userPassword;
    return this;
  }

  public AuthUserBuilder setPhoneNumber(String userAccountPhone) {
    this.mPhoneNumber = userAccountPhone;
    return this;
  }

  public AuthUserBuilder setPhotoUri(Uri userAccountPhotoUri) {
    // A null Uri leaves any earlier photo value in place instead of clearing it.
    if(userAccountPhotoUri != null) {
      this.mPhotoUri = userAccountPhotoUri.toString();
    }
    return this;
  }

  public AuthUserBuilder setPhotoUri(String userAccountPhotoUri) {
    this.mPhotoUri = userAccountPhotoUri;
    return this;
  }

}
