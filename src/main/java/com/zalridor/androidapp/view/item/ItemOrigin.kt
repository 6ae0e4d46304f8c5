/*
 * Enumerates where an item was opened from; toString returns each constant's label rather than its
 * name, so SALES_WIDGET prints "Sales_widget".
 */
package com.zalridor.androidapp.view.item

enum class ItemOrigin private constructor(private val label: String) {
	UNKNOWN("Unknown"),
	SHOP("Shop"),
	HISTORY("History"),
	FAVORITES("Favorites"),
	SALES("Sales"),
	SALES_WIDGET("Sales_widget"),
	INNER_SEARCH("Inner_search"),
	SEARCH("Search"),
	GLOBAL_SEARCH_IN_INNER_SEARCH("Inner_search_global"),
	PUSH_NOTIFICATION("Push"),
	ERROR_SIMILAR("Error_similar"),
	CLIPBOARD("Clipboard"),
	APPLINK("AppLink"),
	RECOMMENDATIONS("Recommendations");

	/**
	 * Enum constants are singletons, so this flag is one shared mutable value per origin; it
	 * starts true.
	 */
	var enabled = true

	override fun toString(): String {
		return label
	}
}
