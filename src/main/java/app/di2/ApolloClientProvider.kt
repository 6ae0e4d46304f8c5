package app.di2

import com.apollographql.apollo.ApolloClient
import com.zalridor.androidapp.R
import okhttp3.OkHttpClient

/**
 * GraphQL client on the backend's base address (path "graphql"); AuthInterceptor puts the
 * backend's Basic credentials on each request.
 */
class ApolloClientProvider {
    fun createApolloClient(): ApolloClient {
        val context = backendContext()
        val client = OkHttpClient.Builder()
            .addInterceptor(
                AuthInterceptor(
                    context.getString(R.string.backend_graphql_user),
                    context.getString(R.string.backend_graphql_password)
                )
            )
            .build()
        return ApolloClient.builder()
            .serverUrl(backendUrl() + "graphql")
            .okHttpClient(client)
            .build()
    }
}
