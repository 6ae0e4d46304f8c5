/*
 * Shows one review's photos in a horizontal strip. Each position binds one URL from the feedback's
 * photo list and attaches a tap listener that asks the reviews adapter to open the gallery for
 * this feedback at that position. The reviews adapter is held only through a weak reference, so a
 * tap after it has been collected does nothing.
 */
package review

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalridor.androidapp.R
import com.zalridor.androidapp.model.viewModel.item.FeedbackViewModel
import java.lang.ref.WeakReference

class ReviewImageAdapter(
    private var feedback: FeedbackViewModel,
    reviewsAdapter: ReviewsAdapter,
) :
    RecyclerView.Adapter<ReviewImageViewHolder>() {

    private val reviewsAdapterRef = WeakReference(reviewsAdapter)


    override fun onBindViewHolder(holder: ReviewImageViewHolder, position: Int) {
        holder.loadImage(feedback.photoList[position])
        holder.setOnImageClickListener(object : ReviewImageViewHolder.OnImageClickListener {
            override fun onClick(v: View) {
                reviewsAdapterRef.get()?.openImageGallery(feedback, position)
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReviewImageViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_review_image, parent, false)
        return ReviewImageViewHolder(itemView)
    }

    /**
     * Replaces the bound feedback and redraws every item, because the photo count can change.
     */
    fun setFeedback(feedback: FeedbackViewModel) {
        this.feedback = feedback
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return feedback.photoList.size
    }

}
