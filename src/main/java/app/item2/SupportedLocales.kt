package app.item2

/**
 * The languages the app has texts for; AppUtils.getSupportedLocale picks the first of the user's languages found
 * here, else English.
 */
object SupportedLocales {
    val supportedLocales = listOf("en", "ru", "uk")
}
