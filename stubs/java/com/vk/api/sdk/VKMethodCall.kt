// Stand-in for the VK SDK (not served on Maven Central): one API method call as
// api.request.ApiRequest builds it.
package com.vk.api.sdk

class VKMethodCall private constructor(
    val methodName: String,
    val apiVersion: String,
    val params: Map<String, String>,
    val allowRetry: Boolean,
    val useHttps: Boolean
) {
    open class Builder {
        private var methodName = ""
        private var apiVersion = ""
        private val params = LinkedHashMap<String, String>()
        private var allowRetry = false
        private var useHttps = false

        fun methodName(value: String) = apply { methodName = value }
        fun apiVersion(value: String) = apply { apiVersion = value }
        fun addParams(values: Map<String, String>) = apply { params.putAll(values) }
        fun allowRetry(value: Boolean) = apply { allowRetry = value }
        fun useHttps(value: Boolean) = apply { useHttps = value }
        fun build() = VKMethodCall(methodName, apiVersion, LinkedHashMap(params), allowRetry, useHttps)
    }
}
