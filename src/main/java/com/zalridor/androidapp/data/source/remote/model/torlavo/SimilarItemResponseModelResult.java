/*
 * Wraps a similar-items reply: status and msg strings plus a result list of
 * SimilarItemResponseModel, which Gson fills from the matching keys.
 */
package com.zalridor.androidapp.data.source.remote.model.torlavo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SimilarItemResponseModelResult {

    @Expose
    @SerializedName("status")
    private String status;

    @Expose
    @SerializedName("msg")
    private String msg;

    /**
     * Stays null when the key is missing, so check for null before iterating; getResult returns
     * this list itself, not a copy.
     */
    @Expose
    @SerializedName("result")
    private List<SimilarItemResponseModel> result = null;

    public String getMsg() {
        return msg;
    }


    public List<SimilarItemResponseModel> getResult() {
        return result;
    }

    public String getStatus() {
        return status;
    }


    public void setMsg(String msg) {
        this.msg = msg;
    }


    public void setResult(List<SimilarItemResponseModel> result) {
        this.result = result;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
