/*
 * Lists every preference key PreferenceStore uses. Each constant carries the literal string under
 * which its value is saved in SharedPreferences, and toString returns that string, so constant
 * names matter only in code.
 */
package prefs

/**
 * The stored key text, not the constant name, decides which saved value is read, so changing it
 * orphans values already saved under the old text.
 */
enum class PrefKey(private val value: String) {
    WEBMASTER_ID("webmasterId"), USER_ID("userId"), NEED_TO_SEND("needToSendId"),

    ROOM_DB_VERSION("SP_ROOM_DB_VERSION"),
    LAST_VERSION_UPDATE_NOTIFICATION("SP_LAST_VERSION_UPDATE_NOTIFICATION"),

    CURRENCY("list_preference_currency"),
    LANGUAGE("sp_language"),
    ACCESS_TOKEN("com.com.zalridor.androidapp.auth.accessToken"),
    FIRST_LAUNCH ("first_run"),
    FIRST_OPEN_TIME ("first_open_time"),
    LAST_SALES_OPEN_TIME("last_sales_open_time"),
    LAST_SALES_POPUP_TIME("last_sales_popup_time"),
    SALES_POPUP_FEATURE_UPDATE_TIME("sales_popup_feature_update_time"),

    NOTIFICATIONS("setting_notifications_key"),
    LOGGED_IN("logged_in"), GUEST("guest"),
    LAST_FAVORITES_UPDATE_TIME("SP_LAST_FAVORITES_UPDATE_TIME"),

    FCM_TOKEN("FCM_TOKEN"),
    FB_OA("FB_OA"),
    FB_OIA("FB_OIA"),
    FB_IS("FB_IS"),
    FB_D("FB_D"),

    CURRENCY_UPDATE_ALI("CURRENCY_UPDATE_ALI"),
    IMAGE_VIEWER_FEATURE_WAS_SHOWN("IMAGE_VIEWER_FEATURE_WAS_SHOWN"),
    itemCheckDate("item_check_date"),
    errorDate("error_date"),
    showRateApp("show_rate_app"),
    rateAppSkipped("rate_app_skipped"),
    rateAppDeclined("rate_app_declined"),
    showRateApp2("show_rate_app_2"),
    similarViewType("similar_view_type"),
    /**
     * Holds the last item id ClipboardHelper showed a popup for.
     */
    lastCopiedLinkItemId("last_copied_link_item_id"),
    NOTIFICATIONS_RC("notifications_rc"),
    searchCategoriesTutorialCompleted ("search_categories_tutorial"),
    /**
     * Whether the sales widget tutorial was completed.
     */
    salesWidgetTutorialCompleted("sales_widget_tutorial"),
    /**
     * Flag if age is confirmed
     */
    ADULT_CONFIRMED("adult_confirmed"),
    priceChartViewType("price_chart_view_type"),
    /**
     * Stores information if user has seen price chart tutorial
     */
    priceChartTutorialCompleted("price_chart_tutorial"),
    needShowingGdprPermissionScreen("needShowingGdprPermissionScreen"), //GDPR
    havePermissionToCollectUserInfo("havePermissionToCollectUserInfo"), //GDPR
    gdprTest("gdprTest") //GDPR


    /**
     * This semicolon ends the entry list and is required before the enum's own members.
     */
    ;

    /**
     * PreferenceStore passes this to every SharedPreferences call, so it must keep returning
     * value.
     */
    override fun toString(): String {
        return value
    }
}
