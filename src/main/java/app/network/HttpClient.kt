package app.network

import java.io.IOException
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Plain blocking HTTP calls for the few requests made outside Retrofit. A status of 400 and up
 * throws an IOException.
 */
object HttpClient {

    private val client = OkHttpClient()

    @JvmStatic
    @Throws(IOException::class)
    fun fetch(url: String): String = execute(Request.Builder().url(url).build())

    @JvmStatic
    @Throws(IOException::class)
    fun post(url: String, json: String): String =
        execute(Request.Builder().url(url).post(json.toRequestBody("application/json; charset=utf-8".toMediaType())).build())

    private fun execute(request: Request): String =
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code} for ${request.url}")
            response.body?.string().orEmpty()
        }
}
