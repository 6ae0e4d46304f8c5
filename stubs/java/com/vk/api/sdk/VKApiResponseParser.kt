// Stand-in for the VK SDK (not served on Maven Central): turns the body of an API answer into a
// result.
package com.vk.api.sdk

interface VKApiResponseParser<out T> {
    fun parseResponse(response: String): T
}
