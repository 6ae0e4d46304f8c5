package review

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.zalridor.androidapp.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.i_2
import com.bumptech.glide.load.resource.bitmap.x_2
import g6.f_2
import com.zalridor.androidapp.R.id as ViewIds
import app.utils.ImageLoader

class ReviewImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun loadImage(imageUrl: String) {
        // The first request uses the 350 resized variant of the URL; a second request for the
        // unresized URL is passed through y0.
        val resizeUrl = ImageLoader.resizedUrl(350, imageUrl)
        Glide.with(itemView.context).load(resizeUrl)
            .y0(Glide.with(itemView.context).load(imageUrl)).apply(
                f_2.s0()
                    .q0(i_2(), x_2(12))
                    .h(r5.a_2.a)
                    .a0(x.a_2.f(itemView.context, R.drawable.ic_box))
            ).into(itemView.findViewById<ImageView>(ViewIds.imageView))
    }

    /**
     * Replaces any earlier listener on the image view, so a rebound holder reacts only for its
     * latest position.
     */
    fun setOnImageClickListener(listener: OnImageClickListener) {
        itemView.findViewById<ImageView>(ViewIds.imageView)
            .setOnClickListener(ClickListenerAdapter(listener))
    }

    interface OnImageClickListener {
        fun onClick(v: View)
    }
}
