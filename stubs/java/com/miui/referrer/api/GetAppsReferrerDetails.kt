package com.miui.referrer.api

/** Stand-in (see GetAppsReferrerClient): the referrer details a connected service would give. */
class GetAppsReferrerDetails(
    private val installReferrer: String?,
    private val referrerClickTimestampSeconds: Long,
    private val installBeginTimestampSeconds: Long,
    private val installVersion: String?
) {
    fun getInstallReferrer() = installReferrer
    fun getReferrerClickTimestampSeconds() = referrerClickTimestampSeconds
    fun getReferrerClickTimestampServerSeconds() = referrerClickTimestampSeconds
    fun getInstallBeginTimestampSeconds() = installBeginTimestampSeconds
    fun getInstallBeginTimestampServerSeconds() = installBeginTimestampSeconds
    fun getInstallVersion() = installVersion
}
