/*
 * Grades a seller on a scale from 0 to 1, where Good is 0 and Bad is 1.
 */
package com.zalridor.androidapp.model;

public enum SellerRating {
    Good(0.f),
    NeutralGood(0.5f),
    NeutralBad(0.7f),
    Bad(1.f),
    UnknownGood(0.3f);

    SellerRating(Float finValue) {
        value = finValue;
    }

    public Float getValue() {
        return value;
    }
    private Float value;
}
