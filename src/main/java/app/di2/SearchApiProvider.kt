/*
 * Creates the search API, which has no calls, on a new Retrofit.
 */
package app.di2

import app.api.SearchApi

class SearchApiProvider {
    fun createSearchApi(): SearchApi = backendRetrofit().create(SearchApi::class.java)
}
