/*
 * Top-level shape of a shipping reply that Gson builds from JSON: a status code, a success flag, a
 * cost and a nested Body listing freight results. Every field is boxed, so a missing key reads
 * back as null rather than 0 or false. getSuccess and getCost therefore need a null check before
 * unboxing.
 */
package com.zalridor.androidapp.data.source.remote.model.shipping;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShippingModel {

    @SerializedName("body")
    @Expose
    private Body body;
    @SerializedName("code")
    @Expose
    private Integer code;
    @SerializedName("cost")
    @Expose
    private Integer cost;
    @SerializedName("success")
    @Expose
    private Boolean success;

    public Body getBody() {
        return body;
    }

    public Integer getCode() {
        return code;
    }

    public Integer getCost() {
        return cost;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setBody(Body body) {
        this.body = body;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setCost(Integer cost) {
        this.cost = cost;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

}
