/*
 * Base for list item views: the subclass's layout is inflated into the view at construction, and
 * subclasses handle binding, data and selection state.
 */
package app.pricechange

import android.content.Context
import android.graphics.Color
import android.widget.RelativeLayout
import android.widget.TextView
import com.zalridor.androidapp.R
import com.zalridor.androidapp.model.viewModel.item.ItemViewModel

abstract class BaseItemView(context: Context) : RelativeLayout(context) {
    abstract val contentLayoutId: Int

    abstract fun bindViews()

    abstract fun setData(data: ItemViewModel)

    abstract fun updateState(selectionMode: Boolean, viewModel: ItemViewModel)

    /**
     * Runs inside the base constructor, before subclass fields are initialized, so contentLayoutId
     * must not depend on them.
     */
    init {
        initView()
    }

    /**
     * Replaces the alpha with 255 times value and keeps the RGB, so 0.5 gives 127.
     */
    fun setDescriptionAlpha(value: Float) {
        findViewById<TextView>(R.id.description_text).apply {
            val c = currentTextColor
            setTextColor(
                Color.argb(
                    (255 * value).toInt(),
                    Color.red(c),
                    Color.green(c),
                    Color.blue(c)
                )
            )
        }
    }

    open fun initView() {
        addView(inflate(context, contentLayoutId, null))
    }
}
