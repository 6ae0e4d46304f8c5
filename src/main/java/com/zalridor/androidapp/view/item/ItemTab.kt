/*
 * Four tab identifiers: reviews, seller, price and similar items.
 */
package com.zalridor.androidapp.view.item

enum class ItemTab {
	REVIEWS,
	SELLER,
	PRICE,
	SIMILAR_ITEMS
}
