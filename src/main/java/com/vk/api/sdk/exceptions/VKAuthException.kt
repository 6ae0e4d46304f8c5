/*
 * Auth failure with a fixed message; isCanceled holds only when the code is zero and the
 * description is null or empty.
 */
package com.vk.api.sdk.exceptions

class VKAuthException(private val errorCode: Int = 0, val errorDescription: String? = null) : Exception("Auth canceled") {

    val isCanceled: Boolean
        get() = errorCode == 0 && (errorDescription == null || errorDescription.isEmpty())
}
