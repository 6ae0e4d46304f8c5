// Stand-in for a VK SDK API model (the VK SDK is not served on Maven Central): api.parse.GsonHolder
// registers its Deserializer. It keeps the JSON it was read from.
package api.model

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class ApiModel(val json: JsonElement) {
    class Deserializer : JsonDeserializer<ApiModel> {
        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): ApiModel = ApiModel(json)
    }
}
