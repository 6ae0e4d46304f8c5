package app.api

/**
 * The cookies the review page request sends: the global site with its English pages and USD
 * prices, the same settings the item page requests carry in aep_usuc_f.
 */
object FeedbackCookies {

    @JvmStatic
    fun cookies(): Map<String, String> = mapOf("aep_usuc_f" to "site=glo&c_tp=USD&b_locale=en_US")
}
