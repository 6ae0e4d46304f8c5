package spans

import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

/**
 * Makes one segment of a text view's text a link of the given colour; a tap on it calls the
 * listener. Segments marked earlier stay.
 */
object ClickableSpanHelper {

    interface Listener {
        fun onClick()
    }

    fun setClickableSegment(textView: TextView, segment: String, color: Int, listener: Listener) {
        val text = SpannableString(textView.text)
        val start = text.indexOf(segment)
        if (start < 0) return
        text.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) = listener.onClick()

            override fun updateDrawState(ds: TextPaint) {
                ds.color = color
                ds.isUnderlineText = true
            }
        }, start, start + segment.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        textView.text = text
        textView.movementMethod = LinkMovementMethod.getInstance()
    }
}
