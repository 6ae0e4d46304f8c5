/*
 * Builds one shared Gson on first access, with custom deserializers registered for product
 * results, currencies and API models; every later read returns that same instance.
 */
package api.parse

import api.currency.Currency
import api.model.ApiModel
import api.product.VkProductResult
import com.google.gson.Gson
import com.google.gson.GsonBuilder

public object GsonHolder {
    public val gson: Gson by lazy {
        GsonBuilder().run {
            registerTypeAdapter(VkProductResult::class.java, VkProductResult.Deserializer())
            registerTypeAdapter(Currency::class.java, Currency.Deserializer())
            registerTypeAdapter(ApiModel::class.java, ApiModel.Deserializer())
            create()
        }
    }
}
