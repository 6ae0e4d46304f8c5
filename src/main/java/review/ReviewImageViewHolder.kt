/*
 * Binds one review photo into the item's image view and routes taps on that view to a listener
 * supplied by the caller. The photo is loaded with Glide, center-cropped with rounded corners of
 * 12 pixels and cached on disk in every variant. A box drawable is shown until an image arrives.
 * Taps pass through the forwarding adapter class.
 */
package review

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.zalridor.androidapp.R
import com.bumptech.glide.Glide
import androidx.core.content.ContextCompat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.zalridor.androidapp.R.id as ViewIds
import app.utils.ImageLoader

class ReviewImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun loadImage(imageUrl: String) {
        // The first request uses the 350 resized variant of the URL; a second request for the
        // unresized URL is the thumbnail.
        val resizeUrl = ImageLoader.resizedUrl(350, imageUrl)
        Glide.with(itemView.context).load(resizeUrl)
            .thumbnail(Glide.with(itemView.context).load(imageUrl)).apply(
                RequestOptions()
                    .transform(CenterCrop(), RoundedCorners(12))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(ContextCompat.getDrawable(itemView.context, R.drawable.ic_box))
            ).into(itemView.findViewById<ImageView>(ViewIds.imageView))
    }

    /**
     * Looks up the image view on every call, so setting a new listener replaces the one already on
     * the view.
     */
    fun setOnImageClickListener(listener: OnImageClickListener) {
        itemView.findViewById<ImageView>(ViewIds.imageView)
            .setOnClickListener(ClickListenerAdapter(listener))
    }

    interface OnImageClickListener {
        fun onClick(v: View)
    }
}
