package com.yandex.metrica.push.firebase;

import android.content.Context;
import android.util.Log;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Stand-in for the AppMetrica push SDK's handler of its own pushes (those carrying "yamp"): the
 * push's data is written to Android's log.
 */
public class MetricaMessagingService {
    public void processPush(Context context, RemoteMessage message) {
        Log.i("AppMetricaPush", "push " + message.getData());
    }
}
