/*
 * Adds a vkToken string to the BaseAuthBody identifiers; the constructor passes the other three up
 * to the base constructor and then stores the token.
 */
package com.zalridor.androidapp.data.source.remote.model.auth;

public class VkAuthAuthBody extends BaseAuthBody {
    private String vkToken;

    public VkAuthAuthBody(String vkToken, String muuid, String wmid, String deviceId) {
        super(muuid, wmid, deviceId);
        this.vkToken = vkToken;
    }

    public String getVkToken() {
        return vkToken;
    }

    public void setVkToken(String vkToken) {
        this.vkToken = vkToken;
    }
}
