/*
 * Single tag value, serialized by Gson as the string "profile".
 */
package users

import com.google.gson.annotations.SerializedName

enum class ProfileTag(s:String)  {
    @SerializedName("profile") PROFILE("profile");
}
