/*
 * Mutable holder that pairs a tracked item with keyword–priority pairs and an optional category
 * id.
 */
package com.zalridor.androidapp.data.source.remote.model

import android.util.Pair
import app.item.TrackedItem

class ExtendedItemInfo(
    var itemAliModel: TrackedItem,
    var keywordPriorityList: List<Pair<String, Int>>,
    var categoryId: String?
)
