/*
 * Lists reviews and opens a full-screen gallery of every review's photos when one photo is tapped.
 * Each row holder receives this adapter so that its photo strip can call back into it. The gallery
 * opens at the tapped photo's index within one flattened list of all photos. Its overlay shows a
 * 1-based position counter and, after each page change, the text of the review that owns the
 * current photo.
 */
package review

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.zalridor.androidapp.App
import com.zalridor.androidapp.R
import com.zalridor.androidapp.model.viewModel.item.FeedbackViewModel
import com.bumptech.glide.Glide
import events.AnalyticsEvent
import gallery.ImageGallery
import app.utils.GalleryDialog
import listeners.OnImageChangeListener
import loaders.GalleryImageLoader

class ReviewsAdapter(
    private var items: List<FeedbackViewModel>,
    private val context: Context
) :
    RecyclerView.Adapter<ReviewViewHolder>() {

    private val analytics = App.app.appComponent.dataStore

    override fun onBindViewHolder(holder: ReviewViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReviewViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_review, parent, false)
        return ReviewViewHolder(itemView, this)
    }

    fun setItems(newItems: List<FeedbackViewModel>) {
        // Lists that are equal under == skip the full redraw.
        if (items == newItems) return
        items = newItems
        notifyDataSetChanged()
    }

    fun openImageGallery(feedback: FeedbackViewModel, imagePosition: Int) {
        analytics.logFirebaseEvent(AnalyticsEvent.feedbackImageOpened)
        val list = ArrayList<String>()
        // index of the clicked image among the photos of all reviews
        var count = 0
        var shouldCount = true
        for (feedbackItem in items) {
            list.addAll(feedbackItem.photoList)
            if (shouldCount) {
                // The first item equal to the tapped feedback stops the counting; later items only
                // add their photos to the list. For example, with reviews holding 2 and 3 photos,
                // tapping the second photo of the second review gives count = 2 + 1 = 3, and the
                // counter shows "4/5".
                if (feedbackItem == feedback) {
                    count += imagePosition
                    shouldCount = false
                } else {
                    count += feedbackItem.photoList.size
                }
            }
        }
        val imageGalleryDialog = GalleryDialog(context)
        imageGalleryDialog.setCounterText("${count + 1}/${list.size}")
        ImageGallery.Builder(
            context, list,
            object : GalleryImageLoader<String> {
                override fun loadImage(v: ImageView, item: String) {
                    Glide.with(context).load(item).into(v)
                }
            }
        )
            .withOverlayView(imageGalleryDialog)
            .withStartPosition(count)
            .withImageChangeListener(object : OnImageChangeListener {
                override fun onImageChange(page: Int) {
                    imageGalleryDialog.setCounterText("${page + 1}/${list.size}")
                    // Walks the flattened photos in the same order as the list to find the review
                    // owning the shown page, then sets its text as the description.
                    var j = 0
                    for (feedbackItem in items) {
                        for (image in feedbackItem.photoList) {
                            if (j == page) {
                                imageGalleryDialog.setDescription(feedbackItem.feedback)
                            }
                            j++
                        }
                    }
                }
            })
            .show()
    }

    override fun getItemCount(): Int {
        return items.size
    }

}
