package pricechart

import app.pricechart.marker.CachedLineChartRenderer
import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.renderer.CombinedChartRenderer
import com.github.mikephil.charting.utils.ViewPortHandler

/**
 * The price chart's renderer: the chart's bar and line data in its draw order, with the lines drawn
 * by CachedLineChartRenderer (point circles from cached bitmaps, its own cubic path).
 */
class PriceChartRenderer(
    private val chart: CombinedChart,
    animator: ChartAnimator,
    viewPortHandler: ViewPortHandler
) : CombinedChartRenderer(chart, animator, viewPortHandler) {

    private var lineRenderer: CachedLineChartRenderer? = null

    override fun createRenderers() {
        super.createRenderers()
        // One line renderer is kept across frames, so its circle bitmaps are built only once.
        val lines = lineRenderer ?: CachedLineChartRenderer(chart, mAnimator, mViewPortHandler).also { lineRenderer = it }
        for (i in mRenderers.indices) {
            if (mRenderers[i] is com.github.mikephil.charting.renderer.LineChartRenderer) mRenderers[i] = lines
        }
    }
}
