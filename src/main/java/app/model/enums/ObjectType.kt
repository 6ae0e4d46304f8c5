/*
 * Object kinds that Gson maps to and from the lowercase names group, page and event.
 */
package app.model.enums

import com.google.gson.annotations.SerializedName

enum class ObjectType(value: String) {
    @SerializedName("group") GROUP("group"),
    @SerializedName("page") PAGE("page"),
    @SerializedName("event") EVENT("event"),
}
