/*
 * Fills one review row with its date, order info, star count, text and horizontal photo strip, and
 * hides each part whose data is empty. After layout, the text is measured once to decide whether a
 * more/hide link is needed. That link animates the text's max lines between three and the
 * estimated full count. The link's state lives in holder fields that are reset on each bind. Photo
 * taps are routed through the shared reviews adapter.
 */
package review

import android.animation.ObjectAnimator
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.UnderlineSpan
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalridor.androidapp.R
import com.zalridor.androidapp.model.viewModel.item.FeedbackViewModel
import com.zalridor.androidapp.view.custom.textView.NoScrollTextView
import com.zalridor.androidapp.R.id as ViewIds
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.ceil

class ReviewViewHolder(itemView: View, private val reviewsAdapter: ReviewsAdapter) :  RecyclerView.ViewHolder(itemView) {

    /**
     * True while the review text is shown in full; the link's click handler flips it after
     * starting each animation.
     */
    private var expanded = false
    /**
     * Line count shown while collapsed; it is also the threshold that an estimate must exceed
     * before the link is offered.
     */
    private val collapsedMaxLines = 3
    /**
     * Estimated full line count; it is set after layout only when the estimate exceeds the
     * collapsed limit.
     */
    private var maxLines = Int.MAX_VALUE
    /**
     * Recreated on each bind that has photos to show.
     */
    private lateinit var reviewImageAdapter: ReviewImageAdapter

    fun bind(feedback: FeedbackViewModel) {
        // a recycled holder starts collapsed again
        expanded = false
        // The timestamp is formatted as day, abbreviated English month and four-digit year, for
        // example "05 Mar 2021".
        val dateFormat = SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH)

        val dateText: TextView = itemView.findViewById(ViewIds.textViewDate)
        dateText.text = dateFormat.format(feedback.date)
        val orderInfoTextView: TextView = itemView.findViewById(ViewIds.textViewOrderInfo)
        // Order info entries are joined with a comma and a space, so ["A", "B"] becomes "A, B".
        val text = TextUtils.join(", ", feedback.orderInfoList)
        orderInfoTextView.text = text
        val feedbackTextView: NoScrollTextView = itemView.findViewById(ViewIds.textViewFeedback)
        feedbackTextView.text = feedback.feedback
        val starTextView: TextView = itemView.findViewById(ViewIds.starTextView)
        starTextView.text = feedback.stars.toString()
        val moreTextView: TextView = itemView.findViewById(ViewIds.textViewMore)

        if (feedback.orderInfoList.isEmpty()) {
            val orderInfoView = orderInfoTextView
            orderInfoView.visibility = View.GONE
        } else {
            val orderInfoView = orderInfoTextView
            orderInfoView.visibility = View.VISIBLE
        }
        // isBlank also hides text made only of whitespace, and the more link goes with it.
        if (feedback.feedback.isBlank()) {
            feedbackTextView.visibility = View.GONE
            moreTextView.visibility = View.GONE
        } else {
            feedbackTextView.visibility = View.VISIBLE
            moreTextView.visibility = View.VISIBLE
        }
        // A zero timestamp hides the date view instead of showing the formatted epoch.
        if (feedback.date == 0L) {
            dateText.visibility = View.GONE
        } else {
            dateText.visibility = View.VISIBLE
        }

