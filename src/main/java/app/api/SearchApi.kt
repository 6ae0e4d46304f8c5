package app.api

/**
 * Retrofit interface of the search backend. Search runs over GraphQL and socket.io
 * (SearchRepository), so no REST call is made through it yet.
 */
interface SearchApi
