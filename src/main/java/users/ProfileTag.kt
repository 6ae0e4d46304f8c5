package users

import json.JsonName

/**
 * Serialized as "profile" through JsonName; the constructor string is not stored.
 */
enum class ProfileTag(s:String)  {
    @JsonName("profile") PROFILE("profile");
}
