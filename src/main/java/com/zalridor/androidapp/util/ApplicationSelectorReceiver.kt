/*
 * Receives the broadcast sent after the user picks a target in a share chooser. It reports the
 * chosen app's package name as an itemSharedTo analytics event through the app's data store.
 */
package com.zalridor.androidapp.util

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import app.analytics.events.AnalyticsEvent
import com.zalridor.androidapp.App

class ApplicationSelectorReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val component = intent.getParcelableExtra<ComponentName>(Intent.EXTRA_CHOSEN_COMPONENT)
        // Nothing is reported when the intent carries no chosen component or package name.
        component?.packageName?.let { packageName ->
            App.app
                    .appComponent
                    .dataStore
                    .reportYandexEventWithParam(AnalyticsEvent.itemSharedTo, packageName)
        }
    }
}
