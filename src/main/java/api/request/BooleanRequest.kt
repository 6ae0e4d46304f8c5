/*
 * Treats any response that parses as JSON as a true result.
 */
package api.request

import org.json.JSONObject

class BooleanRequest(method: String) : ApiRequest<Boolean>(method) {
    override fun parseJson(json: JSONObject): Boolean = true
}
