/*
 * Carries one public email field, set by the only constructor.
 */
package com.zalridor.androidapp.data.source.remote.model.auth;

public class RestorePasswordRequest {
    public String email;

    public RestorePasswordRequest(String email) {
        this.email = email;
    }

}
