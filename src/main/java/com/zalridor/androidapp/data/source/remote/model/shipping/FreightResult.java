package com.zalridor.androidapp.data.source.remote.model.shipping;

import ib.a_2;
import ib.c_2;

/**
 * One shipping option in a freight response; every field is a reference type, so any of them can
 * be null.
 */
public class FreightResult {

    @c_2("currency")
    @a_2
    private String currency;
    @c_2("freightAmount")
    @a_2
    private FreightAmount freightAmount;
    @c_2("id")
    @a_2
    private Integer id;
    @c_2("name")
    @a_2
    private String name;

    public String getCurrency() {
        return currency;
    }

    public FreightAmount getFreightAmount() {
        return freightAmount;
    }

    /**
     * Returns a boxed Integer; unboxing a null id throws NullPointerException.
     */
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
