package com.zalridor.androidapp.view.custom.textView

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text view that never scrolls its own text: lines past maxLines are cut off instead, so the
 * review text can be folded and unfolded by animating maxLines.
 */
class NoScrollTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    override fun scrollTo(x: Int, y: Int) {}
}
