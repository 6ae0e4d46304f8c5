/*
 * Privacy levels that Gson maps to and from the names 0, 1 and 2.
 */
package app.model.enums

import com.google.gson.annotations.SerializedName

enum class GroupPrivacy(value: Int) {
    @SerializedName("0") OPEN(0),
    @SerializedName("1") CLOSED(1),
    @SerializedName("2") PRIVATE(2),
}
