/*
 * Four time spans for price data: one, three or six months, or all.
 */
package com.zalridor.androidapp.view.item.pricePage

enum class PriceRange {
	oneMonth,
	threeMonths,
	sixMonths,
	all
}
