/*
 * Exception carrying only a caller-supplied message, left open for subclassing.
 */
package com.vk.api.sdk.exceptions

open class VKLargeEntityException(detailMessage: String) : Exception(detailMessage)
