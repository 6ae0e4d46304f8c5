/*
 * Screen names paired with an EventName when HomeInteractor tracks events.
 */
package analytics

enum class ScreenName {
    ITEM,
    ALI_OPENED,
    AUTH,
    FAVORITES,
    PUSH,
    BOARDING,
    SHARE_ZALRIDOR,
    SALES,
    SEARCH,
    ABOUT,
    ERROR,
    ERROR_SIMILAR,
    ADULT_POPUP, CHART
}
