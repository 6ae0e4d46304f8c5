package events

/**
 * Firebase Analytics parameter keys; the key put into the event's Bundle is the constant's name.
 */
enum class AnalyticsParam {
    url, value
}
