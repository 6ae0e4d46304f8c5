/*
 * A RelativeLayout item card that inflates item_widget, sends clicks on the whole card and on its
 * image to a listener, and logs analytics for each click. setUp runs from init, so the child views
 * exist as soon as construction ends. Child views are looked up through a per-instance cache. A
 * click on the image also counts as an info click, so both callbacks fire for it.
 */
package com.zalridor.androidapp.view.item.views

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import analytics.AnalyticsTracker
import com.zalridor.androidapp.App
import com.zalridor.androidapp.R
import androidx.core.content.ContextCompat
import app.shimmer.ShimmerDrawable
import events.AnalyticsEvent
import events.AnalyticsParam
import com.zalridor.androidapp.R.id as ViewIds

class ItemWidget @JvmOverloads constructor(
    context: Context, set: AttributeSet?
): RelativeLayout(
    context,
    set
) {
    interface ItemWidgetListener {
        fun onInfoClicked()
        fun onImageClicked()
    }

    /**
     * When this is null, clicks are still tracked but nothing is notified.
     */
    var delegate: ItemWidgetListener? = null

    private var viewCache: HashMap<Int, View?>? = null
    private val tracker: AnalyticsTracker = App.app.appComponent.getDataStore()

    init {
        ArrayList<Any>()
        ArrayList<Any>()
        setUp()
    }

    private fun setUp() {
        addView(inflate(context, R.layout.item_widget, null))
        setOnClickListener {
            handleInfoClick()
        }
        (findViewCached(
            ViewIds.image
        ) as ImageView).setOnClickListener { handleImageClick() }
        // Converts 100dp to pixels for the shimmer; for example, this gives 200px on a density-2
        // screen.
        val size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100f, resources.displayMetrics)
        (findViewCached(
            ViewIds.priceProgress
        ) as ProgressBar).indeterminateDrawable = ShimmerDrawable(
            size
        )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            findViewCached(
                ViewIds.overlayView
            )!!.background = ContextCompat.getDrawable(context,
                R.drawable.image_overlay
            )
        }
    }

    private fun handleInfoClick() {
        delegate?.onInfoClicked()
        tracker.logFirebaseEventWithString(AnalyticsEvent.item_info_click, AnalyticsParam.value, "0")
    }

    /**
     * The info callback and its event run first, then the image event and the image callback.
     */
    private fun handleImageClick() {
        handleInfoClick()
        tracker.logFirebaseEvent(AnalyticsEvent.item_image_pressed)
        delegate?.onImageClicked()
    }

    fun findViewCached(id: Int): View? {
        if (viewCache == null) {
            viewCache = hashMapOf()
        }

        // A cached null counts as a miss, so an id missing from this layout is searched again on
        // every call.
        var resultView = viewCache!![id]

        if (resultView == null) {
            resultView = findViewById(id)
            viewCache!![id] = resultView
        }

        return resultView
    }

}
