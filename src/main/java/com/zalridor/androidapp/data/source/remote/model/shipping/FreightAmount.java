package com.zalridor.androidapp.data.source.remote.model.shipping;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zalridor.androidapp.model.CurrencyCode;

/**
 * The cost of one shipping option: an amount in a currency.
 */
public class FreightAmount {
    @SerializedName("value")
    @Expose
    private double value;
    @SerializedName("currency")
    @Expose
    private CurrencyCode currency;

    public double getValue() {
        return value;
    }

    public CurrencyCode getCurrency() {
        return currency;
    }
}
