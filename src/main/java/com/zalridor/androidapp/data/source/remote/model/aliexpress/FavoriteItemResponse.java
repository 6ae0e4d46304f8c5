/*
 * Mirrors a favorite-item record read from JSON through Gson: a server id, two pairs of price
 * bounds, currency, the nested item, a shop code and a createdAt text. Two accessors derive values
 * instead of returning a field. getShop maps the stored code through Shop.fromCode, and
 * getDateSavedInFavorites parses createdAt into epoch milliseconds. Several accessor names use
 * casing that differs from the fields (getAppmaxprice, getid, getmaxprice). Gson binds by the
 * annotated keys, not by these methods.
 */
package com.zalridor.androidapp.data.source.remote.model.aliexpress;

import com.zalridor.androidapp.data.source.remote.model.ItemModelZalridor;
import com.zalridor.androidapp.util.Shop;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import app.utils.AppUtils;

public class FavoriteItemResponse {

    @Expose
    @SerializedName("appMaxPrice")
    private String appMaxPrice;

    @Expose
    @SerializedName("appMinPrice")
    private String appMinPrice;

    @Expose
    @SerializedName("createdAt")
    private String createdAt;

    @Expose
    @SerializedName("currency")
    private String currency;

    @Expose
    @SerializedName("id")
    private Long id;

    @Expose
    @SerializedName("item")
    private ItemModelZalridor item;

    @Expose
    @SerializedName("maxPrice")
    private String maxPrice;

    @Expose
    @SerializedName("minPrice")
    private String minPrice;

    /**
     * The field name differs from the "shop" key. getShopString returns this raw code, while
     * getShop converts it.
     */
    @Expose
    @SerializedName("shop")
    private String shopString;

    public String getAppmaxprice() {
        return this.appMaxPrice;
    }

    public String getAppminprice() {
        return this.appMinPrice;
    }

    public String getCreatedAt() {
        return this.createdAt;
    }

    public String getCurrency() {
        return this.currency;
    }

    /**
     * Returns createdAt as epoch milliseconds, or 0 when the text cannot be parsed. createdAt must
     * be non-null: replaceAll on null throws NullPointerException, and this method does not catch
     * it.
     */
    public long getDateSavedInFavorites() {
        long timeStamp;
        try {
            // The Z pattern letter accepts numeric offsets such as +0000 but not a literal
            // trailing "Z". A value such as "...T10:15:00.000Z" is therefore rewritten to
            // "...T10:15:00.000+0000" before parsing.
            Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").parse(this.createdAt.replaceAll("Z$", "+0000"));
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(date.getTime());
            // The check reads minute, second and millisecond in the default time zone. For a
            // parsed time of exactly 10:00:00.000 local, all three are zero, so the result is
            // shifted by AppUtils.randomDelay(1) milliseconds. For 10:15:00.000 the minute is 15,
            // and the time is returned unchanged.
            if (calendar.get(Calendar.MINUTE) == 0 && calendar.get(Calendar.SECOND) == 0 && calendar.get(Calendar.MILLISECOND) == 0) {
                calendar.add(Calendar.MILLISECOND, AppUtils.randomDelay(1));
            }
            timeStamp = calendar.getTimeInMillis();
        } catch (ParseException e) {
            e.printStackTrace();
            timeStamp = 0;
        }
        return timeStamp;
    }

    public ItemModelZalridor getItem() {
        return this.item;
    }

    public Shop getShop() {
        return Shop.fromCode(this.shopString);
    }

    public String getShopString() {
        return this.shopString;
    }

    public Long getid() {
        return this.id;
    }

    public String getmaxprice() {
        return this.maxPrice;
    }

    public String getminprice() {
        return this.minPrice;
    }

    public void setAppmaxprice(String appmaxprice) {
        this.appMaxPrice = appmaxprice;
    }

    public void setAppminprice(String appminprice) {
        this.appMinPrice = appminprice;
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

    public void setShopString(String shop) {
        this.shopString = shop;
    }

    public void setid(Long id) {
        this.id = id;
    }

    public void setmaxprice(String maxprice) {
        this.maxPrice = maxprice;
    }

    public void setminprice(String minprice) {
        this.minPrice = minprice;
    }
}
