/*
 * Signals API error code 29 for the given method, passing false and the message to the base
 * exception.
 */
package com.vk.api.sdk.exceptions

class RateLimitReachedException(method: String, message: String) : VKApiExecutionException(29, method, false, message)
