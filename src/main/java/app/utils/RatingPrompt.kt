/*
 * Shows an update dialog on builds whose version code exceeds 279, at most once per two days
 * counted from a timestamp kept in PreferenceStore. The first callback opens the store listing,
 * first through the market scheme, then through the web page if it resolves, otherwise showing a
 * toast. Only the second callback stores the current time, so until it runs the dialog may appear
 * on every call.
 */
package app.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.widget.Toast
import config.AppConfig
import prefs.PreferenceStore
import ui.dialog.DialogHelper
import java.util.Calendar

class RatingPrompt {

    fun showRatingIfDue(activity: Activity, spHelper: PreferenceStore) {
        if (AppConfig.versionCode > 279) {
            val currTime = Calendar.getInstance().time.time
            val notificationTime = spHelper.lastVersionUpdateNotification
            // 2 × 24 × 60 × 60 × 1000 is 172,800,000 ms, two days, which still fits in an Int.
            if (currTime - notificationTime >= 2 * 24 * 60 * 60 * 1000) {
                DialogHelper().showUpdateDialog(activity, {
                    try {
                        activity
                            .startActivity(
                                AppUtils.buildMarketIntent(
                                    "market://details", activity
                                )
                            )
                    } catch (e: ActivityNotFoundException) {
                        val google = AppUtils
                            .buildMarketIntent(
                                "http://play.google.com/store/apps/details", activity
                            )
                        // Checks that some activity can handle the web URL before starting it, so
                        // a second ActivityNotFoundException cannot be thrown.
                        if (google.resolveActivity(activity.packageManager) != null) {
                            activity.startActivity(google)
                        } else {
                            Toast.makeText(
                                activity,
                                "Please download latest PriceScout app from Google Play Store",
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    }
                }, {
                    spHelper.lastVersionUpdateNotification =
                        Calendar.getInstance().time.time
                })
            }
        }
    }
}
