/*
 * Names how an item was obtained; each constant also carries mutable title, URL, image and shop
 * fields shared app-wide.
 */
package com.zalridor.androidapp.view.item

import com.zalridor.androidapp.util.Shop

enum class ItemSource {
	LOCAL,
	URL,
	SIMILAR;

	var title: String? = null
	var url: String? = null
	var imageUrl: String? = null
	var marketplace: Shop = Shop.AliExpress
}
