/*
 * Wraps one private SharedPreferences file behind typed accessors keyed by PrefKey strings. The
 * generic get and set methods do the storage, and each property maps one key to a type and a
 * default. An absent key therefore reads as that default unless a getter handles absence itself.
 * Writes go through apply(), which updates the in-memory values at once and saves to disk in the
 * background. Only currency also writes to a second store, and firstOpenTime fills itself in when
 * it is first read while unset.
 */
package prefs

import android.content.Context
import android.content.SharedPreferences
import app.resource.SharedPreferencesProvider
import app.utils.AppUtils
import app.utils.InstallTimeHelper
import app.item.similar.SimilarItemsFragment
import com.zalridor.androidapp.model.CurrencyCode
import com.zalridor.androidapp.view.item.pricePage.graphview.CustomGraphView
import java.util.Calendar
import java.util.Locale

class PreferenceStore(private val appContext: Context) {
    /**
     * Every accessor below reads and writes this one file. The generic setters open a new editor
     * per call, so several sets are separate applies.
     */
    private val preferences: SharedPreferences = appContext.getSharedPreferences("spName1", Context.MODE_PRIVATE)

    // generic getters/setters
    operator fun contains(key: PrefKey): Boolean = preferences.contains(key.toString())
    fun setBoolean(prefName: PrefKey, value: Boolean) =
            preferences.edit().putBoolean(prefName.toString(), value).apply()

    fun setInt(prefName: PrefKey, value: Int) =
            preferences.edit().putInt(prefName.toString(), value).apply()

    fun setString(prefName: PrefKey, value: String?) =
            preferences.edit().putString(prefName.toString(), value).apply()

    fun setLong(prefName: PrefKey, value: Long) =
            preferences.edit().putLong(prefName.toString(), value).apply()

    fun getBoolean(prefName: PrefKey, def: Boolean): Boolean = preferences.getBoolean(prefName.toString(), def)
    fun getInt(prefName: PrefKey, def: Int): Int = preferences.getInt(prefName.toString(), def)
    fun getString(prefName: PrefKey, def: String?): String? = preferences.getString(prefName.toString(), def)
    fun getLong(prefName: PrefKey, def: Long): Long = preferences.getLong(prefName.toString(), def)

    // for each value here is a corresponding setter and getter
    var webmasterId: String?
        get() = getString(PrefKey.WEBMASTER_ID, null)
        set(value) = setString(PrefKey.WEBMASTER_ID, value)
    var userId: String?
        get() = getString(PrefKey.USER_ID, null)
        set(value) = setString(PrefKey.USER_ID, value)

    /** The user id the backend gave this install (sent as muuid). */
    val uuid: String?
        get() = userId
    /**
     * The flag is stored inverted: an absent key reads as stored true, so isInstallSent is false
     * until something sets it to true.
     */
    var isInstallSent: Boolean
        get() = !getBoolean(PrefKey.NEED_TO_SEND, true)
        set(value) = setBoolean(PrefKey.NEED_TO_SEND, !value)

    /**
     * Absence is checked first so that an unset currency reads as null. The USD default matters
     * only if the key is present, and CurrencyCode.get decides what the stored code maps to.
     */
    var currency: CurrencyCode?
        get() = if (contains(PrefKey.CURRENCY)) {
            CurrencyCode.get(getString(PrefKey.CURRENCY, CurrencyCode.USD.code))
        } else {
            null
        }
        set(value) {
            // Writing null removes the key, since SharedPreferences treats putting a null string
            // as a remove, so the getter then returns null. The same code is mirrored into the
            // store from SharedPreferencesProvider.
            setString(PrefKey.CURRENCY, value?.code)
            val editor = SharedPreferencesProvider.get(appContext).edit()
            editor.putString(PrefKey.CURRENCY.toString(), value?.code)
            editor.apply()
        }
    var language: String
        get() = getString(PrefKey.LANGUAGE, AppUtils.getSupportedLocale().language)!!.lowercase(Locale.getDefault())
        set(value) = setString(PrefKey.LANGUAGE, value)


