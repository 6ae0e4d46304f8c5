/*
 * Holds a push token with optional language, currency and price_reduction_only settings, plus an
 * app field preset to android.
 */
package com.zalridor.androidapp.data.source.remote.model.fcm;

public class FCMTokenBody {

    private String token;
    private String lang;
    /**
     * The initializer runs before either constructor body, so both constructors keep android
     * unless setApp is called later.
     */
    private String app = "android";
    /**
     * This field is a boxed Boolean, so it stays null when the one-argument constructor is used.
     * getPrice_reduction_only then returns null, and unboxing that to boolean would throw
     * NullPointerException.
     */
    private Boolean price_reduction_only;
    private String currency;

    public FCMTokenBody(String token) {
        this.token = token;
    }

    public FCMTokenBody(String token, String lang, Boolean price_reduction_only, String currency) {
        this.token = token;
        this.lang = lang;
        this.price_reduction_only = price_reduction_only;
        this.currency = currency;
    }

    public String getApp() {
        return app;
    }

    public String getCurrency() {
        return currency;
    }

    public String getLang() {
        return lang;
    }

    public Boolean getPrice_reduction_only() {
        return price_reduction_only;
    }

    public String getToken() {
        return token;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setPrice_reduction_only(Boolean price_reduction_only) {
        this.price_reduction_only = price_reduction_only;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
