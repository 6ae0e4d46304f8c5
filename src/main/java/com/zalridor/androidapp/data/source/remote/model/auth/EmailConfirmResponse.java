/*
 * Gson fills this confirmation answer from the JSON keys email, username and token; with no
 * setters, each field keeps null when the answer lacks its key.
 */
package com.zalridor.androidapp.data.source.remote.model.auth;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the email confirmation: the confirmed account and its access token.
 */
public class EmailConfirmResponse {
    @Expose
    @SerializedName("email")
    private String email;
    @Expose
    @SerializedName("username")
    private String username;
    @Expose
    @SerializedName("token")
    private String token;

    public String getEmail() {
        return email;
    }

    public String getUsername() {
        return username;
    }

    public String getToken() {
        return token;
    }
}
