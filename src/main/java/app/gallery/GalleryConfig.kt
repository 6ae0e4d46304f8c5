/*
 * Holds a gallery's images with their loader, plus mutable display settings that each start with a
 * default, so callers change only what they need after construction.
 */
package app.gallery

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import loaders.GalleryImageLoader as ImageLoader
import listeners.OnImageChangeListener as GalleryListener
import viewer.Indicator

// Configuration for Gallery
class GalleryConfig<T>(
    val images: List<T>, val imageLoader: ImageLoader<T>
) {
    var backgroundColor = Color.BLACK
    var position = 0
    /**
     * Listener, indicator, anchor and image view stay null until set.
     */
    var listener: GalleryListener? = null
    var indicator: Indicator? = null
    var anchorView: View? = null
    var currentIndex = 0
    /**
     * Four entries, all starting at zero.
     */
    var insets = IntArray(4)
    var infinite = true
    var smoothScroll = true
    var showIndicator = true
    var imageView: ImageView? = null
}
