/*
 * Receives Firebase Cloud Messaging pushes and turns data payloads into notifications that open an
 * item screen above the navigation screen. A new token is saved and synced only when it differs
 * from the stored one. For each message, pushes for AppMetrica are handed off first. Otherwise the
 * service injects its repositories, logs the receipt and respects the notifications preference. It
 * may then prepare an AliExpress item that is not stored yet, downloads the large icon and builds
 * the notification. The injected fields work only after onMessageReceived has run the injection,
 * which is why onNewToken reads App.app.appComponent directly.
 */
package com.zalridor.androidapp.util.firebase

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import crash.report2
import app.di.AppComponentImpl
import app.di2.AppModule
import app.di2.FormatterModule
import app.di2.SearchApiProvider
import app.item4.AliexpressItemRepository
import app.item4.CommonRepository
import app.item4.ItemLoader
import logging.verbose
import analytics.AnalyticsTracker
import analytics.EventName
import analytics.ScreenName
import com.zalridor.androidapp.App
import com.zalridor.androidapp.R
import com.zalridor.androidapp.util.Shop
import com.zalridor.androidapp.view.item.ItemActivity
import com.zalridor.androidapp.view.item.ItemOrigin
import com.zalridor.androidapp.view.item.ItemSource
import com.zalridor.androidapp.view.navigation.NavigationActivity
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.yandex.metrica.push.firebase.MetricaMessagingService
import prefs.PrefKey
import app.base.ConsumerObserver
import java.net.HttpURLConnection
import java.net.URL
import javax.inject.Inject

class FcmService : FirebaseMessagingService() {
    /**
     * The injected fields are filled by injectFcmService in onMessageReceived, and reading any of
     * them before that call throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var commonRepository: CommonRepository
    @Inject
    lateinit var aliexpressRepository: AliexpressItemRepository
    @Inject
    lateinit var productRepository: ItemLoader
    @Inject
    lateinit var analytics: AnalyticsTracker

    /**
     * Comparing with the stored token means a repeated callback with the same value neither
     * rewrites preferences nor starts another sync.
     */
    override fun onNewToken(token: String) {
        if (token != App.app.appComponent.preferences.fcmToken) {
            App.app.appComponent.preferences.fcmToken = token

            App.app.appComponent.networkClient.syncFcmToken()
        }
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        verbose("onMessageReceived. From: %s", remoteMessage.from)

        // Pushes carrying the "yamp" key are handed over to AppMetrica
        if (remoteMessage.data.containsKey("yamp")) {
            MetricaMessagingService().processPush(this, remoteMessage)
            // Returning here skips injection and analytics, so this service neither counts nor
            // shows AppMetrica pushes.
            return
        }

        // A new component is built for each message, and it must inject before the analytics and
        // repository fields below are used.
        AppComponentImpl.builder()
                .coreComponent(App.app.appComponent)
                .appModule(AppModule(this))
                .formatterModule(FormatterModule())
                .coreComponent(App.app.appComponent)
                .searchApiProvider(SearchApiProvider())
                .build()
                .injectFcmService(this)

        // The receipt is counted before the preference check, so the received events include
        // pushes that the user has muted.
        analytics.trackEvent(ScreenName.PUSH, EventName.RECEIVED)

        // If the notifications preference was never set, it counts as true.
        if (!App.app.appComponent.preferences.getBoolean(PrefKey.NOTIFICATIONS, true))
            return


        if (remoteMessage.data.isNotEmpty()) {
            verbose("Message data payload: %s", remoteMessage.data)
            report2("Message data payload: " + remoteMessage.data)
        }

        remoteMessage.notification?.let {
            verbose("Message Notification Body: %s", it.body)
            report2("Message Notification Body: " + it.body)
        }

        val shop = Shop.fromCode(remoteMessage.data["shop"])
        // A payload without an id shows no notification, while every other field may be missing.
        val id = remoteMessage.data["id"] ?: return
        val body = remoteMessage.data["body"]
        val title = remoteMessage.data["title"]
        val imageUrl = remoteMessage.data["imageurl"]

        // An AliExpress item that is not stored yet is prepared before the notification is shown
        val completable = if (shop == Shop.AliExpress) {
            // Only a missing stored item triggers prepareItem. A stored item or any other shop
            // leaves completable null, and the notification is shown at once.
            val product = commonRepository.getStoredItem(shop, id)
            if (product == null) {
                aliexpressRepository.prepareItem(id)
            } else null
        } else null

        // The download runs synchronously before either branch. A null or failed download gives
        // null, and the notification then has no large icon.
        val notificationImage = downloadBitmap(imageUrl)


        if (completable == null) {
            showNotification(shop, id, body, title, notificationImage)
        } else {
            // Success and error both show the same notification, so the user is still notified
            // when prepareItem fails.
            completable.compose(ConsumerObserver<Any>())
                    .subscribe({
                        showNotification(shop, id, body, title, notificationImage)
                    }, {
                        it.printStackTrace()
                        showNotification(shop, id, body, title, notificationImage)
                    })
        }
    }

