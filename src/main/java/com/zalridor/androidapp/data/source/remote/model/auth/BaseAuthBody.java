/*
 * Holds three string identifiers, muuid, wmid and deviceId, which the token-specific auth bodies
 * in this package inherit and fill through the three-argument constructor.
 */
package com.zalridor.androidapp.data.source.remote.model.auth;

public class BaseAuthBody {

    private String muuid;
    private String wmid;
    private String deviceId;

    /**
     * Leaves all three fields null, so callers fill them later through the setters.
     */
    public BaseAuthBody(){}

    public BaseAuthBody(String muuid, String wmid, String deviceId) {
        this.muuid = muuid;
        this.wmid = wmid;
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getMuuid() {
        return muuid;
    }

    public String getWmid() {
        return wmid;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setMuuid(String muuid) {
        this.muuid = muuid;
    }

    public void setWmid(String wmid) {
        this.wmid = wmid;
    }

}
