package app.utils

import android.content.Context
import prefs.PreferenceStore

/**
 * The time the referral rules count from: when the app was first opened.
 */
object ReferralTimeHelper {
    @JvmStatic
    fun getOpenTime(context: Context): Long = PreferenceStore(context).firstOpenTime
}
