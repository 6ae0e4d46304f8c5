/*
 * Base exception for API failures; the three constructors forward a message, a cause, or both
 * straight to Exception.
 */
package com.vk.api.sdk.exceptions

open class VKApiException : Exception {
    constructor(detailMessage: String) : super(detailMessage)

    constructor(detailMessage: String, throwable: Throwable) : super(detailMessage, throwable)

    constructor(throwable: Throwable) : super(throwable)

    companion object {
        const val serialVersionUID = 1221900559703281428L
    }
}
