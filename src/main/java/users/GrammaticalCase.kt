package users

import json.JsonName

/**
 * Keep each JsonName and constructor string identical; getValue exposes the constructor string.
 */
enum class GrammaticalCase(private val value: String) {
    @JsonName("nom") NOMINATIVE("nom"),
    @JsonName("gen") GENITIVE("gen"),
    @JsonName("dat") DATIVE("dat"),
    @JsonName("acc") ACCUSATIVE("acc"),
    @JsonName("ins") INSTRUMENTAL("ins"),
    @JsonName("abl") PREPOSITIONAL("abl");

    fun getValue(): String {
        return value
    }
}
