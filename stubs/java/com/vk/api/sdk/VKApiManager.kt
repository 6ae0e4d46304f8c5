// Stand-in for the VK SDK (not served on Maven Central): the API manager that api.request.ApiRequest
// runs its calls through. It posts the call's parameters to the VK API host and hands the answer
// to the parser.
package com.vk.api.sdk

import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException

open class VKApiManager(val config: VKApiConfig, private val client: OkHttpClient = OkHttpClient()) {

    @Throws(IOException::class)
    open fun <T> execute(call: VKMethodCall, parser: VKApiResponseParser<T>): T {
        val form = FormBody.Builder()
        call.params.forEach { (name, value) -> form.add(name, value) }
        val scheme = if (call.useHttps) "https" else "http"
        val request = Request.Builder()
            .url("$scheme://${config.host}/method/${call.methodName}")
            .post(form.build())
            .build()
        val body = try {
            fetch(request)
        } catch (e: IOException) {
            if (!call.allowRetry) throw e
            fetch(request)
        }
        return parser.parseResponse(body)
    }

    private fun fetch(request: Request): String =
        client.newCall(request).execute().use { it.body?.string().orEmpty() }
}
