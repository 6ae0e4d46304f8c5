/*
 * Grammatical cases that Gson reads and writes as short codes; getValue returns the same code
 * given in each constant's annotation.
 */
package users

import com.google.gson.annotations.SerializedName

enum class GrammaticalCase(private val value: String) {
    @SerializedName("nom") NOMINATIVE("nom"),
    @SerializedName("gen") GENITIVE("gen"),
    @SerializedName("dat") DATIVE("dat"),
    @SerializedName("acc") ACCUSATIVE("acc"),
    @SerializedName("ins") INSTRUMENTAL("ins"),
    @SerializedName("abl") PREPOSITIONAL("abl");

    fun getValue(): String {
        return value
    }
}
