// Stand-in for the VK SDK (not served on Maven Central): the error of one API method call.
package com.vk.api.sdk.exceptions

open class VKApiExecutionException(
    val code: Int,
    val apiMethod: String,
    val hasLocalizedMessage: Boolean,
    val detailMessage: String
) : VKApiException(detailMessage)
