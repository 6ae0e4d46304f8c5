/*
 * Relationship statuses that Gson maps to and from the annotated strings; each constructor number
 * matches its annotation but is not stored as a property.
 */
package users

import com.google.gson.annotations.SerializedName

enum class RelationshipStatus(value: Int) {
    @SerializedName("0") NOT_SPECIFIED(0),
    @SerializedName("1") SINGLE(1),
    @SerializedName("2") IN_A_RELATIONSHIP(2),
    @SerializedName("3") ENGAGED(3),
    @SerializedName("4") MARRIED(4),
    @SerializedName("5") COMPLICATED(5),
    @SerializedName("6") ACTIVELY_SEARCHING(6),
    @SerializedName("7") IN_LOVE(7),
    @SerializedName("8") IN_A_CIVIL_UNION(8);
}
