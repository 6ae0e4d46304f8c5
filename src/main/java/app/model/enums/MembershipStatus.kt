/*
 * Membership states that Gson converts to and from the numeric names 0 to 5 given on each
 * constant.
 */
package app.model.enums

import com.google.gson.annotations.SerializedName

enum class MembershipStatus(value: Int) {
    @SerializedName("0") NOT_A_MEMBER(0),
    @SerializedName("1") MEMBER(1),
    @SerializedName("2") NOT_SURE(2),
    @SerializedName("3") DECLINED(3),
    @SerializedName("4") HAS_SENT_A_REQUEST(4),
    @SerializedName("5") INVITED(5),
}
