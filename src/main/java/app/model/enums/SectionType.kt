/*
 * Section kinds that Gson reads and writes by their numeric names; the codes have gaps, so a JSON
 * value with no matching constant maps to null.
 */
package app.model.enums

import com.google.gson.annotations.SerializedName

enum class SectionType(value: Int) {
    @SerializedName("0") ABSENT(0),
    @SerializedName("1") PHOTOS(1),
    @SerializedName("2") TOPICS(2),
    @SerializedName("3") AUDIO(3),
    @SerializedName("4") VIDEO(4),
    @SerializedName("5") MARKET(5),
    @SerializedName("10") EVENTS(10),
    @SerializedName("35") ADDRESSES(35),
    @SerializedName("39") ARTICLES(39),
    @SerializedName("43") CHATS(43),
    @SerializedName("51") MARKET_SERVICES(51)
}