    /**
     * A null url also returns null, because URL(null) throws and the catch turns any exception,
     * including network errors, into null. BitmapFactory.decodeStream returns null for data it
     * cannot decode.
     */
    private fun downloadBitmap(url: String?): Bitmap? {
        try {
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.doInput = true
            try {
                connection.connect()
                return connection.inputStream.use { BitmapFactory.decodeStream(it) }
            } finally {
                // Calling disconnect in finally releases the connection whether decoding returns
                // or throws.
                connection.disconnect()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * NavigationActivity is stacked under ItemActivity, so pressing back from the item returns to
     * navigation instead of leaving the app.
     */
    private fun showNotification(shop: Shop, id: String, body: String?, title: String?, bitmap: Bitmap?) {
        val resultStackBuilder = TaskStackBuilder.create(this)
        resultStackBuilder.addParentStack(NavigationActivity::class.java)
        resultStackBuilder.addNextIntent(Intent(this, NavigationActivity::class.java))
        val notificationIntent = Intent(this, ItemActivity::class.java)
        // Only the enum ordinal travels in the extra. The marketplace and imageUrl are set on the
        // enum constant itself, and imageUrl receives the item id.
        notificationIntent.putExtra(ItemSource::class.java.name, ItemSource.LOCAL.apply {
            marketplace = shop
            imageUrl = id
        }.ordinal)
        notificationIntent.putExtra(ItemOrigin::class.java.name, ItemOrigin.PUSH_NOTIFICATION.ordinal)
        // LOCAL is shared by every push; each notification carries its own item for ItemActivity.
        notificationIntent.putExtra(ItemActivity.EXTRA_ITEM_ID, id).putExtra(ItemActivity.EXTRA_SHOP, shop.code)
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        // A per-id action makes intents for different items differ under Intent.filterEquals, so
        // their PendingIntents are not merged, which extras alone would not prevent.
        notificationIntent.action = 4932981.toString() + id
        resultStackBuilder.addNextIntent(notificationIntent)
        // FLAG_ONE_SHOT lets the PendingIntent fire once, and FLAG_IMMUTABLE stops the sender from
        // filling in its intent.
        val resultPendingIntent = resultStackBuilder.getPendingIntent(0, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val channelId = "com.zalridor.androidapp.channel"

        val notification = NotificationCompat.Builder(this, channelId)
                .setContentTitle(title)
                .setContentText(body)
                .setColor(ContextCompat.getColor(this, R.color.red_00))
                .setLargeIcon(bitmap)
                .setContentIntent(resultPendingIntent)
                .setAutoCancel(true)

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            notification.setSmallIcon(R.drawable.logo_zalridor_red)
        } else {
            notification.setSmallIcon(R.drawable.logo_zalridor_red_png)
        }

        // Channels exist only from Android O. Creating a channel that already exists does not
        // reset the importance the user chose for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_HIGH)
            notificationManager.createNotificationChannel(channel)
        }
        // The notification id is the hash of the item id plus a fixed offset, and the sum wraps on
        // Int overflow. A second push for the same id replaces the first, while different ids
        // usually get separate notifications.
        notificationManager.notify(id.hashCode() + 4932981, notification.build())
    }

    companion object
}
