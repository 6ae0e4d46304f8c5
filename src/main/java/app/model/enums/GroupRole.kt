/*
 * Group roles that Gson maps to and from the names 1, 2 and 3.
 */
package app.model.enums

import com.google.gson.annotations.SerializedName

enum class GroupRole(value: Int) {
    @SerializedName("1") MODERATOR(1),
    @SerializedName("2") EDITOR(2),
    @SerializedName("3") ADMINISTRATOR(3),
}
