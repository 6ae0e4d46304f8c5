/*
 * Reports an API response that could not be accepted; both constructors require the cause that
 * raised it.
 */
package com.vk.api.sdk.exceptions

class VKApiIllegalResponseException : VKApiException {
    constructor(detailMessage: String, throwable: Throwable) : super(detailMessage, throwable)

    constructor(throwable: Throwable) : super(throwable)

    companion object {
        const val serialVersionUID = 1632913732314330746L
    }
}