        // The strip is shown unless the list is empty or holds exactly one empty URL. For example,
        // ["a"] or ["", "b"] shows it, and [""] hides it.
        if (feedback.photoList.isEmpty().not() &&
            (feedback.photoList.size != 1 || feedback.photoList[0].isEmpty().not())
        ) {
            val imagesRecyclerView: RecyclerView = itemView.findViewById(ViewIds.imagesRecyclerView)
            imagesRecyclerView.layoutManager =
                LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
            // Built from the bound feedback and the shared reviews adapter, so that image taps can
            // open the gallery.
            reviewImageAdapter = ReviewImageAdapter(feedback, reviewsAdapter)
            imagesRecyclerView.adapter = reviewImageAdapter
            val itemDecoration =
                DividerItemDecoration(itemView.context, LinearLayoutManager.HORIZONTAL)
            // The !! throws if the divider drawable cannot be loaded.
            val divider: Drawable = ContextCompat.getDrawable(
                itemView.context,
                R.drawable.reviews_image_divider
            )!!
            itemDecoration.setDrawable(divider)
            // a rebound holder already has its divider
            if (imagesRecyclerView.itemDecorationCount == 0) {
                imagesRecyclerView.addItemDecoration(itemDecoration)
            }
            reviewImageAdapter.setFeedback(feedback)
            imagesRecyclerView.visibility = View.VISIBLE
            // Turns off nested scrolling for the inner strip so that it does not dispatch nested
            // scroll events to the parent.
            imagesRecyclerView.isNestedScrollingEnabled = false
        } else {
            itemView.findViewById<RecyclerView>(ViewIds.imagesRecyclerView).run {
                visibility = View.GONE
            }
        }

        // The more label is underlined along its whole length; each tap on the link reapplies the
        // same styling to whichever label it sets.
        val text2 = itemView.resources.getString(R.string.feedback_more)
        val spanned = SpannableString(text2)
        spanned.setSpan(UnderlineSpan(), 0, spanned.length, 0)
        moreTextView.text = spanned
        // Measuring waits for a layout pass because the text view's width is not known before one.
        feedbackTextView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removed on its first call, so the measurement and the link setup run once per
                // bind.
                feedbackTextView.viewTreeObserver.removeGlobalOnLayoutListener(this)
                val bounds = Rect()
                val textView2 = moreTextView
                val paint = Paint()
                paint.textSize = feedbackTextView.textSize
                val textView: TextView = feedbackTextView
                // estimate the number of lines from the single-line text width
                paint.getTextBounds(feedback.feedback, 0, feedback.feedback.length, bounds)
                val textViewWidth: Double = feedbackTextView.width.toDouble()
                // The text's single-line pixel width divided by the view's width, rounded up, plus
                // one. For example, 900 px of text in a 400 px view gives ceil(2.25)+1 = 4 lines,
                // which is above 3, so the link appears. With 500 px it gives ceil(1.25)+1 = 3,
                // and the link stays hidden.
                val lineCount: Int = ceil(bounds.width().toDouble() / textViewWidth).toInt() + 1
                if (lineCount > collapsedMaxLines) {
                    maxLines = lineCount
                    moreTextView.visibility = View.VISIBLE
                    textView2.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // Reads the state before the flip, so the label names the next action:
                            // "hide" after expanding, "more" after collapsing.
                            val text2: String = moreTextView.resources.getString(
                                if (expanded) {
                                    R.string.feedback_more
                                } else {
                                    R.string.feedback_hide
                                }
                            )
                            val spanned = SpannableString(text2)
                            spanned.setSpan(UnderlineSpan(), 0, spanned.length, 0)
                            moreTextView.text = spanned
                            // Animates to the full count when collapsed and back to three lines
                            // when expanded.
                            animateMaxLines(textView, if (expanded) collapsedMaxLines else maxLines)
                            expanded = !expanded
                        }
                    })
                } else {
                    // INVISIBLE keeps the link's space in the layout, while blank text removes it
                    // with GONE.
                    moreTextView.visibility = View.INVISIBLE
                }
                // Each measured review starts clamped to three lines, which matches the expanded
                // flag being reset in bind.
                textView.maxLines = collapsedMaxLines
            }
        })
    }

    private fun animateMaxLines(textView: TextView, lines: Int) {
        // Drives the TextView's maxLines property by name for 100 ms, reading the start value from
        // the view.
        val animation: ObjectAnimator = ObjectAnimator.ofInt(textView, "maxLines", lines)
        animation.setDuration(100L).start()
    }


}
