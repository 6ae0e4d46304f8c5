package users

import json.JsonName

/**
 * Serialized as the digit string in JsonName; the constructor number is not kept as a property.
 */
enum class RelationshipStatus(value: Int) {
    @JsonName("0") NOT_SPECIFIED(0),
    @JsonName("1") SINGLE(1),
    @JsonName("2") IN_A_RELATIONSHIP(2),
    @JsonName("3") ENGAGED(3),
    @JsonName("4") MARRIED(4),
    @JsonName("5") COMPLICATED(5),
    @JsonName("6") ACTIVELY_SEARCHING(6),
    @JsonName("7") IN_LOVE(7),
    @JsonName("8") IN_A_CIVIL_UNION(8);
}
