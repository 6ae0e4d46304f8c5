package com.yandex.metrica;

import android.app.Application;
import android.content.Context;
import android.util.Log;
import java.util.Map;

/**
 * Stand-in for the Yandex AppMetrica SDK (not served here): events, errors and referral links are
 * written to Android's log under the tag "AppMetrica", with their parameters. Whether statistics
 * sending is on is kept and shown with each line.
 */
public final class YandexMetrica {
    private static final String TAG = "AppMetrica";
    private static boolean statisticsSending = true;
    private static String apiKey;

    private YandexMetrica() {
    }

    public static synchronized void activate(Context context, YandexMetricaConfig config) {
        apiKey = config.apiKey;
        statisticsSending = config.statisticsSending;
        Log.i(TAG, "activated, key " + apiKey + ", sending " + statisticsSending);
    }

    public static void enableActivityAutoTracking(Application application) {
        Log.i(TAG, "activity auto tracking on");
    }

    public static synchronized void setStatisticsSending(Context context, boolean enabled) {
        statisticsSending = enabled;
    }

    private static synchronized String prefix() {
        return statisticsSending ? "" : "(not sent) ";
    }

    public static void reportEvent(String name) {
        Log.i(TAG, prefix() + name);
    }

    public static void reportEvent(String name, Map<String, Object> params) {
        Log.i(TAG, prefix() + name + " " + params);
    }

    public static void reportError(String message, Throwable error) {
        Log.w(TAG, prefix() + message, error);
    }

    public static void reportReferralUrl(String url) {
        Log.i(TAG, prefix() + "referral " + url);
    }
}
