/*
 * Sends the app's analytics to three SDKs: Firebase Analytics, Yandex Metrica and the Facebook app
 * events logger. The error screen also goes to CrashReporter. Thin helpers at the top turn an
 * event and optional parameters into a Firebase Bundle or a Yandex map keyed by toString values,
 * and the rest of the class builds on them. trackEvent dispatches on a ScreenName and an
 * EventName. Its item-opened case calls the private trackItemOpened, which can call back into
 * trackEvent for push and chart events. trackItemOpenedInAli and trackItemTabOpened cover leaving
 * an item page and switching its tabs, and flags in PreferenceStore gate some one-time Facebook
 * events.
 */
package analytics

import android.content.Context
import android.os.Bundle
import com.zalridor.androidapp.App
import com.zalridor.androidapp.model.item.Item
import com.zalridor.androidapp.util.Shop
import com.zalridor.androidapp.view.item.ItemOrigin
import com.zalridor.androidapp.view.item.ItemSource
import com.zalridor.androidapp.view.item.ItemTab
import com.zalridor.androidapp.view.item.pricePage.PriceRange
import com.zalridor.androidapp.view.item.pricePage.graphview.CustomGraphView
import com.facebook.appevents.AppEventsLogger
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.logEvent
import com.yandex.metrica.YandexMetrica
import app.crash.CrashReporter
import events.AnalyticsEvent as FirebaseEvent
import events.AnalyticsParam
import prefs.PreferenceStore
import app.analytics.events.AnalyticsEvent
import app.analytics.events.YandexParam

/**
 * Holds one Firebase instance and one Facebook logger, both built from context at construction.
 * context is also kept so that some methods can build further loggers of their own.
 * sharedPreferenceHelper is read and written for the one-time Facebook flags (fbIs, fbOia, fbD,
 * fbOa). It is also read for priceChartViewType when an item opens. The class keeps no other
 * state, so call order matters only where a flag is checked and then set.
 */
class AnalyticsTracker(private val context: Context, private val sharedPreferenceHelper: PreferenceStore) {

    /**
     * Obtained once through the SDK's getInstance. Every Firebase event in this class goes through
     * it, including the screen-view builders.
     */
    private val firebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(context)
    /**
     * In the shown methods, only trackItemOpened's SHOP branch uses this field.
     * trackItemOpenedInAli and the ALI_OPENED branch of trackEvent each build a local logger with
     * the same name, which shadows this field inside those blocks.
     */
    private val facebookEventsLogger: AppEventsLogger = AppEventsLogger.newLogger(context)

    /**
     * Sends the event with an empty Bundle, so Firebase gets only the name from
     * firEvent.toString(). Most Firebase calls in this class that take no parameter end here.
     */
    fun logFirebaseEvent(firEvent: FirebaseEvent) {
        val bundle = Bundle()
        firebaseAnalytics.logEvent(firEvent.toString(), bundle)
    }

    /**
     * Lowest Firebase step for parameterised events. The int and string variants below build a
     * one-entry Bundle and pass it here, so a change here covers both of them as well.
     */
    fun logFirebaseEventWithBundle(firEvent: FirebaseEvent, bundle: Bundle) {
        firebaseAnalytics.logEvent(firEvent.toString(), bundle)
    }

    /**
     * Puts data under key.toString() and sends through logFirebaseEventWithBundle. For example, a
     * key whose string is K and data 3 give a Bundle holding only K=3.
     */
    fun logFirebaseEventWithInt(firEvent: FirebaseEvent, key: AnalyticsParam, data: Int) {
        val bundle = Bundle()
        bundle.putInt(key.toString(), data)
        logFirebaseEventWithBundle(firEvent, bundle)
    }

    /**
     * data may be null and is then stored as a null string under key.toString(). The ERROR branch
     * of trackEvent uses this to attach the url it resolved.
     */
    fun logFirebaseEventWithString(firEvent: FirebaseEvent, key: AnalyticsParam, data: String?) {
        val bundle = Bundle()
        bundle.putString(key.toString(), data)
        logFirebaseEventWithBundle(firEvent, bundle)
    }

    /**
     * Name-only Yandex report taken from ymEvent.toString(). No parameter map is sent, unlike
     * every helper below.
     */
    fun reportYandexEvent(ymEvent: AnalyticsEvent) {
        YandexMetrica.reportEvent(ymEvent.toString())
    }

    // The parameter is sent as a key with an empty map as its value
    fun reportYandexEventWithParam(ymEvent: AnalyticsEvent, parameter: String) {
        // Only reportYandexEventWithParamKey calls this in the shown code. So every one-key Yandex
        // report in the tracking methods has this shape, with a fresh inner map built on each
        // call.
        val dict = HashMap<String, Any>()
        dict[parameter] = HashMap<String, String>()
        reportYandexEventWithMap(ymEvent, dict)
    }

    /**
     * Builds a flat one-pair map in which param1 maps to the string param2. For example,
     * reportYandexEventWithParamPair(chart, chartRangeChanged, oneMonth) ends up here as {string
     * of chartRangeChanged: string of oneMonth}.
     */
    fun reportYandexEventWithKeyValue(ymEvent: AnalyticsEvent, param1: String, param2: String) {
        val dict = HashMap<String, Any>()
        dict[param1] = param2
        reportYandexEventWithMap(ymEvent, dict)
    }

    /**
     * Builds a two-level map: arguments A, B, C give {A: {B: C}}. Unlike the flat form, the outer
     * value is a map rather than a string.
     */
    fun reportYandexEventWithNestedParam(ymEvent: AnalyticsEvent,
                                         param1: String, param2: String, param3: String) {
        val dict = HashMap<String, Any>()
        val nested = HashMap<String, String>()
        nested[param2] = param3
        dict[param1] = nested
        reportYandexEventWithMap(ymEvent, dict)
    }

    /**
     * Every parameterised Yandex report in this class ends in this call. The map is passed as
     * built, and its values are either strings or nested maps.
     */
    fun reportYandexEventWithMap(ymEvent: AnalyticsEvent, params: HashMap<String, Any>) {
        YandexMetrica.reportEvent(ymEvent.toString(), params)
    }

    /**
     * Same as reportYandexEventWithKeyValue, except that the key is another AnalyticsEvent's
     * toString. Event E with key event F and value V reports E with {F's string: V}.
     */
    fun reportYandexEventWithEventKey(ymEvent: AnalyticsEvent,
                                      param1: AnalyticsEvent, param2: String) {
        reportYandexEventWithKeyValue(ymEvent, param1.toString(), param2)
    }

