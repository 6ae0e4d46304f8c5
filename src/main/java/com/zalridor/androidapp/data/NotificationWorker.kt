/*
 * Runs as a WorkManager job that shows one reminder notification at most a day after a stored
 * referral timestamp, and only while a preference key is still absent. doWork checks the
 * preference, then the elapsed time, logs an analytics event and waits on the latch until the
 * notifier's callback fires. It then calls showNotification, which builds a back stack of
 * NavigationActivity then InstructionActivity and posts a high-importance notification.
 */
package com.zalridor.androidapp.data

import events.AnalyticsEvent
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.zalridor.androidapp.App
import com.zalridor.androidapp.R
import com.zalridor.androidapp.view.instruction.InstructionActivity
import com.zalridor.androidapp.view.navigation.NavigationActivity
import config.AppConfig
import java.util.Calendar
import java.util.concurrent.CountDownLatch
import prefs.PrefKey
import utils.Referral

class NotificationWorker(appContext: Context, workerParams: WorkerParameters) : Worker(
    appContext, workerParams
) {
    /**
     * Starts at one and is counted down once by the notifier callback, which lets doWork wait for
     * an asynchronous readiness signal on the worker thread.
     */
    val latch = CountDownLatch(1)

    /**
     * Tapping the notification opens InstructionActivity with the video-instruction extra, and
     * Back leads to NavigationActivity.
     */
    private fun showNotification(context: Context) {
        val stackBuilder = TaskStackBuilder.create(context)
        stackBuilder.addParentStack(NavigationActivity::class.java)
        stackBuilder.addNextIntent(Intent(context, NavigationActivity::class.java))
        val next = Intent(context, InstructionActivity::class.java).apply {
            putExtra("EXTRA_VIDEO_INSTRUCTION", true)
        }
        stackBuilder.addNextIntent(next)
        // FLAG_ONE_SHOT makes the intent usable once, and FLAG_IMMUTABLE keeps its extras from
        // being changed by the sender's holder.
        val resultPendingIntent = stackBuilder.getPendingIntent(
            0, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
        )
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val builder = NotificationCompat.Builder(context, "com.zalridor.androidapp.channel2")
            .setContentTitle(context.getString(R.string.notification_instr_title))
            .setStyle(
                NotificationCompat.BigTextStyle().bigText(context.getString(R.string.notification_instr_desc))
            )
            .setColor(ContextCompat.getColor(context, R.color.red_00))
            .setContentIntent(resultPendingIntent)
            .setAutoCancel(true)
        // API levels 19 and below get the PNG variant of the icon, and newer ones get the other
        // drawable.
        if (Build.VERSION.SDK_INT > 19) {
            builder.setSmallIcon(R.drawable.logo_zalridor_red)
        } else {
            @Suppress("DEPRECATION") builder.setSmallIcon(R.drawable.logo_zalridor_red_png)
        }
        // From Android O, a notification posted to a channel that doesn't exist is not shown, so
        // the channel is created first; repeated creation with the same id is allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                "com.zalridor.androidapp.channel2",
                "com.zalridor.androidapp.channel2",
                NotificationManager.IMPORTANCE_HIGH
            )
            notificationManager.createNotificationChannel(channel)
        }
        // A fixed id means a later run replaces this notification rather than adding a second one.
        notificationManager.notify(4932982,
            builder.build())
    }

    override fun doWork(): Result {
        // Once the stored key exists, the reminder is no longer needed and the work ends without
        // notifying.
        if (App.app.appComponent.preferences.contains(PrefKey.itemCheckDate)) {
            return Result.success()
        }

        val timestamp = Referral.getTimestamp(App.app)
        val calendar = Calendar.getInstance()
        val now = calendar.timeInMillis
        // 86,400,000 ms is 24 hours; for example, a timestamp 10 hours old gives 36,000,000, which
        // is below the limit, so the work is retried later.
        if (now - timestamp < 86400000) {
            return Result.retry()
        }
        App.app.appComponent.dataStore.logFirebaseEvent(AnalyticsEvent.itemWasNotOpenedWithinDay)

        // Block until the callback releases the latch
        AppConfig.notifier.notifyWhenReady(applicationContext) {
            latch.countDown()
        }
        try {
            // Waits with no timeout, so the worker stays blocked until the callback runs or the
            // thread is interrupted.
            latch.await()
        } catch (e: InterruptedException) {
            e.printStackTrace()
            // Restores the interrupt flag that the catch cleared, so WorkManager can still see the
            // interruption.
            Thread.currentThread().interrupt()
            return Result.retry()
        }

        showNotification(App.app)
        return Result.success()
    }

    companion object
}
