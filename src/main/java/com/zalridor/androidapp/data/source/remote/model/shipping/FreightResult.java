/*
 * Describes one freight option inside a shipping reply body. Gson binds it from the JSON keys
 * named in each annotation. Every field has an object type, so a key missing from the JSON leaves
 * that field null. Code reading id, for example, must check for null before unboxing it to an int.
 */
package com.zalridor.androidapp.data.source.remote.model.shipping;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FreightResult {

    @SerializedName("currency")
    @Expose
    private String currency;
    @SerializedName("freightAmount")
    @Expose
    private FreightAmount freightAmount;
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;

    public String getCurrency() {
        return currency;
    }

    public FreightAmount getFreightAmount() {
        return freightAmount;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setFreightAmount(FreightAmount freightAmount) {
        this.freightAmount = freightAmount;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

}
