package com.zalridor.androidapp.data.source.remote.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One stored price of a favourite item as the backend sends it: amounts as text, the currency
 * code and the day ("yyyy-MM-dd"). An ali price has min and max, a gear price has price.
 */
public class PriceModel {
    @Expose
    @SerializedName("curr")
    private String curr;
    @Expose
    @SerializedName("min")
    private String min;
    @Expose
    @SerializedName("max")
    private String max;
    @Expose
    @SerializedName("price")
    private String price;
    @Expose
    @SerializedName("date")
    private String date;

    public String getCurr() {
        return curr;
    }

    public String getMin() {
        return min;
    }

    public String getMax() {
        return max;
    }

    public String getPrice() {
        return price;
    }

    public String getDate() {
        return date;
    }
}
