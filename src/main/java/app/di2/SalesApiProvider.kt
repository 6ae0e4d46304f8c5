/*
 * Each call builds a new Retrofit and OkHttpClient for the sales API.
 */
package app.di2

import app.api.SalesApi

class SalesApiProvider {
    fun createSalesApi(): SalesApi = backendRetrofit().create(SalesApi::class.java)
}