    /**
     * Nested variant keyed by an AnalyticsEvent: arguments E, A, B, C report E with {A's string:
     * {B: C}}.
     */
    fun reportYandexEventWithNestedEventKey(ymEvent: AnalyticsEvent, param1: AnalyticsEvent,
                                            param2: String, param3: String) {
        reportYandexEventWithNestedParam(ymEvent, param1.toString(), param2, param3)
    }

    /**
     * Typed entry point for the {key: {}} shape. Most one-key reports in trackEvent,
     * trackItemOpened and trackItemOpenedInAli use it, with an AnalyticsEvent group such as search
     * or chart and a YandexParam naming the action.
     */
    fun reportYandexEventWithParamKey(ymEvent: AnalyticsEvent, param: YandexParam) {
        reportYandexEventWithParam(ymEvent, param.toString())
    }

    /**
     * Pairs a typed key with a free string value and reports it as a flat {key: value} map.
     */
    fun reportYandexEventWithParamValue(ymEvent: AnalyticsEvent,
                                        param1: YandexParam, param2: String) {
        reportYandexEventWithKeyValue(ymEvent, param1.toString(), param2)
    }

    /**
     * Both parts are YandexParam values. The second is turned into a string and becomes the value,
     * so fromSimilar with fromHistory reports {fromSimilar's string: fromHistory's string} under
     * the given event.
     */
    fun reportYandexEventWithParamPair(ymEvent: AnalyticsEvent,
                                       param1: YandexParam, param2: YandexParam) {
        reportYandexEventWithParamValue(ymEvent, param1, param2.toString())
    }

