package com.miui.referrer.api

/** Stand-in (see GetAppsReferrerClient): told the outcome of startConnection. */
interface GetAppsReferrerStateListener {
    fun onGetAppsReferrerSetupFinished(responseCode: Int)
    fun onGetAppsServiceDisconnected()
}
