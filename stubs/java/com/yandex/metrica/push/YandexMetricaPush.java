package com.yandex.metrica.push;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the AppMetrica push SDK's entry point: init only notes in Android's log that push
 * handling is on.
 */
public final class YandexMetricaPush {
    private YandexMetricaPush() {
    }

    public static void init(Context context) {
        Log.i("AppMetricaPush", "push initialised");
    }
}
