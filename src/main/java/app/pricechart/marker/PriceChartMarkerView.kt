/*
 * Shows a chart marker for the highlighted point. It looks up the PriceChartViewModel whose index
 * equals the entry's x, then writes that item's price and a date-range label. It colours the text,
 * line and circle by whether the point is the last item, and positions those child views around
 * the point. The chart calls refreshContent and then draw. draw rebuilds the highlight from the
 * drawing position and refreshes again, so margins and heights come from the coordinates actually
 * drawn. Child views are found once and reused through getCachedView.
 */
package app.pricechart.marker

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.zalridor.androidapp.R.id as ViewIds
import com.zalridor.androidapp.App
import com.zalridor.androidapp.R
import com.zalridor.androidapp.model.viewModel.item.PriceChartViewModel
import com.zalridor.androidapp.view.item.pricePage.graphview.CustomGraphView
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import kotlin.math.abs

/**
 * The view has only this custom constructor, so it is built from code rather than inflated. offset
 * is the inset from each side that updateLayoutMargins respects, graphLayoutWidth is the pixel
 * width the right overflow is measured against, and isNegative picks red or green for the last
 * point.
 */
@SuppressLint("ViewConstructor")
class PriceChartMarkerView constructor(
    context: Context,
    private val items: List<PriceChartViewModel>,
    private val isNegative: Boolean,
    var offset: Float,
    val graphLayoutWidth: Int
) : MarkerView(context, R.layout.custom_marker_view) {

    /**
     * Both are assigned in refreshContent and read by draw, so a refreshContent call must come
     * before the first draw.
     */
    private lateinit var entry: Entry
    private lateinit var highlight: Highlight
    /**
     * Created lazily on the first getCachedView call and keyed by view id.
     */
    private var viewCache: HashMap<Int, View?>? = null
    var barWidth: Float = 0.0f

    /**
     * Gives the day without padding and the full month name in the default locale; the year is
     * appended separately in refreshContent.
     */
    @SuppressLint("SimpleDateFormat")
    private val dateFormat = SimpleDateFormat("d MMMM")

    /**
     * Fixes the circle at 32 by 32 layout pixels (toInt truncates 32.34), with no density scaling.
     */
    init {
        getCachedView(ViewIds.circleView)?.let {
            val cirLayoutParams = it.layoutParams as ConstraintLayout.LayoutParams

            cirLayoutParams.height = 32.34f.toInt()
            cirLayoutParams.width = cirLayoutParams.height

            it.layoutParams = cirLayoutParams
        }
    }

    /**
     * If the half-width on either side of xPx crosses a border, the overflow is doubled into a
     * margin on priceLayout. Example, right side, with width 200, graphLayoutWidth 1000, offset 20
     * and x 950: 100 + 950 = 1050 > 980, so the margin is (100 - 1000 + 950) * 2 = 100, then +40
     * because 1000 - 950 = 50 > 20, giving 140. Example, left side, with x 30: 30 - 100 < 0, so
     * the margin is |100 - 30| * 2 = 140, then +40 because 30 > 20, giving 180. width / 2 is
     * integer division.
     */
    private fun updateLayoutMargins(entry: Entry, highlight: Highlight) {
        val drawingPointX: Int = highlight.xPx.toInt()
        val rightBorder = graphLayoutWidth - offset
        var leftBorder = 0.0f
        val rightOutOfBound = (width / 2 + drawingPointX).toFloat() > rightBorder
        var rightMargin = 0.0f
        if (rightOutOfBound) {
            rightMargin = (((width / 2 - graphLayoutWidth) + drawingPointX) * 2).toFloat()
            if (graphLayoutWidth - drawingPointX > offset) {
                rightMargin += (offset * 2)
            }
        }

        val leftOutOfBound = drawingPointX - width / 2 < 0
        if (leftOutOfBound) {
            leftBorder = (abs(width / 2 - drawingPointX) * 2).toFloat()
            if (drawingPointX > offset) {
                leftBorder += (offset * 2)
            }
        }

        (getCachedView(ViewIds.priceLayout) as ConstraintLayout?)?.let {
            val layoutParams = it.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.setMargins(leftBorder.toInt(), 0, rightMargin.toInt(), 0)
            it.layoutParams = layoutParams
        }

        getCachedView(ViewIds.lineView)?.let {
            val lineLayoutParams = it.layoutParams as ConstraintLayout.LayoutParams
            // In LINE mode the line gets a fixed 2000 px height. Otherwise it runs from below
            // priceLayout down to yPx, and for view types other than BAR it stops 5 px short.
            lineLayoutParams.height = when (CustomGraphView.getCurrentViewType()) {
                CustomGraphView.ViewType.LINE -> {
                    2000
                }
                CustomGraphView.ViewType.BAR -> {
                    highlight.yPx.toInt() - (getCachedView(ViewIds.priceLayout) as ConstraintLayout).height
                }
                else -> {
                    (highlight.yPx - (getCachedView(ViewIds.priceLayout) as ConstraintLayout).height - 5f).toInt()
                }
            }
            it.layoutParams = lineLayoutParams
        }

        // Measures and lays the marker out again, so the new margins and line height take effect
        // before drawing.
        super.refreshContent(entry, highlight)
    }

    private fun setupCircleOffset(highlight: Highlight) {
        if (CustomGraphView.getCurrentViewType() == CustomGraphView.ViewType.LINE) {
            getCachedView(ViewIds.circleView)?.let {
                it.visibility = View.VISIBLE

                // Uses the top margin to centre the circle vertically on yPx, measured below
                // priceLayout. This depends on priceLayout already having been measured in
                // refreshContent.
                val y = highlight.yPx.toInt() - (getCachedView(ViewIds.priceLayout) as ConstraintLayout).height - it.height / 2

                val cirLayoutParams = it.layoutParams as ConstraintLayout.LayoutParams
                cirLayoutParams.setMargins(0, y, 0, 0)
                it.layoutParams = cirLayoutParams
            }
        } else {
            getCachedView(ViewIds.circleView)?.visibility = View.GONE
        }
    }

    private fun setupPriceTextViewColor(i: Int) {
        (getCachedView(ViewIds.priceTextView) as TextView?)?.let {
            // Sets one state flag on the line and circle: activated for a falling last point,
            // selected for a rising last point, enabled for any other point. refreshContent clears
            // all three flags first, so only this one stays set.
            val textColor = when (i) {
                items.size - 1 -> {
                    if (isNegative) {
                        getCachedView(ViewIds.lineView)?.isActivated = true
                        getCachedView(ViewIds.circleView)?.isActivated = true
                        ContextCompat.getColor(context, R.color.red_01_active)
                    } else {
                        getCachedView(ViewIds.lineView)?.isSelected = true
                        getCachedView(ViewIds.circleView)?.isSelected = true
                        ContextCompat.getColor(context, R.color.green_01_active)
                    }
                }
                else -> {
                    getCachedView(ViewIds.lineView)?.isEnabled = true
                    getCachedView(ViewIds.circleView)?.isEnabled = true
                    ContextCompat.getColor(context, R.color.blue_05)
                }
            }
            it.setTextColor(textColor)
        }
    }

    override fun draw(canvas: Canvas, posX: Float, posY: Float) {
        // Replaces the highlight's pixel position with posX and posY, because setupCircleOffset
        // and updateLayoutMargins read xPx and yPx. The marker is then drawn centred on posX, at
        // the top of the canvas.
        refreshContent(entry, Highlight(entry.x, entry.y, posX, posY, highlight.dataIndex, highlight.axis))
        super.draw(canvas, posX - width / 2, 0f)
    }

    override fun getOffsetForDrawingAtPoint(posX: Float, posY: Float): MPPointF {
        // horizontal placement is done in draw()
        return super.getOffsetForDrawingAtPoint(0f, posY)
    }

    override fun refreshContent(entry: Entry, highlight: Highlight) {
        this.entry = entry
        this.highlight = highlight

        val index = entry.x.toInt()
        // The entry's x is used as an index into items; an index outside the list hides the whole
        // marker.
        if (index != -1 && index < items.size) {
            (getCachedView(ViewIds.markerLayout) as ConstraintLayout?)?.visibility = View.VISIBLE
            val priceChartItem = items[index]

            getCachedView(ViewIds.lineView)?.isActivated = false
            getCachedView(ViewIds.lineView)?.isSelected = false
            getCachedView(ViewIds.lineView)?.isEnabled = false

            getCachedView(ViewIds.circleView)?.isActivated = false
            getCachedView(ViewIds.circleView)?.isSelected = false
            getCachedView(ViewIds.circleView)?.isEnabled = false

            (getCachedView(ViewIds.priceLayout) as ConstraintLayout?)?.let {
                val cirLayoutParams = it.layoutParams as ConstraintLayout.LayoutParams
                // Clears margins left by a previous point before the measurement that
                // updateLayoutMargins reads width from.
                cirLayoutParams.setMargins(0, 0, 0, 0)
                it.layoutParams = cirLayoutParams
            }

            setupPriceTextViewColor(index)

            val dateView = getCachedView(ViewIds.descriptionTextView) as TextView
            dateView.text =
                when (index) {
                    items.size - 1 -> {
                        context.getString(R.string.item_marker_view_now)
                    }
                    else -> {
                        val calendar = Calendar.getInstance()
                        val startYear = calendar.get(Calendar.YEAR)
                        calendar.timeInMillis = priceChartItem.dateStart
                        val year = calendar.get(Calendar.YEAR)
                        val datePart = dateFormat.format(Date(priceChartItem.dateStart))
                        if (year == startYear) {
                            if (priceChartItem.dateEnd == null) {
                                "$datePart $startYear"
                            } else {
                                "$datePart - ${dateFormat.format(Date(priceChartItem.dateEnd!!))} $startYear"
                            }
                        } else {
                            if (priceChartItem.dateEnd == null) {
                                "$datePart $year"
                            } else {
                                calendar.timeInMillis = priceChartItem.dateEnd!!
                                val endYear = calendar.get(Calendar.YEAR)
                                if (year == endYear) {
                                    "$datePart - ${dateFormat.format(Date(priceChartItem.dateEnd!!))} $endYear"
                                } else {
                                    "$datePart $year - ${dateFormat.format(Date(priceChartItem.dateEnd!!))} $endYear"
                                }
                            }
                        }
                    }
                }

            val currency = App.app.appComponent.userRepository.currency
            (getCachedView(ViewIds.priceTextView) as TextView).text = currency.getSpannableForPrice(priceChartItem.price)

            // Must come before setupCircleOffset and updateLayoutMargins, since both read the
            // measured sizes of the child views.
            super.refreshContent(entry, highlight)

            setupCircleOffset(highlight)

            updateLayoutMargins(entry, highlight)
        } else {
            (getCachedView(ViewIds.markerLayout) as ConstraintLayout?)?.visibility = View.GONE
        }
    }

    /**
     * The JVM name is changed because the var offset already generates a setOffset(Float) setter,
     * and the two would clash.
     */
    @JvmName("updateOffset")
    fun setOffset(offset: Float) {
        this.offset = offset
    }

    fun getOffsetValue(): Float {
        return offset
    }

    /**
     * A lookup that returns null stores null, which counts as missing on the next call, so
     * findViewById runs again for ids that are not found.
     */
    fun getCachedView(viewId: Int): View? {
        if (viewCache == null) viewCache = hashMapOf()

        var view = viewCache!![viewId]
        if (view == null) {
            view = findViewById(viewId)
            viewCache!![viewId] = view
        }
        return view
    }
}
