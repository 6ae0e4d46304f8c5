/*
 * Adds one token string to the three BaseAuthBody identifiers; the constructor's first argument is
 * stored in googleToken, which getFb_access_token returns and setFb_access_token replaces.
 */
package com.zalridor.androidapp.data.source.remote.model.auth;

public class GoogleAuthAuthBody extends BaseAuthBody {
    private String googleToken;
    public GoogleAuthAuthBody(String fbToken, String muuid, String wmid, String deviceId) {
        super(muuid, wmid, deviceId);
        this.googleToken = fbToken;
    }

    public String getFb_access_token() {
        return googleToken;
    }

    public void setFb_access_token(String fb_access_token) {
        this.googleToken = fb_access_token;
    }
}
