package app.utils

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.zalridor.androidapp.R

/**
 * Loads shop images with Glide. The shop's image host serves each image also in square sizes
 * ("<url>_<size>x<size>.jpg", like the "_Q100.jpg" variant the item gallery asks for); the helpers pick the size
 * the view is laid out at and show the full URL as a thumbnail until the sized one arrives.
 */
object ImageLoader {
    @JvmStatic
    fun resizedUrl(size: Int, url: String): String = "${url}_${size}x${size}.jpg"

    /**
     * Once the view is laid out, hands the URL sized to the view's larger side to [onSized]; an unlaid view gets
     * the URL as it is.
     */
    @JvmStatic
    fun withImageUrlBySize(imageView: ImageView, url: String?, onSized: (String) -> Unit) {
        if (url.isNullOrEmpty()) return
        imageView.post {
            val size = maxOf(imageView.width, imageView.height)
            onSized(if (size > 0) resizedUrl(size, url) else url)
        }
    }

    @JvmStatic
    fun loadImageWithCallback(imageView: ImageView, url: String?, onSized: (String) -> Unit) =
        withImageUrlBySize(imageView, url, onSized)

    @JvmStatic
    fun load(imageView: ImageView, url: String?, onSized: (String) -> Unit) =
        withImageUrlBySize(imageView, url, onSized)

    @JvmStatic
    fun load(imageView: ImageView, url: String?) = loadImage(imageView, url)

    @JvmStatic
    fun loadImage(imageView: ImageView, url: String?) {
        if (url.isNullOrEmpty()) {
            imageView.setImageResource(R.drawable.ic_box)
            return
        }
        withImageUrlBySize(imageView, url) { sized ->
            Glide.with(imageView)
                .load(sized)
                .thumbnail(Glide.with(imageView).load(url))
                .placeholder(R.drawable.ic_box)
                .into(imageView)
        }
    }
}
