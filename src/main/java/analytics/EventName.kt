/*
 * Names the analytics events that are passed to the tracker together with a ScreenName;
 * HomeInteractor uses GLOBAL_SUCCEEDED and GLOBAL_FAILED to report search results.
 */
package analytics

enum class EventName {
    OPENED,
    OPENED_FROM_HOME,
    SUCCEEDED,
    FAILED,

    CONFIRMED,
    ADD,
    REMOVE,
    RECEIVED,
    COMPLETED,
    CANCELLED,
    CLICK,
    SHARE,
    SEND,

    SHARE_EXTENSION,
    CATEGORY_SELECTED,
    SORT_APPLIED,
    FILTER_APPLIED,
    SUGGEST_SUCCEEDED,
    REQUEST_ENTERED,
    HISTORY_LOADED,
    SUGGEST_SELECTED,
    GLOBAL_SUCCEEDED,
    GLOBAL_FAILED,
    MOVE,
    ZOOM,
    MODE_CHANGED,
    RANGE_CHANGED,
    OPENED_WITH_MODE
}