    /**
     * Firebase screen-view event built with the ktx logEvent builder. It carries the screen name
     * and class as standard params.
     */
    fun logScreenView(screenName: String, screenClass: String) {
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW) {
            param(FirebaseAnalytics.Param.SCREEN_NAME, screenName)
            param(FirebaseAnalytics.Param.SCREEN_CLASS, screenClass)
        }
    }

    /**
     * Same as logScreenView plus one custom param. trackItemTabOpened passes "source" with the
     * item origin's string here.
     */
    fun logScreenViewWithParam(screenName: String,
                            screenClass: String,
                            paramName: String,
                            param: String) {
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW) {
            param(FirebaseAnalytics.Param.SCREEN_NAME, screenName)
            param(FirebaseAnalytics.Param.SCREEN_CLASS, screenClass)
            param(paramName, param)
        }
    }

    /**
     * Like logScreenView, but the screen name is the toString of a FilterName.
     */
    fun logScreenViewByEnum(screenName: FilterName, screenClass: String) {
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW) {
            param(FirebaseAnalytics.Param.SCREEN_NAME, screenName.toString())
            param(FirebaseAnalytics.Param.SCREEN_CLASS, screenClass)
        }
    }

    /**
     * Reached from trackEvent's ITEM OPENED case with data and extra cast by as?, so a value of
     * the wrong type arrives as null and lands in the UNKNOWN, null branches. ItemSource.SIMILAR
     * selects the first block, where each origin is reported as a fromSimilar pair. Any other
     * itemSource, including null, selects the second block, where each origin sends its own mix of
     * events plus a one-key itemOpened report.
     */
    private fun trackItemOpened(source: ItemOrigin?, itemSource: ItemSource?) {
        if (itemSource == ItemSource.SIMILAR) {
            logFirebaseEvent(FirebaseEvent.similarItemOpened)

            reportYandexEvent(AnalyticsEvent.similarItemOpened)

            // Every origin branch here sends itemOpened with fromSimilar as the key and the origin
            // as the value; HISTORY, for example, gives {fromSimilar: fromHistory}. SHOP and
            // RECOMMENDATIONS are the only branches with added logic.
            when (source) {
                ItemOrigin.SHOP -> {
                    // The marketplace is read from itemSource, not from the item. It decides
                    // whether the value is fromTorlavo or fromAli.
                    if (itemSource?.marketplace == Shop.TorlaVo)
                        reportYandexEventWithParamPair(AnalyticsEvent.itemOpened, YandexParam.fromSimilar, YandexParam.fromTorlavo)
                    else
                        reportYandexEventWithParamPair(AnalyticsEvent.itemOpened, YandexParam.fromSimilar, YandexParam.fromAli)
                }
                ItemOrigin.HISTORY ->
                    reportYandexEventWithParamPair(AnalyticsEvent.itemOpened, YandexParam.fromSimilar, YandexParam.fromHistory)
                ItemOrigin.FAVORITES ->
                    reportYandexEventWithParamPair(AnalyticsEvent.itemOpened, YandexParam.fromSimilar, YandexParam.fromFavourites)
                ItemOrigin.SALES ->
                    reportYandexEventWithParamPair(AnalyticsEvent.itemOpened, YandexParam.fromSimilar, YandexParam.fromSales)
                ItemOrigin.SALES_WIDGET ->
                    reportYandexEventWithParamPair(AnalyticsEvent.itemOpened, YandexParam.fromSimilar, YandexParam.fromSalesWidget)
                ItemOrigin.INNER_SEARCH ->
                    reportYandexEventWithParamPair(AnalyticsEvent.itemOpened, YandexParam.fromSimilar, YandexParam.fromInnerSearch)
                ItemOrigin.SEARCH ->
                    reportYandexEventWithParamPair(AnalyticsEvent.itemOpened, YandexParam.fromSimilar, YandexParam.fromSearchResult)
                ItemOrigin.PUSH_NOTIFICATION ->
                    reportYandexEventWithParamPair(AnalyticsEvent.itemOpened, YandexParam.fromSimilar, YandexParam.fromPush)
                ItemOrigin.ERROR_SIMILAR ->
                    reportYandexEventWithParamPair(AnalyticsEvent.itemOpened, YandexParam.fromSimilar, YandexParam.fromErrorSimilar)
                ItemOrigin.CLIPBOARD ->
                    reportYandexEventWithParamPair(AnalyticsEvent.itemOpened, YandexParam.fromSimilar, YandexParam.fromClipboard)
                ItemOrigin.GLOBAL_SEARCH_IN_INNER_SEARCH ->
                    reportYandexEventWithParamPair(AnalyticsEvent.itemOpened, YandexParam.fromSimilar, YandexParam.fromGlobalInnerSearch)
                ItemOrigin.APPLINK ->
                    reportYandexEventWithParamPair(AnalyticsEvent.itemOpened, YandexParam.fromSimilar, YandexParam.fromAppLink)
                // Besides the pair, sends recommendationsCheck with recomSimilarOpened. This is
                // the only origin in this block with a second Yandex report.
                ItemOrigin.RECOMMENDATIONS -> {
                    reportYandexEventWithParamPair(AnalyticsEvent.itemOpened, YandexParam.fromSimilar, YandexParam.fromRecommendations)
                    reportYandexEventWithParamKey(AnalyticsEvent.recommendationsCheck, YandexParam.recomSimilarOpened)
                }
                // UNKNOWN and a null origin share one branch, so a missing or wrongly typed origin
                // still produces an itemOpened report with fromUnknownSource.
                ItemOrigin.UNKNOWN, null ->
                    reportYandexEventWithParamPair(AnalyticsEvent.itemOpened, YandexParam.fromSimilar, YandexParam.fromUnknownSource)
            }
        } else {
            // Non-similar path. The events differ per origin, but each branch sends itemOpened
            // with a single YandexParam key that names the origin.
            when (source) {
                ItemOrigin.SHOP -> {
                    // Sent before the marketplace check, so it fires for every SHOP origin. When
                    // itemSource is null, itemSource?.marketplace is null too, and the item takes
                    // the fromAli path below.
                    reportYandexEvent(AnalyticsEvent.itemSharedToZalridor)
                    if (itemSource?.marketplace == Shop.TorlaVo) {
                        reportYandexEventWithParamKey(AnalyticsEvent.itemOpened, YandexParam.fromTorlavo)
                        // TorlaVo items shared from the store stop here. They send only
                        // itemSharedToZalridor and itemOpened with fromTorlavo. The Facebook
                        // events and appOpenedFromAli below are reached only for other
                        // marketplaces.
                        return
                    }
                    reportYandexEventWithParamKey(AnalyticsEvent.itemOpened, YandexParam.fromAli)

                    facebookEventsLogger.logEvent("fb_mobile_add_to_cart", 100.0)

                    // Logged only once
                    if (!sharedPreferenceHelper.fbIs) {
                        facebookEventsLogger.logEvent("fb_mobile_complete_registration", 100.0)
                        // The flag is set only after the event is logged. Later calls therefore
                        // skip the registration event for as long as PreferenceStore returns true.
                        // fb_mobile_add_to_cart above has no such gate and goes out on every pass.
                        sharedPreferenceHelper.fbIs = true
                    }

                    // Last step of the SHOP branch. TorlaVo items have already returned, so they
                    // never reach it.
                    logFirebaseEvent(FirebaseEvent.appOpenedFromAli)
                }
                ItemOrigin.HISTORY -> {
                    // History, favourites, sales, sales widget and inner search each send the same
                    // trio: a Firebase event, a standalone Yandex event and the itemOpened key.
                    logFirebaseEvent(FirebaseEvent.itemOpenedFromHistory)
                    reportYandexEvent(AnalyticsEvent.itemOpenedFromHistory)
                    reportYandexEventWithParamKey(AnalyticsEvent.itemOpened, YandexParam.fromHistory)
                }
                ItemOrigin.FAVORITES -> {
                    logFirebaseEvent(FirebaseEvent.itemOpenedFromFavorites)
                    reportYandexEvent(AnalyticsEvent.itemOpenedFromFavorites)
                    reportYandexEventWithParamKey(AnalyticsEvent.itemOpened, YandexParam.fromFavourites)
                }
                ItemOrigin.SALES -> {
                    logFirebaseEvent(FirebaseEvent.itemOpenedFromSales)
                    reportYandexEvent(AnalyticsEvent.itemOpenedFromSales)
                    reportYandexEventWithParamKey(AnalyticsEvent.itemOpened, YandexParam.fromSales)
                }
                ItemOrigin.SALES_WIDGET -> {
                    logFirebaseEvent(FirebaseEvent.salesItemOpenedFromMain)
                    reportYandexEvent(AnalyticsEvent.salesItemOpenedFromMain)
                    reportYandexEventWithParamKey(AnalyticsEvent.itemOpened, YandexParam.fromSalesWidget)
                }
                ItemOrigin.INNER_SEARCH -> {
                    logFirebaseEvent(FirebaseEvent.itemOpenedFromSearch)
                    reportYandexEvent(AnalyticsEvent.itemOpenedFromSearch)
                    reportYandexEventWithParamKey(AnalyticsEvent.itemOpened, YandexParam.fromInnerSearch)
                }
                ItemOrigin.SEARCH -> {
                    // SEARCH sends four reports: the search-group key itemOpenedFromSearchResult,
                    // a standalone Yandex event, a Firebase event and the itemOpened key.
                    reportYandexEventWithParamKey(AnalyticsEvent.search, YandexParam.itemOpenedFromSearchResult)
                    reportYandexEvent(AnalyticsEvent.itemOpenedFromSearchResult)
                    logFirebaseEvent(FirebaseEvent.itemOpenedFromSearchResult)
                    reportYandexEventWithParamKey(AnalyticsEvent.itemOpened, YandexParam.fromSearchResult)
                }
                ItemOrigin.PUSH_NOTIFICATION -> {
                    reportYandexEventWithParamKey(AnalyticsEvent.itemOpened, YandexParam.fromPush)
                    // Calls back into trackEvent. Its PUSH OPENED branch adds notificationOpened
                    // to Firebase and pricePushOpened to Yandex, both as a standalone event and
                    // under the push group. The recursion stops there, because that branch does
                    // not call trackEvent.
                    trackEvent(ScreenName.PUSH, EventName.OPENED)
                }
                ItemOrigin.ERROR_SIMILAR -> {
                    // An ERROR_SIMILAR origin logs the Firebase event searchResultItemOpened
                    // rather than an origin-named one.
                    logFirebaseEvent(FirebaseEvent.searchResultItemOpened)
                    reportYandexEventWithParamKey(AnalyticsEvent.itemOpened, YandexParam.fromErrorSimilar)
                }
                ItemOrigin.CLIPBOARD -> {
                    // A CLIPBOARD origin logs the Firebase event aliOpenedFromPopupUrl before the
                    // itemOpened key.
                    logFirebaseEvent(FirebaseEvent.aliOpenedFromPopupUrl)
                    reportYandexEventWithParamKey(AnalyticsEvent.itemOpened, YandexParam.fromClipboard)
                }
                ItemOrigin.GLOBAL_SEARCH_IN_INNER_SEARCH -> {
                    // GLOBAL_SEARCH_IN_INNER_SEARCH, RECOMMENDATIONS and UNKNOWN/null send only
                    // the itemOpened key. None of the three sends a Firebase event.
                    reportYandexEventWithParamKey(AnalyticsEvent.itemOpened, YandexParam.fromGlobalInnerSearch)
                }
                ItemOrigin.APPLINK -> {
                    // An app link also sends its own appLinkOpened event before the itemOpened
                    // key.
                    reportYandexEvent(AnalyticsEvent.appLinkOpened)
                    reportYandexEventWithParamKey(AnalyticsEvent.itemOpened, YandexParam.fromAppLink)
                }
                ItemOrigin.RECOMMENDATIONS -> {
                    reportYandexEventWithParamKey(AnalyticsEvent.itemOpened, YandexParam.fromRecommendations)
                }
                ItemOrigin.UNKNOWN, null -> {
                    reportYandexEventWithParamKey(AnalyticsEvent.itemOpened, YandexParam.fromUnknownSource)
                }
            }
        }
    }

    /**
     * Only TorlaVo and AliExpress items produce events, so any other shop sends nothing. A
     * TorlaVo item gets a single Firebase event chosen by aliButton, with no origin or tab
     * breakdown. For AliExpress, the button-only block runs first. Then exactly one of the
     * similar-stack or plain origin reports runs, whether or not the button was used.
     */
    fun trackItemOpenedInAli(item: Item, from: ItemOrigin?, stack: ItemSource?,
                             aliButton: Boolean, itemTab: ItemTab?) {
        // The shop is read from the item here. trackItemOpened instead reads the marketplace from
        // itemSource.
        if (item.shop == Shop.TorlaVo) {
            if (aliButton) logFirebaseEvent(FirebaseEvent.torlavoOpenedOnButton)
            else logFirebaseEvent(FirebaseEvent.torlavoOpenedOnBack)
        } else if (item.shop == Shop.AliExpress) {
            // Both Firebase events go out for every Shop.AliExpress item, before any button, stack
            // or origin check.
            logFirebaseEvent(FirebaseEvent.aliexpressOpened)
            logFirebaseEvent(FirebaseEvent.aliexpressOpenedFromItem)

            // Button-only block. It sends Facebook, Yandex and Firebase events, then one
            // tab-specific set chosen by itemTab.
            if (aliButton) {
                // Builds a new logger from context instead of using the class field. The local has
                // the same name, so the field cannot be reached inside this block.
                val facebookEventsLogger = AppEventsLogger.newLogger(context)

                facebookEventsLogger.logEvent("StartTrial", 100.0)

                // fbOia is checked and then set to true, so the achievement event goes out once
                // while the stored flag holds. StartTrial above is sent on every button press.
                if (!sharedPreferenceHelper.fbOia) {
                    facebookEventsLogger.logEvent("fb_mobile_achievement_unlocked", 100.0)
                    sharedPreferenceHelper.fbOia = true
                }

                reportYandexEvent(AnalyticsEvent.itemOpenedInAliexpressApp)
                logFirebaseEvent(FirebaseEvent.openItemOnAliClick)

                // Each known tab sends itemOpenedInAli with a from-tab key, plus one Firebase and
                // one Yandex event. A null tab falls into else and sends none of the three.
                when (itemTab) {
                    ItemTab.PRICE -> {
                        reportYandexEventWithParamKey(AnalyticsEvent.itemOpenedInAli, YandexParam.fromPriceTab)

                        logFirebaseEvent(FirebaseEvent.aliexpressOpenedFromPriceHistory)
                        reportYandexEvent(AnalyticsEvent.aliAppOpenedFromPriceHistory)
                    }
                    ItemTab.SIMILAR_ITEMS -> {
                        reportYandexEventWithParamKey(AnalyticsEvent.itemOpenedInAli, YandexParam.fromSimilarTab)

                        logFirebaseEvent(FirebaseEvent.aliexpressOpenedFromSimilarTab)
                        reportYandexEvent(AnalyticsEvent.aliAppOpenedFromSimilarTab)
                    }
                    ItemTab.REVIEWS -> {
                        reportYandexEventWithParamKey(AnalyticsEvent.itemOpenedInAli, YandexParam.fromReviewsTab)

                        logFirebaseEvent(FirebaseEvent.aliexpressOpenedFromReviewsTab)
                        reportYandexEvent(AnalyticsEvent.aliAppOpenedFromReviewsTab)
                    }
                    ItemTab.SELLER -> {
                        reportYandexEventWithParamKey(AnalyticsEvent.itemOpenedInAli, YandexParam.fromSellerTab)

                        logFirebaseEvent(FirebaseEvent.aliexpressOpenedFromSellerInfo)
                        reportYandexEvent(AnalyticsEvent.aliAppOpenedFromSellerInfo)
                    }
                    else -> {}
                }
            }

            // Only ItemSource.SIMILAR takes this block. A null stack goes to the else block,
            // together with every other source.
            if (stack == ItemSource.SIMILAR) {
                // These three events are sent before the origin is examined, so they appear even
                // for UNKNOWN or null origins.
                logFirebaseEvent(FirebaseEvent.aliexpressOpenedFromSimilar)
                reportYandexEvent(AnalyticsEvent.aliAppOpenedFromSimilar)
                reportYandexEvent(AnalyticsEvent.aliOpenedFromSimilar)
                when (from) {
                    ItemOrigin.SHOP -> {
                        // In this block the SHOP value is fromAli with no marketplace check.
                        // trackItemOpened's similar path does make that check.
                        reportYandexEventWithParamPair(AnalyticsEvent.itemOpenedInAliFrom, YandexParam.fromSimilar, YandexParam.fromAli)
                    }
                    ItemOrigin.HISTORY -> {
                        reportYandexEventWithParamPair(AnalyticsEvent.itemOpenedInAliFrom, YandexParam.fromSimilar, YandexParam.fromHistory)
                    }
                    ItemOrigin.FAVORITES ->
                        reportYandexEventWithParamPair(AnalyticsEvent.itemOpenedInAliFrom, YandexParam.fromSimilar, YandexParam.fromFavourites)
                    // SALES and SALES_WIDGET differ only in the pair's value. Both also send
                    // aliOpenedFromSalesSimilarItem to Firebase and aliOpenedFromSalesSimilar to
                    // Yandex.
                    ItemOrigin.SALES -> {
                        reportYandexEventWithParamPair(AnalyticsEvent.itemOpenedInAliFrom, YandexParam.fromSimilar, YandexParam.fromSales)
                        logFirebaseEvent(FirebaseEvent.aliOpenedFromSalesSimilarItem)
                        reportYandexEvent(AnalyticsEvent.aliOpenedFromSalesSimilar)
                    }
                    ItemOrigin.SALES_WIDGET -> {
                        reportYandexEventWithParamPair(AnalyticsEvent.itemOpenedInAliFrom, YandexParam.fromSimilar, YandexParam.fromSalesWidget)
                        logFirebaseEvent(FirebaseEvent.aliOpenedFromSalesSimilarItem)
                        reportYandexEvent(AnalyticsEvent.aliOpenedFromSalesSimilar)
                    }
                    ItemOrigin.INNER_SEARCH ->
                        reportYandexEventWithParamPair(AnalyticsEvent.itemOpenedInAliFrom, YandexParam.fromSimilar, YandexParam.fromInnerSearch)
                    ItemOrigin.SEARCH ->
                        reportYandexEventWithParamPair(AnalyticsEvent.itemOpenedInAliFrom, YandexParam.fromSimilar, YandexParam.fromSearchResult)
                    ItemOrigin.PUSH_NOTIFICATION ->
                        reportYandexEventWithParamPair(AnalyticsEvent.itemOpenedInAliFrom, YandexParam.fromSimilar, YandexParam.fromPush)
                    ItemOrigin.ERROR_SIMILAR ->
                        reportYandexEventWithParamPair(AnalyticsEvent.itemOpenedInAliFrom, YandexParam.fromSimilar, YandexParam.fromErrorSimilar)
                    ItemOrigin.CLIPBOARD ->
                        reportYandexEventWithParamPair(AnalyticsEvent.itemOpenedInAliFrom, YandexParam.fromSimilar, YandexParam.fromClipboard)
                    ItemOrigin.GLOBAL_SEARCH_IN_INNER_SEARCH ->
                        reportYandexEventWithParamPair(AnalyticsEvent.itemOpenedInAliFrom, YandexParam.fromSimilar, YandexParam.fromGlobalInnerSearch)
                    ItemOrigin.APPLINK ->
                        reportYandexEventWithParamPair(AnalyticsEvent.itemOpenedInAliFrom, YandexParam.fromSimilar, YandexParam.fromAppLink)
                    ItemOrigin.RECOMMENDATIONS ->
                        reportYandexEventWithParamPair(AnalyticsEvent.itemOpenedInAliFrom, YandexParam.fromSimilar, YandexParam.fromRecommendations)
                    ItemOrigin.UNKNOWN, null ->
                        reportYandexEventWithParamPair(AnalyticsEvent.itemOpenedInAliFrom, YandexParam.fromSimilar, YandexParam.fromUnknownSource)
                }
            } else {
                // Non-similar stack. Each origin reports itemOpenedInAliFrom with one origin key,
                // and SHOP, SALES, SALES_WIDGET, SEARCH and RECOMMENDATIONS add further reports.
                when (from) {
                    ItemOrigin.SHOP -> {
                        // This needs both the button press and from.enabled. The
                        // button-versus-back reports below run whatever this check gives.
                        if (aliButton && from.enabled) {
                            reportYandexEvent(AnalyticsEvent.aliOpenedAfterSharing)
                            // Another locally built logger. The level event goes out on every pass
                            // through this check. Donate goes out only while fbD is false, and fbD
                            // is then set so later passes skip it.
                            val facebookEventsLogger = AppEventsLogger.newLogger(context)
                            facebookEventsLogger.logEvent("fb_mobile_level_achieved", 1.0)
                            if (!sharedPreferenceHelper.fbD) {
                                facebookEventsLogger.logEvent("Donate", 1.0)
                                sharedPreferenceHelper.fbD = true
                            }
                        }

                        // aliButton alone chooses between fromAliButton and the back path. A false
                        // aliButton produces four reports that describe leaving by back.
                        if (aliButton) reportYandexEventWithParamKey(AnalyticsEvent.itemOpenedInAliFrom, YandexParam.fromAliButton)
                        else {
                            reportYandexEventWithParamKey(AnalyticsEvent.itemOpenedInAliFrom, YandexParam.fromAliOnBack)
                            logFirebaseEvent(FirebaseEvent.aliexpressOpenedOnBack)
                            reportYandexEvent(AnalyticsEvent.itemOpenedInAliOnBack)
                            reportYandexEventWithParamKey(AnalyticsEvent.itemOpenedInAli, YandexParam.fromBack)
                        }
                    }
                    ItemOrigin.HISTORY ->
                        reportYandexEventWithParamKey(AnalyticsEvent.itemOpenedInAliFrom, YandexParam.fromHistory)
                    ItemOrigin.FAVORITES ->
                        reportYandexEventWithParamKey(AnalyticsEvent.itemOpenedInAliFrom, YandexParam.fromFavourites)
                    ItemOrigin.SALES -> {
                        // SALES and SALES_WIDGET share the Firebase event aliOpenedFromSalesItem
                        // but report different standalone Yandex events.
                        logFirebaseEvent(FirebaseEvent.aliOpenedFromSalesItem)
                        reportYandexEventWithParamKey(AnalyticsEvent.itemOpenedInAliFrom, YandexParam.fromSales)
                        reportYandexEvent(AnalyticsEvent.aliOpenedFromSalesItem)
                    }
                    ItemOrigin.SALES_WIDGET -> {
                        logFirebaseEvent(FirebaseEvent.aliOpenedFromSalesItem)
                        reportYandexEventWithParamKey(AnalyticsEvent.itemOpenedInAliFrom, YandexParam.fromSalesWidget)
                        reportYandexEvent(AnalyticsEvent.aliOpenedFromSalesItemFromMain)
                    }
                    ItemOrigin.INNER_SEARCH ->
                        reportYandexEventWithParamKey(AnalyticsEvent.itemOpenedInAliFrom, YandexParam.fromInnerSearch)
                    ItemOrigin.SEARCH -> {
                        reportYandexEventWithParamKey(AnalyticsEvent.itemOpenedInAliFrom, YandexParam.fromSearchResult)
                        reportYandexEvent(AnalyticsEvent.aliOpenedFromSearchItem)
                        logFirebaseEvent(FirebaseEvent.aliOpenedFromSearchItem)
                    }
                    ItemOrigin.PUSH_NOTIFICATION ->
                        reportYandexEventWithParamKey(AnalyticsEvent.itemOpenedInAliFrom, YandexParam.fromPush)
                    ItemOrigin.ERROR_SIMILAR ->
                        reportYandexEventWithParamKey(AnalyticsEvent.itemOpenedInAliFrom, YandexParam.fromErrorSimilar)
                    ItemOrigin.CLIPBOARD ->
                        reportYandexEventWithParamKey(AnalyticsEvent.itemOpenedInAliFrom, YandexParam.fromClipboard)
                    ItemOrigin.GLOBAL_SEARCH_IN_INNER_SEARCH ->
                        reportYandexEventWithParamKey(AnalyticsEvent.itemOpenedInAliFrom, YandexParam.fromGlobalInnerSearch)
                    ItemOrigin.APPLINK ->
                        reportYandexEventWithParamKey(AnalyticsEvent.itemOpenedInAliFrom, YandexParam.fromAppLink)
                    // Also reports recommendationsCheck with recomItemOpenedInAli, in parallel
                    // with the recomSimilarOpened report in trackItemOpened.
                    ItemOrigin.RECOMMENDATIONS -> {
                        reportYandexEventWithParamKey(AnalyticsEvent.itemOpenedInAliFrom, YandexParam.fromRecommendations)
                        reportYandexEventWithParamKey(AnalyticsEvent.recommendationsCheck, YandexParam.recomItemOpenedInAli)
                    }
                    ItemOrigin.UNKNOWN, null ->
                        reportYandexEventWithParamKey(AnalyticsEvent.itemOpenedInAliFrom, YandexParam.fromUnknownSource)
                }
            }
        }
    }

    /**
     * Each tab logs a Firebase screen view named after its fragment, with screen class
     * ItemActivity and a source param from source.toString(). It then sends one Firebase and one
     * Yandex event for that tab. A null tab logs only a screen view named Loading, with no further
     * events.
     */
    fun trackItemTabOpened(itemTab: ItemTab?, source: ItemOrigin) {
        when (itemTab) {
            ItemTab.PRICE -> {
                logScreenViewWithParam("PriceFragment", "ItemActivity", "source",
                        source.toString())
                // The Firebase name here is priceHistory_opened and the Yandex one is
                // priceHistoryOpened. The two come from separate enum types.
                logFirebaseEvent(FirebaseEvent.priceHistory_opened)
                reportYandexEvent(AnalyticsEvent.priceHistoryOpened)
            }
            ItemTab.SIMILAR_ITEMS -> {
                logScreenViewWithParam("SimilarItemsFragment", "ItemActivity", "source",
                        source.toString())
                logFirebaseEvent(FirebaseEvent.similarTabOpened)
                reportYandexEvent(AnalyticsEvent.similarTabOpened)
            }
            ItemTab.REVIEWS -> {
                logScreenViewWithParam("ReviewsFragment", "ItemActivity", "source",
                        source.toString())
                logFirebaseEvent(FirebaseEvent.reviewsTabOpened)
                reportYandexEvent(AnalyticsEvent.reviewsTabOpened)
            }
            ItemTab.SELLER -> {
                logScreenViewWithParam("SellerFragment", "ItemActivity", "source",
                        source.toString())
                logFirebaseEvent(FirebaseEvent.sellerInfoOpened)
                reportYandexEvent(AnalyticsEvent.sellerInfoOpened)
            }
            null -> {
                logScreenViewWithParam("Loading", "ItemActivity", "source",
                        source.toString())
            }
        }
    }

    /**
     * Central dispatcher: event picks the screen, and eventName picks the action within it. data
     * and extra are untyped, and each case casts or compares them itself. Most screens do nothing
     * when eventName is null. ERROR, ERROR_SIMILAR and ALI_OPENED ignore eventName and always
     * report. An action not listed for a screen, or a screen with no branch, falls into else and
     * sends nothing.
     */
    fun trackEvent(event: ScreenName, eventName: EventName? = null, data: Any? = null, extra: Any? = null) {
        when (event) {
            ScreenName.ITEM -> if (eventName != null) {
                when (eventName) {
                    EventName.OPENED -> {
                        // Order of work: the Firebase itemOpened goes first, then the per-origin
                        // events from trackItemOpened, then the chart-mode report.
                        logFirebaseEvent(FirebaseEvent.itemOpened)
                        // data is taken as the ItemOrigin and extra as the ItemSource. Wrong or
                        // missing values become null, which trackItemOpened reports as a
                        // non-similar open from an unknown source.
                        trackItemOpened(data as? ItemOrigin, extra as? ItemSource)
                        // Re-enters trackEvent with the stored chart view type as data. If that
                        // value is not BAR, COMBINED or LINE, the OPENED_WITH_MODE when matches
                        // nothing and no chart event is sent.
                        trackEvent(ScreenName.CHART, EventName.OPENED_WITH_MODE, sharedPreferenceHelper.priceChartViewType)
                    }
                    EventName.SHARE -> {
                        reportYandexEvent(AnalyticsEvent.itemShared)
                        logFirebaseEvent(FirebaseEvent.itemShared)
                    }
                    else -> {}
                }
            }
            ScreenName.ADULT_POPUP -> if (eventName != null) {
                when (eventName) {
                    // data names the screen the popup came from. ITEM and SEARCH each map to their
                    // own param, and any other value sends nothing; CONFIRMED follows the same
                    // rule with its own params.
                    EventName.OPENED -> if (data as? ScreenName == ScreenName.ITEM) reportYandexEventWithParamKey(AnalyticsEvent.adultRating, YandexParam.adultPopupOpenedFromItem)
                    else if (data == ScreenName.SEARCH) reportYandexEventWithParamKey(AnalyticsEvent.adultRating, YandexParam.adultPopupOpenedFromSearch)
                    EventName.CONFIRMED -> if (data as? ScreenName == ScreenName.ITEM) reportYandexEventWithParamKey(AnalyticsEvent.adultRating, YandexParam.adultPopupConfirmedFromItem)
                    else if (data == ScreenName.SEARCH) reportYandexEventWithParamKey(AnalyticsEvent.adultRating, YandexParam.adultPopupConfirmedFromSearch)
                    else -> {}
                }
            }
            ScreenName.AUTH -> if (eventName != null) {
                when (eventName) {
                    EventName.OPENED -> {
                        // Opening auth logs a screen view, a grouped Yandex key and a Firebase
                        // event. CONFIRMED sends only the Yandex key.
                        logScreenView("AuthFragment", "AuthActivity")
                        reportYandexEventWithParamKey(AnalyticsEvent.auth, YandexParam.authOpened)
                        logFirebaseEvent(FirebaseEvent.authOpened)
                    }
                    EventName.CONFIRMED -> reportYandexEventWithParamKey(AnalyticsEvent.auth, YandexParam.authUserConfirmed)
                    EventName.SUCCEEDED -> {
                        // SUCCEEDED and FAILED each send a grouped Yandex key, a Firebase event
                        // and a standalone Yandex event with the matching name.
                        reportYandexEventWithParamKey(AnalyticsEvent.auth, YandexParam.authUserSucceeded)
                        logFirebaseEvent(FirebaseEvent.authUserSucceeded)
                        reportYandexEvent(AnalyticsEvent.authUserSucceeded)
                    }
                    EventName.FAILED -> {
                        reportYandexEventWithParamKey(AnalyticsEvent.auth, YandexParam.authUserFailed)
                        logFirebaseEvent(FirebaseEvent.authUserFailed)
                        reportYandexEvent(AnalyticsEvent.authUserFailed)
                    }
                    else -> {}
                }
            }
            ScreenName.FAVORITES -> if (eventName != null) {
                when (eventName) {
                    EventName.ADD -> {
                        // Adding and removing favourites each send a grouped Yandex key, a
                        // Firebase event and a standalone Yandex event.
                        reportYandexEventWithParamKey(AnalyticsEvent.favourites, YandexParam.addToFav)
                        logFirebaseEvent(FirebaseEvent.addToFav)
                        reportYandexEvent(AnalyticsEvent.addToFav)
                    }
                    EventName.REMOVE -> {
                        reportYandexEventWithParamKey(AnalyticsEvent.favourites, YandexParam.removeFromFav)
                        logFirebaseEvent(FirebaseEvent.removeFromFav)
                        reportYandexEvent(AnalyticsEvent.removeFromFav)
                    }
                    else -> {}
                }
            }
            ScreenName.ERROR -> {
                logScreenView("ErrorFragment", "ErrorFragment")

                // A String in data is used as the url. Otherwise the current item from the app's
                // data manager is used.
                val url = data as? String ?: App.app.dataManager.currentItem
                logFirebaseEventWithString(FirebaseEvent.errorOpened, AnalyticsParam.url, url)

                // The Url key and the log line are set before the throwable is reported, so they
                // are already in place when the report is made. The Exception is created here only
                // to be reported and is never thrown.
                CrashReporter.setKeyValue("Url", url)
                CrashReporter.log2("Error Fragment opened")
                CrashReporter.reportThrowable(Exception("Error opened"))
            }
            ScreenName.SHARE_ZALRIDOR -> if (eventName != null) {
                when (eventName) {
                    EventName.CLICK -> {
                        // A share click sends a shareButton group key, a Firebase event and a
                        // standalone Yandex event.
                        reportYandexEventWithParamKey(AnalyticsEvent.shareButton, YandexParam.sharePressed)
                        logFirebaseEvent(FirebaseEvent.sharePressed)
                        reportYandexEvent(AnalyticsEvent.sharePressed)
                    }
                    else -> {}
                }
            }
            ScreenName.CHART -> if (eventName != null) {
                when (eventName) {
                    EventName.CLICK -> {
                        // Only a chart click reaches Firebase. Move, zoom and mode change send
                        // just a grouped Yandex key.
                        reportYandexEventWithParamKey(AnalyticsEvent.chart, YandexParam.chartClick)
                        logFirebaseEvent(FirebaseEvent.chartClick)
                    }
                    EventName.MOVE -> reportYandexEventWithParamKey(AnalyticsEvent.chart, YandexParam.chartMove)
                    EventName.ZOOM -> reportYandexEventWithParamKey(AnalyticsEvent.chart, YandexParam.chartZoom)
                    EventName.MODE_CHANGED -> reportYandexEventWithParamKey(AnalyticsEvent.chart, YandexParam.chartModeChanged)
                    // data is compared by equality with each PriceRange value, and a value outside
                    // these four sends nothing. Each match reports chart with chartRangeChanged as
                    // key and the range as value; threeMonths, for example, gives
                    // {chartRangeChanged: threeMonths}.
                    EventName.RANGE_CHANGED -> when (data) {
                        PriceRange.oneMonth -> reportYandexEventWithParamPair(AnalyticsEvent.chart, YandexParam.chartRangeChanged, YandexParam.oneMonth)
                        PriceRange.threeMonths -> reportYandexEventWithParamPair(AnalyticsEvent.chart, YandexParam.chartRangeChanged, YandexParam.threeMonths)
                        PriceRange.sixMonths -> reportYandexEventWithParamPair(AnalyticsEvent.chart, YandexParam.chartRangeChanged, YandexParam.sixMonths)
                        PriceRange.all -> reportYandexEventWithParamPair(AnalyticsEvent.chart, YandexParam.chartRangeChanged, YandexParam.allTime)
                    }
                    EventName.OPENED_WITH_MODE -> when (data) {
                        // Also reached from ITEM OPENED with the stored view type. BAR maps to
                        // chartBars, COMBINED to chartBarsTrend and LINE to chartLine.
                        CustomGraphView.ViewType.BAR -> reportYandexEventWithParamPair(AnalyticsEvent.chart, YandexParam.chartOpenedWithMode, YandexParam.chartBars)
                        CustomGraphView.ViewType.COMBINED -> reportYandexEventWithParamPair(AnalyticsEvent.chart, YandexParam.chartOpenedWithMode, YandexParam.chartBarsTrend)
                        CustomGraphView.ViewType.LINE -> reportYandexEventWithParamPair(AnalyticsEvent.chart, YandexParam.chartOpenedWithMode, YandexParam.chartLine)
                    }
                    else -> {}
                }
            }
            ScreenName.PUSH -> if (eventName != null) {
                when (eventName) {
                    EventName.RECEIVED -> {
                        // A received push and an opened push each send a Yandex push-group key, a
                        // Firebase event and a standalone Yandex event. OPENED is also reached
                        // from trackItemOpened for PUSH_NOTIFICATION items.
                        reportYandexEventWithParamKey(AnalyticsEvent.push, YandexParam.pricePushReceived)
                        logFirebaseEvent(FirebaseEvent.pushReceived)
                        reportYandexEvent(AnalyticsEvent.pricePushReceived)
                    }
                    EventName.OPENED -> {
                        logFirebaseEvent(FirebaseEvent.notificationOpened)
                        reportYandexEvent(AnalyticsEvent.pricePushOpened)
                        reportYandexEventWithParamKey(AnalyticsEvent.push, YandexParam.pricePushOpened)
                    }
                    else -> {}
                }
            }
            ScreenName.BOARDING -> if (eventName != null) {
                when (eventName) {
                    EventName.OPENED -> {
                        // Opening boarding goes only to Firebase. Cancelling goes only to Yandex,
                        // both grouped and standalone. Completing sends only a grouped Yandex key.
                        logScreenView("InstructionActivity", "InstructionActivity")
                        logFirebaseEvent(FirebaseEvent.introOpened)
                    }
                    EventName.CANCELLED -> {
                        reportYandexEventWithParamKey(AnalyticsEvent.boarding, YandexParam.boardingCancelled)
                        reportYandexEvent(AnalyticsEvent.boardingCancelled)
                    }
                    EventName.COMPLETED -> reportYandexEventWithParamKey(AnalyticsEvent.boarding, YandexParam.boardingCompleted)
                    else -> {}
                }
            }
            ScreenName.SEARCH -> if (eventName != null) {
                when (eventName) {
                    EventName.OPENED -> {
                        // Most search actions send the same trio: a search-group key, a standalone
                        // Yandex event and a Firebase event. CATEGORY_SELECTED sends only the key.
                        reportYandexEventWithParamKey(AnalyticsEvent.search, YandexParam.searchTabOpened)
                        logFirebaseEvent(FirebaseEvent.searchTabOpened)
                        reportYandexEvent(AnalyticsEvent.searchTabOpened)
                    }
                    EventName.SUCCEEDED -> {
                        reportYandexEventWithParamKey(AnalyticsEvent.search, YandexParam.searchResultsLoaded)
                        reportYandexEvent(AnalyticsEvent.searchResultsLoaded)
                        logFirebaseEvent(FirebaseEvent.searchResultsLoaded)
                    }
                    EventName.FAILED -> {
                        reportYandexEventWithParamKey(AnalyticsEvent.search, YandexParam.searchResultsNotLoaded)
                        reportYandexEvent(AnalyticsEvent.searchResultsNotLoaded)
                        logFirebaseEvent(FirebaseEvent.searchResultsNotLoaded)
                    }
                    EventName.SUGGEST_SUCCEEDED -> {
                        reportYandexEventWithParamKey(AnalyticsEvent.search, YandexParam.suggestResultLoaded)
                        reportYandexEvent(AnalyticsEvent.suggestResultLoaded)
                        logFirebaseEvent(FirebaseEvent.suggestResultLoaded)
                    }
                    EventName.REQUEST_ENTERED -> {
                        reportYandexEventWithParamKey(AnalyticsEvent.search, YandexParam.searchRequestEntered)
                        logFirebaseEvent(FirebaseEvent.searchRequestEntered)
                        reportYandexEvent(AnalyticsEvent.searchRequestEntered)
                    }
                    EventName.HISTORY_LOADED -> {
                        reportYandexEventWithParamKey(AnalyticsEvent.search, YandexParam.searchHistoryLoaded)
                        reportYandexEvent(AnalyticsEvent.searchHistoryLoaded)
                        logFirebaseEvent(FirebaseEvent.searchHistoryLoaded)
                    }
                    EventName.SUGGEST_SELECTED -> {
                        reportYandexEventWithParamKey(AnalyticsEvent.search, YandexParam.searchSuggestSelected)
                        logFirebaseEvent(FirebaseEvent.searchSuggestSelected)
                        reportYandexEvent(AnalyticsEvent.searchSuggestSelected)
                    }
                    EventName.SORT_APPLIED -> {
                        reportYandexEventWithParamKey(AnalyticsEvent.search, YandexParam.searchSortChanged)
                        reportYandexEvent(AnalyticsEvent.searchSortChanged)
                        logFirebaseEvent(FirebaseEvent.searchSortChanged)
                    }
                    EventName.FILTER_APPLIED -> {
                        reportYandexEventWithParamKey(AnalyticsEvent.search, YandexParam.searchFilterApplied)
                        reportYandexEvent(AnalyticsEvent.searchFilterApplied)
                        logFirebaseEvent(FirebaseEvent.searchFilterApplied)
                    }
                    EventName.GLOBAL_SUCCEEDED -> {
                        reportYandexEventWithParamKey(AnalyticsEvent.search, YandexParam.globalResultsLoaded)
                        reportYandexEvent(AnalyticsEvent.searchResultsGlobalLoaded)
                        logFirebaseEvent(FirebaseEvent.searchResultsGlobalLoaded)
                    }
                    EventName.GLOBAL_FAILED -> {
                        reportYandexEventWithParamKey(AnalyticsEvent.search, YandexParam.globalResultsNotLoaded)
                        reportYandexEvent(AnalyticsEvent.searchResultsNotLoaded)
                        logFirebaseEvent(FirebaseEvent.searchResultsNotLoaded)
                    }
                    EventName.CATEGORY_SELECTED -> reportYandexEventWithParamKey(AnalyticsEvent.search, YandexParam.searchCategorySelected)
                    else -> {}
                }
            }
            ScreenName.ERROR_SIMILAR -> {
                // Ignores eventName, so every call logs searchResultOpened and the error search
                // screen view.
                logFirebaseEvent(FirebaseEvent.searchResultOpened)
                logScreenView("ErrorSearchResultFragment", "ErrorSearchResultFragment")
            }
            ScreenName.SALES -> if (eventName != null) {
                when (eventName) {
                    EventName.OPENED -> {
                        // salesOpnd is the Yandex group for both a sales open and an open from
                        // home. Each of those also sends a Firebase event and a standalone Yandex
                        // event.
                        reportYandexEventWithParamKey(AnalyticsEvent.salesOpnd, YandexParam.salesOpened)
                        logFirebaseEvent(FirebaseEvent.salesOpened)
                        reportYandexEvent(AnalyticsEvent.salesOpened)
                    }
                    EventName.CONFIRMED -> throw NotImplementedError()
                    EventName.SUCCEEDED -> throw NotImplementedError()
                    EventName.FAILED -> throw NotImplementedError()
                    EventName.OPENED_FROM_HOME -> {
                        reportYandexEventWithParamKey(AnalyticsEvent.salesOpnd, YandexParam.salesOpenedFromMain)
                        logFirebaseEvent(FirebaseEvent.salesOpenedFromMain)
                        reportYandexEvent(AnalyticsEvent.salesOpenedFromMain)
                    }
                    else -> {}
                }
            }
            ScreenName.ALI_OPENED -> {
                // Ignores eventName. Each call logs aliexpressOpened, a search event on a local
                // Facebook logger, the checkout event only while fbOa is false, and
                // aliexpressAppOpened to Yandex.
                logFirebaseEvent(FirebaseEvent.aliexpressOpened)

                val facebookEventsLogger = AppEventsLogger.newLogger(context)

                facebookEventsLogger.logEvent("fb_mobile_search", 100.0)

                if (!sharedPreferenceHelper.fbOa) {
                    facebookEventsLogger.logEvent("fb_mobile_initiated_checkout", 100.0)
                    // Set right after the checkout event, so a second ALI_OPENED call skips that
                    // event and sends only the other three.
                    sharedPreferenceHelper.fbOa = true
                }

                reportYandexEvent(AnalyticsEvent.aliexpressAppOpened)
            }
            ScreenName.ABOUT -> if (eventName != null) {
                when (eventName) {
                    EventName.OPENED -> {
                        // Opening About logs only to Firebase. The two share actions report under
                        // the shareButton group that SHARE_ZALRIDOR also uses, and only
                        // SHARE_EXTENSION adds a standalone Yandex event.
                        logScreenView("AboutActivity", "AboutActivity")
                        logFirebaseEvent(FirebaseEvent.aboutOpened)
                    }
                    EventName.CLICK -> {
                        reportYandexEventWithParamKey(AnalyticsEvent.shareButton, YandexParam.aboutShareExtPressed)
                        logFirebaseEvent(FirebaseEvent.aboutShareApp)
                    }
                    EventName.SHARE_EXTENSION -> {
                        reportYandexEventWithParamKey(AnalyticsEvent.shareButton, YandexParam.aboutShareExtPressed)
                        logFirebaseEvent(FirebaseEvent.aboutShareExtension)
                        reportYandexEvent(AnalyticsEvent.aboutShareExtPressed)
                    }
                    else -> {}
                }
            }
            else -> {}
        }
    }
}
