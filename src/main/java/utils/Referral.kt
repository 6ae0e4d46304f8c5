package utils

import android.content.Context
import prefs.PreferenceStore

/**
 * When the user came to the app: the first-open time that App records at its first start.
 */
object Referral {
    fun getTimestamp(context: Context): Long = PreferenceStore(context).firstOpenTime
}
