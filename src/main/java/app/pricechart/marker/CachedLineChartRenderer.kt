/*
 * Renders line charts, drawing data point circles from prebuilt bitmaps cached per data set
 * instead of drawing each circle on every frame. The cache is keyed by data set object, and each
 * data set's bitmaps are rebuilt only when their count no longer matches its circle color count.
 * Cubic Bezier lines use a custom fill and stroke path unless the graph view's current type is
 * COMBINED, in which case the library drawing is used. Both methods share the inherited paints,
 * transformer and x bounds, which they reset on every call.
 */
package app.pricechart.marker

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import com.zalridor.androidapp.view.item.pricePage.graphview.CustomGraphView
import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider
import com.github.mikephil.charting.interfaces.datasets.IDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.renderer.LineChartRenderer
import com.github.mikephil.charting.utils.ViewPortHandler

internal class CachedLineChartRenderer(
    dataProvider: LineDataProvider,
    animator: ChartAnimator,
    viewPortHandler: ViewPortHandler
) : LineChartRenderer(dataProvider, animator, viewPortHandler) {
    /**
     * Scratch x,y pair, transformed in place to pixels for each entry so the draw loop allocates
     * nothing.
     */
    private val pointBuffer = FloatArray(2)
    /**
     * Keyed by data set instance, so a new data set object gets its own bitmaps.
     */
    private val circleBitmapCache = HashMap<IDataSet<*>, CircleBitmapCache>()

    override fun drawCircles(c: Canvas?) {
        mRenderPaint.style = Paint.Style.FILL
        val phaseY = mAnimator.phaseY
        this.pointBuffer[1] = 0.0f
        this.pointBuffer[0] = this.pointBuffer[1]
        val dataSets = mChart.lineData.dataSets
        for (dataSetIndex in 0 until dataSets.size) {
            val dataSet = dataSets[dataSetIndex] as ILineDataSet
            if (dataSet.isVisible && dataSet.isDrawCirclesEnabled) {
                if (dataSet.entryCount != 0) {
                    val trans = mChart.getTransformer(dataSet.axisDependency)
                    mXBounds.set(mChart, dataSet)
                    val circleRadius = dataSet.circleRadius
                    val circleHoleRadius = dataSet.circleHoleRadius
                    // A hole is drawn only if enabled and its radius lies strictly between 0 and
                    // the circle radius. For example, radius 4 with hole 2 gives true, and hole 4
                    // gives false.
                    val drawCircleHole = dataSet.isDrawCircleHoleEnabled && circleHoleRadius < circleRadius && circleHoleRadius > 0.0f
                    // Transparent-hole mode is chosen only when the hole color equals this fixed
                    // constant.
                    val drawTransparentCircleHole = drawCircleHole && dataSet.circleHoleColor == 1122867

                    val bitmapCache = circleBitmapCache[dataSet] ?: CircleBitmapCache(mRenderPaint, mCirclePaintInner)
                    if (!circleBitmapCache.containsKey(dataSet)) {
                        circleBitmapCache[dataSet] = bitmapCache
                    }
                    // Only the count is compared. With 3 colors, 3 bitmaps are built once and
                    // reused on later frames.
                    if (bitmapCache.needsRebuild(dataSet)) {
                        bitmapCache.buildBitmaps(dataSet, drawCircleHole, drawTransparentCircleHole)
                    }
                    var entryIndex: Int
                    val minx = mXBounds.min
                    // The loop is inclusive: min 5 with range 3 visits entries 5 through 8.
                    val maxx = minx + mXBounds.range
                    entryIndex = minx
                    while (entryIndex <= maxx) {
                        // A missing entry ends the loop for this data set.
                        val currVal = dataSet.getEntryForIndex(entryIndex) ?: break
                        this.pointBuffer[0] = currVal.x
                        // Y is scaled by the animation phase, so circles rise with the line while
                        // animating.
                        this.pointBuffer[1] = currVal.y * phaseY
                        trans.pointValuesToPixel(pointBuffer)
                        // The first point past the right edge stops the loop. Points left of the
                        // viewport or outside it vertically are only skipped.
                        if (!mViewPortHandler.isInBoundsRight(pointBuffer[0])) break
                        if (mViewPortHandler.isInBoundsLeft(pointBuffer[0]) && mViewPortHandler.isInBoundsY(pointBuffer[1])) {
                            // The bitmap is chosen by entry index modulo the bitmap count. With 3
                            // colors, entry 7 uses bitmap 1.
                            val circleBitmap = bitmapCache.getBitmap(entryIndex)
                            // Bitmaps draw their circle centred at (radius, radius), so offsetting
                            // by the radius puts the centre on the point.
                            c?.drawBitmap(circleBitmap, pointBuffer[0] - circleRadius, pointBuffer[1] - circleRadius, null)
                        }
                        entryIndex += 1
                    }
                }
            }
        }
    }

    override fun drawCubicBezier(dataSet: ILineDataSet) {
        // The custom path runs for every view type except COMBINED.
        if (CustomGraphView.getCurrentViewType() !== CustomGraphView.ViewType.COMBINED) {
            val phaseY = mAnimator.phaseY
            this.cubicPath.reset()
            val trans = mChart.getTransformer(dataSet.axisDependency)
            this.mXBounds.set(mChart, dataSet)
            val intensity = dataSet.cubicIntensity
            this.cubicFillPath.reset()
            if (this.mXBounds.range >= 1) {
                // Both start indices clamp at 0. With min 0, prevPrev and prev are both entry 0. A
                // null prev returns before anything is drawn.
                var prevPrev = dataSet.getEntryForIndex(Math.max(this.mXBounds.min + 1 - 2, 0))
                var prev = dataSet.getEntryForIndex(Math.max(this.mXBounds.min + 1 - 1, 0)) ?: return
                var cur = prev
                var nextIndex = -1
                // whether cubicPath already has a starting point
                var isStarted = false
                // With min 0, only the fill path starts at the first entry. The stroke path stays
                // unstarted, so its first segment becomes a moveTo.
                if (this.mXBounds.min + 1 == 1) {
                    this.cubicFillPath.moveTo(prevPrev.getX(), prevPrev.getY() * phaseY)
                } else {
                    this.cubicPath.moveTo(prev.getX(), prev.getY() * phaseY)
                    this.cubicFillPath.moveTo(prev.getX(), prev.getY() * phaseY)
                    isStarted = true
                }
                var j: Int = this.mXBounds.min + 1
                val size = this.mXBounds.min + this.mXBounds.range
                while (j <= size) {
                    // After the first pass, nextIndex equals j and cur comes from the previous
                    // next. A refetch happens only after nextIndex was clamped.
                    if (nextIndex != j) cur = dataSet.getEntryForIndex(j)
                    nextIndex = j + 1
                    // At the last entry, next is clamped to cur itself.
                    if (nextIndex >= dataSet.entryCount) {
                        nextIndex = j
                    }
                    val next = dataSet.getEntryForIndex(nextIndex)
                    // Control points are offset by intensity times the span between neighbours.
                    // For example, intensity 0.2 with cur.x 3 and prevPrev.x 1 gives prevDx 0.4.
                    val prevDx = (cur.getX() - prevPrev.getX()) * intensity
                    val prevDy = (cur.getY() - prevPrev.getY()) * intensity
                    val curDx = (next.getX() - prev.getX()) * intensity
                    val curDy = (next.getY() - prev.getY()) * intensity
                    this.cubicFillPath.cubicTo(prev.getX() + prevDx, (prev.getY() + prevDy) * phaseY, cur.getX() - curDx, (cur.getY() - curDy) * phaseY, cur.getX(), cur.getY() * phaseY)
                    // A segment ending at the data set's last entry, or drawn before the stroke
                    // path started, becomes a moveTo. Such a segment appears only in the fill
                    // path.
                    if (j < dataSet.entryCount - 1 && isStarted) {
                        this.cubicPath.cubicTo(prev.getX() + prevDx, (prev.getY() + prevDy) * phaseY, cur.getX() - curDx, (cur.getY() - curDy) * phaseY, cur.getX(), cur.getY() * phaseY)
                    } else {
                        this.cubicPath.moveTo(cur.getX(), cur.getY() * phaseY)
                        isStarted = true
                    }
                    // The window shifts one entry along for the next curve.
                    prevPrev = prev
                    prev = cur
                    cur = next
                    ++j
                }
            }
            // The fill is drawn before the stroke, so the line lies on top of it.
            if (dataSet.isDrawFilledEnabled) {
                drawCubicFill(mBitmapCanvas, dataSet, this.cubicFillPath, trans, this.mXBounds)
            }
            mRenderPaint.color = dataSet.color
            mRenderPaint.style = Paint.Style.STROKE
            // The stroke path is built in value space and is converted to pixels in place here.
            trans.pathValueToPixel(this.cubicPath)
            mBitmapCanvas.drawPath(this.cubicPath, this.mRenderPaint)
            mRenderPaint.pathEffect = null
        } else {
            super.drawCubicBezier(dataSet)
        }
    }

    /**
     * Holds one bitmap per circle color. It draws with the renderer's paints and changes their
     * colors while building.
     */
    private class CircleBitmapCache(
        private val fillPaint: Paint,
        private val holePaint: Paint
    ) {
        private val holePath = Path()

        private var bitmaps = mutableListOf<Bitmap>()

        fun buildBitmaps(iLineDataSet: ILineDataSet, holeStroke: Boolean, holeTransparent: Boolean) {
            val colorsCnt = iLineDataSet.circleColorCount
            val intensity = 2.1
            val radius = iLineDataSet.circleRadius.toDouble()
            val circleRadius = radius.toFloat()
            val holeRadius = iLineDataSet.circleHoleRadius

            bitmaps.clear()

            for (i in 0 until colorsCnt) {
                // The side is 2.1 times the radius, truncated. Radius 5 gives 10.5, so the bitmap
                // is 10 pixels.
                val bitmap = Bitmap.createBitmap((intensity * radius).toInt(), (intensity * radius).toInt(), Bitmap.Config.ARGB_4444)
                val canvas = Canvas(bitmap)
                bitmaps.add(bitmap)
                holePaint.color = iLineDataSet.getCircleColor(i)
                when {
                    // The first and last color get fill color 0, which is fully transparent in
                    // Android. Other colors get the hole color.
                    i == 0 || i == colorsCnt - 1 -> fillPaint.color = 0
                    else -> fillPaint.color = iLineDataSet.circleHoleColor
                }
                when {
                    // The outer circle is clockwise and the inner counter-clockwise. Under the
                    // default winding fill this paints a ring with an unfilled centre.
                    holeTransparent -> {
                        holePath.reset()
                        holePath.addCircle(circleRadius, circleRadius, circleRadius, Path.Direction.CW)
                        holePath.addCircle(circleRadius, circleRadius, holeRadius, Path.Direction.CCW)
                        canvas.drawPath(holePath, holePaint)
                    }
                    else -> {
                        // A full disc is drawn first; when enabled, the hole circle is painted
                        // over it.
                        canvas.drawCircle(circleRadius, circleRadius, circleRadius, fillPaint)
                        if (holeStroke)
                            canvas.drawCircle(circleRadius, circleRadius, holeRadius, holePaint)
                    }
                }
            }
        }

        fun needsRebuild(dataSet: ILineDataSet) = bitmaps.size != dataSet.circleColorCount

        fun getBitmap(index: Int) = bitmaps[index % bitmaps.size]
    }
}
