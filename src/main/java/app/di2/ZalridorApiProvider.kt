/*
 * Each call creates the backend API on a fresh, interceptor-free client.
 */
package app.di2

import app.api.ZalridorApi

class ZalridorApiProvider {
    fun createZalridorApi(): ZalridorApi = backendRetrofit().create(ZalridorApi::class.java)
}
