/*
 * Gives each AppMetrica event or parameter text a typed constant, so callers cannot misspell it,
 * and the reports receive the constant's exact name. Renaming or respelling a constant therefore
 * changes the reported text.
 */
package app.analytics.events

/**
 * AppMetrica parameter keys and values (AnalyticsTracker.reportYandexEventWith...); the reported
 * text is the constant's name.
 */
enum class YandexParam {
    /**
     * The constants are kept in ASCII name order, with uppercase before lowercase, so iPageLoaded
     * comes before installReferrer. A new constant goes in its sorted place.
     */
    aboutShareExtPressed, addToFav, adultPopupConfirmedFromItem, adultPopupConfirmedFromSearch,
    adultPopupOpenedFromItem, adultPopupOpenedFromSearch, allTime, appLinkData,
    authOpened, authUserConfirmed, authUserFailed, authUserSucceeded,
    boardingCancelled, boardingCompleted, chartBars, chartBarsTrend,
    chartClick, chartLine, chartModeChanged, chartMove,
    chartOpenedWithMode, chartRangeChanged, chartZoom, fromAli,
    fromAliButton, fromAliOnBack, fromAppLink, fromBack,
    fromClipboard, fromErrorSimilar, fromFavourites, fromGlobalInnerSearch,
    fromHistory, fromInnerSearch, fromPriceTab, fromPush,
    fromRecommendations, fromReviewsTab, fromSales, fromSalesWidget,
    fromSearchResult, fromSellerTab, fromSimilar, fromSimilarTab,
    fromTorlavo, fromUnknownSource, gclid, gdprRequestClosed,
    gdprRequestConfirmed, globalResultsLoaded, globalResultsNotLoaded, iPageLoaded,
    /**
     * Loaded and NotLoaded pairs are separate constants, so each outcome of the same load reports
     * its own text.
     */
    iPageNotLoaded, installReferrer, intentRefferer, itemOpenedFromSearchResult,
    mobilePageLoaded, mobilePageNotLoaded, oneMonth, parseDefaultPageLoaded,
    parseDefaultPageNewDesignLoaded, parseDefaultPageNewDesignNotLoaded, parseDefaultPageNotLoaded, pricePushOpened,
    pricePushReceived, recomItemOpenedInAli, recomSimilarOpened, removeFromFav,
    salesOpened, salesOpenedFromMain, searchCategorySelected, searchFilterApplied,
    searchHistoryLoaded, searchRequestEntered, searchResultsLoaded, searchResultsNotLoaded,
    searchSortChanged, searchSuggestSelected, searchTabOpened, seconds,
    sharePressed, sixMonths, suggestResultLoaded, threeMonths,
    utmMedium, utmSource
}
