/*
 * Holds the "body" object of a shipping reply: Gson fills freightResult from the "freightResult"
 * array, and the field stays null when that key is absent.
 */
package com.zalridor.androidapp.data.source.remote.model.shipping;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Body {

    @SerializedName("freightResult")
    @Expose
    private List<FreightResult> freightResult = null;

    public List<FreightResult> getFreightResult() {
        return freightResult;
    }

    public void setFreightResult(List<FreightResult> freightResult) {
        this.freightResult = freightResult;
    }

}
