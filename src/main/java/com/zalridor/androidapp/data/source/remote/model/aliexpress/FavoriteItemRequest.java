/*
 * Holds a request payload made of price bounds, a second pair of app price bounds, a currency, a
 * shop string, an item and a creation date string. The full constructor is the only code here that
 * turns a millisecond time into the createdAt string. setCreatedAt stores whatever text it is
 * given, unformatted.
 */
package com.zalridor.androidapp.data.source.remote.model.aliexpress;

import com.zalridor.androidapp.data.source.remote.model.ItemModelZalridor;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class FavoriteItemRequest {
    private String maxPrice;
    private String minPrice;
    private String currency;
    private String appMinPrice;
    private String appMaxPrice;
    private String shop;
    private ItemModelZalridor item;
    private String createdAt;

    public FavoriteItemRequest() {}

    public String getAppMaxPrice() {
        return this.appMaxPrice;
    }

    public String getAppMinPrice() {
        return this.appMinPrice;
    }

    public String getCreatedAt() {
        return this.createdAt;
    }

    public String getCurrency() {
        return this.currency;
    }

    public ItemModelZalridor getItem() {
        return this.item;
    }

    public String getMaxPrice() {
        return this.maxPrice;
    }

    public String getMinPrice() {
        return this.minPrice;
    }

    public String getShop() {
        return this.shop;
    }

    public void setAppMaxPrice(String appMaxPrice) {
        this.appMaxPrice = appMaxPrice;
    }

    public void setAppMinPrice(String appMinPrice) {
        this.appMinPrice = appMinPrice;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setItem(ItemModelZalridor item) {
        this.item = item;
    }

    public void setMaxPrice(String maxPrice) {
        this.maxPrice = maxPrice;
    }

    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }

    public void setShop(String shop) {
        this.shop = shop;
    }

    /**
     * Parameters run minPrice then maxPrice, and app minimum then app maximum, which differs from
     * the field order, so positional callers must follow this list. createdAtMillis must not be
     * null, because longValue() on null throws NullPointerException.
     */
    public FavoriteItemRequest(String minPrice, String maxPrice, String appMinPrice, String appMaxPrice, String currency, Long createdAtMillis, String shop, ItemModelZalridor item) {
        this.maxPrice = maxPrice;
        this.minPrice = minPrice;
        this.currency = currency;
        this.appMinPrice = appMinPrice;
        this.appMaxPrice = appMaxPrice;
        this.shop = shop;
        this.item = item;
        // Digits, dashes and dots are not pattern letters, so "00-00-00.000" is copied as literal
        // text. Only the calendar day, taken in the device's default time zone, varies. Two times
        // on the same local day therefore give the same string, and both carry that zeroed time
        // suffix.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd 00-00-00.000");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(createdAtMillis.longValue());
        this.createdAt = formatter.format(calendar.getTime());
    }
}
