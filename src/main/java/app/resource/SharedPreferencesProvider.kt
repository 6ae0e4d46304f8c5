package app.resource

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's default settings store (the file the settings screen's preferences use).
 */
object SharedPreferencesProvider {
    @JvmStatic
    fun get(context: Context): SharedPreferences =
        context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
}
