package com.zalridor.androidapp.data.source.remote.model.auth;

/**
 * Login body that adds the Facebook access token to the shared fields.
 */
public class FacebookAuthAuthBody extends BaseAuthBody {
    private String fb_access_token;

    public FacebookAuthAuthBody(String fbToken, String muuid, String wmid, String deviceId) {
        super(muuid, wmid, deviceId);
        this.fb_access_token = fbToken;
    }

    public String getFb_access_token() {
        return fb_access_token;
    }

    public void setFb_access_token(String fb_access_token) {
        this.fb_access_token = fb_access_token;
    }
}
