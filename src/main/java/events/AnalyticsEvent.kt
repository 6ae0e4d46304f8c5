/*
 * Gives every analytics event a fixed identifier, so callers choose from a closed set instead of
 * passing free-form strings.
 */
package events

/**
 * Firebase Analytics event names (AnalyticsTracker.logFirebaseEvent). The logged name is the
 * constant's name.
 */
enum class AnalyticsEvent {
    /**
     * Each constant's name is sent as it stands, so renaming one changes the event reported to
     * Firebase and separates it from data logged under the old name. New names must still fit
     * Firebase's event-name rules: a leading letter, then letters, digits or underscores, up to 40
     * characters.
     */
    aboutOpened, aboutShareApp, aboutShareExtension, addToFav,
    aliOpenedFromPopupUrl, aliOpenedFromSalesItem, aliOpenedFromSalesSimilarItem, aliOpenedFromSearchItem,
    aliOpenedWithoutReferral, aliSellerOpened, aliexpressOpened, aliexpressOpenedFromError,
    aliexpressOpenedFromFavorites, aliexpressOpenedFromHistory, aliexpressOpenedFromItem, aliexpressOpenedFromPriceHistory,
    aliexpressOpenedFromReviewsTab, aliexpressOpenedFromSellerInfo, aliexpressOpenedFromSimilar, aliexpressOpenedFromSimilarTab,
    aliexpressOpenedOnBack, appOpenedFromAli, appOpenedViaIcon, authEmailPressed,
    authEmailRegisterPressed, authFacebookFailed, authFacebookPressed, authFacebookSucceeded,
    authGoogleFailed, authGooglePressed, authGoogleSucceeded, authOpened,
    authUserFailed, authUserSucceeded, authVkFailed, authVkPressed,
    authVkSucceeded, chartClick, clipboardPopupCancelled, clipboardPopupChecked,
    clipboardPopupDisplayed, currencyChanged, errorOpened, facebookAds,
    favSortChanged, favoritesOpened, favoritesSyncFailed, favoritesSyncSucceeded,
    feedbackImageOpened, historyOpened, historyOpenedFromSimilar, introOpened,
    invalidLink, itemNotLoadedFromIPage, itemNotLoadedUsingMobileParser, itemNotLoadedUsingParser,
    itemOpened, itemOpenedFromFavorites, itemOpenedFromHistory, itemOpenedFromSales,
    itemOpenedFromSearch, itemOpenedFromSearchResult, itemOpenedFromSuggestions, itemShared,
    /**
     * Naming is not uniform: item_image_pressed, item_info_click and priceHistory_opened use
     * underscores, so their logged names keep that style rather than the camel case used
     * elsewhere.
     */
    itemWasNotOpenedWithinDay, item_image_pressed, item_info_click, notificationOpened,
    openItemOnAliClick, openedFromTorlavo, priceHistory_opened, pushReceived,
    rateThisApp, rateThisAppDislike, rateThisAppDisplayed, rateThisAppLike,
    removeFromFav, reviewsTabOpened, salesCategorySelected, salesItemOpenedFromMain,
    salesOpened, salesOpenedFromMain, salesResultShown, searchFilterApplied,
    searchFilterCleared, searchFilterOpened, searchFilterPrice, searchFilterSellerRating,
    searchHistoryLoaded, searchOpened, searchRequestEntered, searchResultItemOpened,
    searchResultOpened, searchResultsGlobalLoaded, searchResultsLoaded, searchResultsNotLoaded,
    searchSortChanged, searchSuggestSelected, searchTabOpened, sellerInfoOpened,
    settingsOpened, sharePressed, similarItemOpened, similarTabOpened,
    suggestResultLoaded, supportOpened, torlavoOpenedOnBack, torlavoOpenedOnButton,
    /**
     * Constants are kept in case-sensitive alphabetical order. Inserting one shifts the ordinal of
     * each later constant, though the logged names stay the same.
     */
    torlavoOpenedWithoutRedirect, webViewClientError
}
