package app.utils

/**
 * Raised when a request can't reach the network. Crash reports skip it, and the item screen shows
 * its offline state for it.
 */
class NoConnectionException : Exception()
