/*
 * Age limits that Gson maps to and from the names 1, 2 and 3.
 */
package app.model.enums

import com.google.gson.annotations.SerializedName

enum class AgeRestriction(value: Int) {
    @SerializedName("1") NO(1),
    @SerializedName("2") OVER_16(2),
    @SerializedName("3") OVER_18(3),
}
