/*
 * Single-method converter from a parsed JSON element to a result value.
 */
package api.parse

import com.google.gson.JsonElement

public fun interface ResponseParser<out T> {
    public fun parse(json: JsonElement): T
}
