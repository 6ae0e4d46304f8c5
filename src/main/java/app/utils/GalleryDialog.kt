package app.utils

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import android.widget.TextView
import com.zalridor.androidapp.R

/**
 * The overlay drawn over the full-screen photo gallery: the "n/total" counter at the top and, for a
 * review photo, that review's text at the bottom.
 */
class GalleryDialog @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {

    init {
        inflate(context, R.layout.gallery_dialog, this)
    }

    fun setCounterText(text: String) {
        findViewById<TextView>(R.id.galleryCounter).text = text
    }

    fun setDescription(text: String) {
        findViewById<TextView>(R.id.galleryDescription).text = text
    }
}
