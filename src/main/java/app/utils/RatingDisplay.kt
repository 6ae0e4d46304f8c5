/*
 * Picks a smiley drawable and a color resource for a nullable rating, using the same cut points
 * 90, 70, 50 and 0 in both getters.
 */
package app.utils

import com.zalridor.androidapp.R

class RatingDisplay() {
    private var reviewCount: Long? = null
    private var rating: Float? = null

    constructor(rating: Float?) : this() {
        this.rating = rating
    }

    /**
     * A null rating, or a review count under 10, gives the neutral result. Otherwise the first
     * matching threshold wins: 75 fails 90, matches 70 and gives ic_smile_3, and a negative rating
     * falls through to else.
     */
    val smileyIcon get() = if (rating == null || reviewCount != null && reviewCount!! < 10)
            R.drawable.ic_smile_0 else when {
        rating!! >= 90 -> R.drawable.ic_smile_4
        rating!! >= 70 -> R.drawable.ic_smile_3
        rating!! >= 50 -> R.drawable.ic_smile_2
        rating!! >= 0 -> R.drawable.ic_smile_1
        else -> R.drawable.ic_smile_0
    }

    val ratingColor get() = if (rating == null || reviewCount != null && reviewCount!! < 10)
            R.color.purple_01_active else when {
        rating!! >= 90 -> R.color.green_01_active
        rating!! >= 70 -> R.color.green_01_active
        rating!! >= 50 -> R.color.orange_01_active
        rating!! >= 0 -> R.color.red_01_active
        else -> R.color.purple_01_active
    }
}
