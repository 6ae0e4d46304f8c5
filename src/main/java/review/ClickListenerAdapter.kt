/*
 * Wraps an image click listener as a view click listener, passing each clicked view through.
 */
package review

import android.view.View

internal class ClickListenerAdapter(private val listener: ReviewImageViewHolder.OnImageClickListener) : View.OnClickListener {
    override fun onClick(v: View) {
        listener.onClick(v)
    }
}
