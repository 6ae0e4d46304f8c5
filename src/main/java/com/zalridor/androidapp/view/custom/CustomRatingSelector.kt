/*
 * A five-star rating picker. Clicking a star fills it and every star before it, stores a rating
 * from 1 to 5 and notifies listener. setRating reuses that click path, so it also updates the
 * icons and calls the listener.
 */
package com.zalridor.androidapp.view.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import com.zalridor.androidapp.R
import com.zalridor.androidapp.R.id as ViewIds

class CustomRatingSelector @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttrs: Int = 0
) : LinearLayout(context, attrs, defStyleAttrs) {

    interface RatingListener {
        fun onRatingChanged(rating: Int)
    }
    private lateinit var stars: Array<ImageView>
    var listener: RatingListener? = null
    /**
     * Stays null until a star is clicked or setRating is given a value of at least 1.
     */
    var currentRating: Int? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.custom_rating_selector_view, this, true)
        initStars()
    }

    private fun initStars() {
        stars = arrayOf<ImageView>(
            findViewById(ViewIds.star1),
            findViewById(ViewIds.star2),
            findViewById(ViewIds.star3),
            findViewById(ViewIds.star4),
            findViewById(ViewIds.star5)
        )

        0.until(5).forEach { index ->
            stars[index].setOnClickListener {
                (0..index).forEach {
                    stars[it].setImageResource(R.drawable.ic_star_search)
                }
                ((index + 1) until 5).forEach {
                    stars[it].setImageResource(R.drawable.ic_star)
                }
                currentRating = index + 1
                listener?.onRatingChanged(currentRating!!)
            }
        }
    }

    /**
     * Values above 5 clamp to five stars: for example, setRating(7) clicks stars[4] and gives a
     * rating of 5. Null, 0 and negative values change nothing.
     */
    fun setRating(r: Int?) {
        if (r == null || r < 1) {
            return
        }
        if (r <= 5) {
            stars[r - 1].performClick()
        } else {
            stars[4].performClick()
        }
    }
}
