// Stand-in for a VK SDK API model (the VK SDK is not served on Maven Central): api.parse.GsonHolder
// registers its Deserializer. It keeps the JSON it was read from.
package api.currency

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class Currency(val json: JsonElement) {
    class Deserializer : JsonDeserializer<Currency> {
        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Currency = Currency(json)
    }
}
