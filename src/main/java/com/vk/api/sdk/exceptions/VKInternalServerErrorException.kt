/*
 * Builds its message from the HTTP status code and the response body.
 */
package com.vk.api.sdk.exceptions

open class VKInternalServerErrorException(httpStatusCode: Int, detailMessage: String) : Exception("Server returned httpStatusCode=" + httpStatusCode + " with body: " + detailMessage)
