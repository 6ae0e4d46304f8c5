/*
 * Pairs a TrackedItem with a flag telling whether its info has loaded.
 */
package com.zalridor.androidapp.model.item

import app.item.TrackedItem

class ItemAliData (var itemAliModel: TrackedItem, var isItemInfoLoaded: Boolean)