    /*
        Time of opening some App components
     */
    var firstOpenTime: Long
        get() = if (contains(PrefKey.FIRST_OPEN_TIME)) {
            getLong(PrefKey.FIRST_OPEN_TIME, 0)
        } else {
            val time: Long
            time = if (getBoolean(PrefKey.FIRST_LAUNCH, true)) {
                Calendar.getInstance().timeInMillis
            } else {
                InstallTimeHelper.getFirstInstallTime(appContext)
            }
            firstOpenTime = time
            time
        }
        set(value) = setLong(PrefKey.FIRST_OPEN_TIME, value)
    var lastSalesOpenTime: Long
        get() = getLong(PrefKey.LAST_SALES_OPEN_TIME, 0)
        set(value) = setLong(PrefKey.LAST_SALES_OPEN_TIME, value)


    var notifications: Boolean
        get() = getBoolean(PrefKey.NOTIFICATIONS, true)
        set(value) = setBoolean(PrefKey.NOTIFICATIONS, value)
    /** Whether this device has signed in before (SignInFragment marks it after the first sign-in). */
    fun isLoggedIn(): Boolean = getBoolean(PrefKey.LOGGED_IN, false)
    fun setLoggedIn(loggedIn: Boolean) = setBoolean(PrefKey.LOGGED_IN, loggedIn)
    fun setGuest(guest: Boolean) = setBoolean(PrefKey.GUEST, guest)
    var roomDbVersion: Int
        get() = getInt(PrefKey.ROOM_DB_VERSION, 0)
        set(value) = setInt(PrefKey.ROOM_DB_VERSION, value)

    var favoritesUpdateTime: Long
        get() = getLong(PrefKey.LAST_FAVORITES_UPDATE_TIME, 0)
        set(value) = setLong(PrefKey.LAST_FAVORITES_UPDATE_TIME, value)

    var fbOa: Boolean
        get() = getBoolean(PrefKey.FB_OA, false)
        set(value) = setBoolean(PrefKey.FB_OA, value)

    var fbOia: Boolean
        get() = getBoolean(PrefKey.FB_OIA, false)
        set(value) = setBoolean(PrefKey.FB_OIA, value)

    var fbIs: Boolean
        get() = getBoolean(PrefKey.FB_IS, false)
        set(value) = setBoolean(PrefKey.FB_IS, value)

    var fbD: Boolean
        get() = getBoolean(PrefKey.FB_D, false)
        set(value) = setBoolean(PrefKey.FB_D, value)

    var fcmToken: String?
        get() = getString(PrefKey.FCM_TOKEN, null)
        set(value) = setString(PrefKey.FCM_TOKEN, value)

    var lastVersionUpdateNotification: Long
        get() = getLong(PrefKey.LAST_VERSION_UPDATE_NOTIFICATION, 0)
        set(value) = setLong(PrefKey.LAST_VERSION_UPDATE_NOTIFICATION, value)
    var similarViewType: SimilarItemsFragment.ViewType
        get() = when (getInt(PrefKey.similarViewType, SimilarItemsFragment.ViewType.GRID_SMALL.columns)){
            0 -> SimilarItemsFragment.ViewType.LIST
            1 -> SimilarItemsFragment.ViewType.GRID
            else -> SimilarItemsFragment.ViewType.GRID_SMALL
        }
        set(value) = setInt(PrefKey.similarViewType, value.columns)


    var priceChartViewType: CustomGraphView.ViewType
        get() = CustomGraphView.ViewType.fromInt(getInt(PrefKey.priceChartViewType, 2))
        set(value) = setInt(PrefKey.priceChartViewType, CustomGraphView.ViewType.toInt(value))

    var needShowingGdprPermissionScreen: Boolean
        get() = getBoolean(PrefKey.needShowingGdprPermissionScreen, true) //true by default
        set(value) = setBoolean(PrefKey.needShowingGdprPermissionScreen, value)

    var havePermissionToCollectUserInfo: Boolean
        get() = getBoolean(PrefKey.havePermissionToCollectUserInfo, false) //false by default
        set(value) = setBoolean(PrefKey.havePermissionToCollectUserInfo, value)


    var adultConfirmed: Boolean
        get() = preferences.getBoolean(PrefKey.ADULT_CONFIRMED.toString(), false)
        set(value) = setBoolean(PrefKey.ADULT_CONFIRMED, value)

    /**
     * Same as adultConfirmed; no other check is made.
     */
    fun isAdultAllowed(): Boolean = adultConfirmed
}
