/*
 * Builds a nested request of push-log data. The outer object carries user agent, push token,
 * language and currency strings plus a list of entries. Each entry pairs an id with a list of
 * prev/last PriceModel pairs.
 */
package com.zalridor.androidapp.data.source.remote.model.fcm;

import com.zalridor.androidapp.data.source.remote.model.PriceModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FCMLogsRequest {

    /**
     * The key user-agent contains a hyphen, so it cannot be a Java field name and has to be mapped
     * here.
     */
    @Expose
    @SerializedName("user-agent")
    private String userAgent;
    private String pushToken;
    private String lang;
    private String curr;
    private List<FCMLogsDataRequest> data;

    public FCMLogsRequest() {
    }

    public FCMLogsRequest(String userAgent, String pushToken, String lang, String curr, List<FCMLogsDataRequest> data) {
        this.userAgent = userAgent;
        this.pushToken = pushToken;
        this.lang = lang;
        this.curr = curr;
        this.data = data;
    }

    /**
     * Static nesting lets callers create entries and price pairs without an outer FCMLogsRequest
     * instance.
     */
    public static class FCMLogsDataRequest {
        private String id;
        private List<FCMLogsDataPriceRequest> prices;

        public FCMLogsDataRequest(String id, List<FCMLogsDataPriceRequest> prices) {
            this.id = id;
            this.prices = prices;
        }

        public static class FCMLogsDataPriceRequest {
            private PriceModel prev;
            private PriceModel last;

            public FCMLogsDataPriceRequest(PriceModel prev, PriceModel last) {
                this.prev = prev;
                this.last = last;
            }

        }
    }
}
