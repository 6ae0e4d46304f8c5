/*
 * An API request whose raw response text is parsed as a JSON object, with its response member
 * handed to the delegated parser.
 */
package api.parse

import api.request.ApiRequest
import com.google.gson.JsonParser

public class ParsedApiCall<out T : Any>(methodName: String, private val parser: ResponseParser<T>) : ApiRequest<T>(methodName, "5.131"), ResponseParser<T> by parser {
    override fun parseResponse(response: String): T {
        val responseJson = JsonParser.parseString(response).asJsonObject.get("response")
        return parse(responseJson)
    }
}
