/*
 * Carries whether a favorites sync is running; it defaults to true.
 */
package app.currency.sync

data class FavoritesUpdaterEvent(val isUpdating: Boolean = true)
