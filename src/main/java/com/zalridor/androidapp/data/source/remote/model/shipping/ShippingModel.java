package com.zalridor.androidapp.data.source.remote.model.shipping;

import ib.a_2;
import ib.c_2;

/**
 * Top-level shipping response; the freight options sit inside body.
 */
public class ShippingModel {

    @c_2("body")
    @a_2
    private Body body;
    @c_2("code")
    @a_2
    private Integer code;
    @c_2("cost")
    @a_2
    private Integer cost;
    @c_2("success")
    @a_2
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

    /**
     * Boxed Boolean that can be null; compare with Boolean.TRUE.equals instead of unboxing.
     */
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
