/*
 * Builds and runs one VK API method call, then turns its response into a typed result. Callers
 * collect string parameters in a shared ordered map. execute adds language, device ids and
 * version, builds a VKMethodCall and hands it to the manager together with this object as the
 * response parser. parseResponse parses the JSON text and delegates to parseJson, which subclasses
 * override.
 */
package api.request

import com.vk.api.sdk.VKApiConfig
import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.VKApiResponseParser
import com.vk.api.sdk.VKMethodCall
import com.vk.api.sdk.exceptions.VKApiException
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.api.sdk.internal.ApiCommand
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

open class ApiRequest<out T : Any>(
    private var methodName: String,
    private val apiVersion: String? = null
) : ApiCommand<T>(), VKApiResponseParser<T> {
    @Volatile
    private var allowRetry = false
    @Volatile
    private var useHttps = false
    val params = LinkedHashMap<String, String>()

    /**
     * A null value is skipped rather than stored. Returning this lets calls be chained.
     */
    fun addParam(name: String, value: String?): ApiRequest<T> {
        if (value != null) {
            params[name] = value
        }
        return this
    }

    fun <X> addListParam(name: CharSequence, values: Iterable<X>): ApiRequest<T> {
        // For example, values 1, 2, 3 give "1,2,3". An empty iterable stores an empty string.
        return addParam(name.toString(), values.joinToString(","))
    }

    @Throws(VKApiExecutionException::class)
    override fun parseResponse(response: String): T {
        try {
            return parseJson(JSONObject(response))
        } catch (ex: Throwable) {
            throw VKApiExecutionException(-2, methodName, true, "[$methodName] ${ex.localizedMessage}")
        }
    }

    @Throws(VKApiException::class, IOException::class, InterruptedException::class, JSONException::class)
    override fun execute(manager: VKApiManager): T {
        val config = manager.config
        // A version given to the constructor wins over the config default.
        val apiVersion = apiVersion ?: config.defaultVersion

        // These writes overwrite caller params with the same names and stay in params after the
        // call.
        params["lang"] = config.lang
        params["device_id"] = config.deviceId.value
        config.externalDeviceId.value?.let { params["external_device_id"] = it }
        params["v"] = apiVersion

        val call = createBuilder(config)
            .addParams(params)
            .methodName(methodName)
            .apiVersion(apiVersion)
            .allowRetry(allowRetry)
            .useHttps(useHttps)
            .build()
        return manager.execute(call, this)
    }

    protected open fun createBuilder(config: VKApiConfig) = VKMethodCall.Builder()

    open fun parseJson(json: JSONObject): T {
        // The cast is unchecked due to erasure, so a wrong T surfaces only where the result is
        // used.
        @Suppress("UNCHECKED_CAST")
        return json as T
    }
}
