/*
 * Draws a price history inside one CombinedChart as a bar chart, a line chart or both, plus an
 * average-price line overlaid in the layout. setData colours each point, picks the vertical scale,
 * builds the three chart datasets and sets the starting zoom. setGraphViewType then shows one
 * dataset and re-highlights the selected point. setData must run before setGraphViewType, which
 * reads the lateinit datasets and the entries list that setData fills. A custom touch listener
 * hands horizontal swipes back to the parent when the chart is already scrolled to an edge, and a
 * gesture listener sends analytics events.
 */
package com.zalridor.androidapp.view.item.pricePage.graphview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import analytics.EventName
import analytics.ScreenName
import com.zalridor.androidapp.R.id as ViewIds
import app.pricechart.marker.PriceChartMarkerView
import pricechart.PriceChartRenderer
import app.utils.ViewUtils
import com.zalridor.androidapp.App
import com.zalridor.androidapp.R
import com.zalridor.androidapp.model.viewModel.item.PriceChartViewModel
import com.zalridor.androidapp.view.item.pricePage.PriceRange
import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.BarLineChartTouchListener
import com.github.mikephil.charting.listener.ChartTouchListener
import com.github.mikephil.charting.listener.OnChartGestureListener
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.github.mikephil.charting.utils.MPPointF
import com.github.mikephil.charting.utils.Utils
import java.util.Calendar
import java.util.Locale
import kotlin.math.abs

/**
 * Length of the fade-in on the chart's alpha at the end of setData.
 */
private const val ANIMATION_SETUP_DURATION_MS = 200L
/**
 * Delay after invalidate before the marker reads pixel widths from the chart transformer.
 */
private const val MARKER_SET_DELAY_MS = 30L

class CustomGraphView @JvmOverloads constructor(
	context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

	/**
	 * Tracker used by the gesture listener for zoom, move and tap events.
	 */
	private val analytics = App.app.appComponent.dataStore

	/*
	* Colors
	*/
	private val highlightColor = ContextCompat.getColor(context, R.color.blue_05)
	private val barColor = ContextCompat.getColor(context, R.color.blue_04)
	private val inactiveGreenColor = ContextCompat.getColor(context, R.color.green_05_inactive)
	private val redColor = ContextCompat.getColor(context, R.color.red_05)
	private val activeGreenColor = ContextCompat.getColor(context, R.color.green_05_active)
	private val darkRedColor = ContextCompat.getColor(context, R.color.red_06)

	/*
	* Per-entry colors
	*/
	private val barColors = mutableListOf<Int>()
	/**
	 * Copy of barColors taken in setData; the selection listener restores single indices from it
	 * when the highlight moves away.
	 */
	private val defaultBarColors = mutableListOf<Int>()
	/**
	 * Colour given to a bar while it is selected, one per entry index; the last real point gets
	 * the red or green colour chosen by the price change.
	 */
	private val lineColors = mutableListOf<Int>()
	/**
	 * Per-entry colours of the line chart's point circles, laid out the same way as barColors.
	 */
	private val circleColors = mutableListOf<Int>()

	/*
	* Main elements
	*/
	var combinedChartView: CombinedChart
	/**
	 * Index into the colour lists and entries, which is the entry's x plus one because the padding
	 * entry at x = -1 takes index 0.
	 */
	private var selectedItem: Int = 1

	/**
	 * The three datasets are built together in setData; reading any of them earlier throws.
	 */
	private lateinit var barChartData: CombinedData
	private lateinit var lineChartData: CombinedData
	private lateinit var combinedChartData: CombinedData

	private var marker: PriceChartMarkerView? = null

	/**
	 * Read by setData in its rescaling branch, so the caller sets it before setData; that branch
	 * rewrites it onto the 0–100 scale.
	 */
	var averagePrice = 0f
	private var minPrice = 0f
	private var maxPrice = 0f

	var analyticsMoveSent = false
	var analyticsZoomSent = false

	/**
	 * Line entries filled by buildLineData; setGraphViewType takes highlight coordinates from them
	 * and setData derives selectedItem from their size.
	 */
	private var entries = mutableListOf<Entry>()

	private val defaultVisibleChartItems: Float
		get() = 15.5f

	init {
		// Attaching to this layout makes the chart and the average line children that findViewById
		// below can reach.
		LayoutInflater.from(context).inflate(R.layout.custom_graph_view, this, true)

		combinedChartView = findViewById<CombinedChart>(ViewIds.chart)!!
		findViewById<TextView>(ViewIds.averageLineTextView)!!.text = context.getString(R.string.item_average_line_string).lowercase(Locale.ENGLISH)
		setupChart()

		// The 3f is passed as the library listener's drag trigger distance; the override only
		// decides when to give touches back to the parent.
		val touchListener = object : BarLineChartTouchListener(combinedChartView, combinedChartView.viewPortHandler.matrixTouch, 3f) {
			@SuppressLint("ClickableViewAccessibility")
			override fun onTouch(v: View, event: MotionEvent): Boolean {
				// Masking drops the pointer-index bits so multi-touch actions match the plain
				// constants.
				val btn = event.action and MotionEvent.ACTION_MASK
				when (btn) {
					MotionEvent.ACTION_DOWN -> saveTouchStart(event)
					// A second finger resets the start point, so the drag distance is measured
					// from that moment.
					MotionEvent.ACTION_POINTER_DOWN -> if (event.pointerCount >= 2) {
						saveTouchStart(event)
					}
					MotionEvent.ACTION_MOVE
					-> if (mTouchMode == DRAG) {
						// Save X and Y that field has been scrolled
						val dX: Float = if (mChart.isDragXEnabled) event.x - mTouchStartPoint.x else 0f
						val dY: Float = if (mChart.isDragYEnabled) event.y - mTouchStartPoint.y else 0f

						// When the view sits at either end of the x axis the parent may intercept
						// again, so a scrolling parent can take the swipe the chart cannot use.
						if (combinedChartView.highestVisibleX != combinedChartView.xAxis.axisMaximum) {
							if (combinedChartView.lowestVisibleX == combinedChartView.xAxis.axisMinimum) {
								v.parent.requestDisallowInterceptTouchEvent(false)
							}
						} else {
							v.parent.requestDisallowInterceptTouchEvent(false)
						}

						// At the right end, a drag more than 30 px to the left (dX -40, say)
						// returns false and the chart skips the gesture; the same happens at the
						// left end for a drag more than 30 px to the right.
						if (combinedChartView.highestVisibleX == combinedChartView.xAxis.axisMaximum && dX < -30) {
							return false
						} else if (combinedChartView.lowestVisibleX == combinedChartView.xAxis.axisMinimum && dX > 30) {
							return false
						}
					}
				}

				// perform the transformation, update the matrix and repaint the content
				return super.onTouch(v, event)
			}
		}
		combinedChartView.setOnTouchListener(touchListener)
	}


	/**
	 * Stored as an int through the converter below.
	 */
	enum class ViewType {
		LINE, BAR, COMBINED;

		companion object ViewTypeConverter {
			/**
			 * Any int other than 0 or 1 maps to COMBINED.
			 */
			fun fromInt(i: Int): ViewType {
				return when (i) {
					0 -> LINE
					1 -> BAR
					else -> COMBINED
				}
			}

			fun toInt(value: ViewType): Int {
				return when (value) {
					LINE -> 0
					BAR -> 1
					COMBINED -> 2
				}
			}
		}
	}

	/**
	 * Moves a price halfway toward minPrice: with minPrice 40, a price of 100 becomes 70, so in
	 * the combined chart the line runs below the bar tops.
	 */
	private fun offsetFromMin(value: Float): Float {
		val diff = (value - minPrice) / 2
		return value - diff
	}

	// Width of a single bar in pixels
	@SuppressLint("ResourceType")
	private fun getBarWidthPixels(): Float {
		// Maps the bar width and zero through the current transform and subtracts, giving the bar
		// width in on-screen pixels at the present zoom.
		val trans = combinedChartView.getTransformer(YAxis.AxisDependency.LEFT)
		val barWidthValue = barChartData.barData.barWidth

		val start = trans.getPixelForValues(barWidthValue, 0f)
		val left = trans.getPixelForValues(0f, 0f)

		return start.x.toFloat() - left.x.toFloat()
	}

	// Amount of pixels for 1 x unit
	private fun getPixelsPerXUnit(): Float {
		// Uses the current transform, so the result follows zoom like getBarWidthPixels.
		val trans = combinedChartView.getTransformer(YAxis.AxisDependency.LEFT)
		// Pixel distance between x = 1 and x = 0.
		val one = trans.getPixelForValues(1f, 0f)
		val zero = trans.getPixelForValues(0f, 0f)
		return abs(one.x.toFloat() - zero.x.toFloat())
	}

	// Amount of price units covered by 100dp of the graph height
	private fun getPixelsPerPriceUnit(): Float {
		val resources = context.resources
		val graphHeight = resources.getDimensionPixelSize(R.dimen.price_fragment_graph_height).toFloat()
		return ViewUtils.dpToPx(100f, context) / (graphHeight / (maxPrice - minPrice))
	}

	/**
	 * Builds zero-height bars at x = -1 and x = data.size as side margins, so the bar entries line
	 * up index for index with barColors.
	 */
	private fun buildBarData(data: List<PriceChartViewModel>): CombinedData {
		val entries = mutableListOf<BarEntry>()

		// Dummy bars for margins
		entries.add(BarEntry(-1f, 0f))
		for (i in data.indices) {
			entries.add(BarEntry(i.toFloat(), data[i].price.toFloat()))
		}
		entries.add(BarEntry(data.size.toFloat(), 0f))

		val set = BarDataSet(entries, "")

		set.highLightColor = highlightColor

		set.axisDependency = YAxis.AxisDependency.LEFT
		set.form = Legend.LegendForm.NONE
		// barColors is passed here, and the selection listener edits barColors in place to
		// recolour the selected bar.
		set.colors = barColors
		set.setDrawValues(false)

		val combineData = CombinedData()
		combineData.setData(BarData(set))

		return combineData
	}

	/**
	 * Edge entries repeat the first and last prices rather than zero; first() and last() throw on
	 * an empty list.
	 */
	private fun buildCombinedData(data: List<PriceChartViewModel>): CombinedData {
		val barEntries = mutableListOf<BarEntry>()
		val lineEntries = mutableListOf<Entry>()

		barEntries.add(BarEntry(-1f, data.first().price.toFloat()))
		// The line points go through offsetFromMin, so the filled line sits inside the bars.
		lineEntries.add(Entry(-1f, offsetFromMin(data.first().price.toFloat())))

		for (i in data.indices) {
			barEntries.add(BarEntry(i.toFloat(), data[i].price.toFloat()))
			lineEntries.add(Entry(i.toFloat(), offsetFromMin(data[i].price.toFloat())))
		}

		barEntries.add(BarEntry(data.size.toFloat(), data.last().price.toFloat()))
		lineEntries.add(Entry(data.size.toFloat(), offsetFromMin(data.last().price.toFloat())))

		val drawable = ContextCompat.getDrawable(context, R.drawable.custom_graph_combined_chart_shadow)
		drawable?.alpha = 255
		val lineDataSet = LineDataSet(lineEntries, "")
		lineDataSet.setDrawFilled(true)
		// Below API 18 a plain fill colour replaces the shadow drawable.
		if (Utils.getSDKInt() >= 18) {
			// drawables only supported on api level 18 and above
			lineDataSet.fillDrawable = drawable
		} else {
			lineDataSet.fillColor = Color.BLUE
		}
		lineDataSet.form = Legend.LegendForm.NONE
		lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER)
		lineDataSet.color = highlightColor
		lineDataSet.lineWidth = 2.5f
		lineDataSet.setDrawValues(false)
		lineDataSet.setDrawCircles(false)
		lineDataSet.setDrawHighlightIndicators(false)

		lineDataSet.setDrawVerticalHighlightIndicator(false)
		lineDataSet.setDrawHorizontalHighlightIndicator(false)

		val barDataSet = BarDataSet(barEntries, "")
		barDataSet.highLightColor = highlightColor
		barDataSet.axisDependency = YAxis.AxisDependency.LEFT
		barDataSet.form = Legend.LegendForm.NONE
		barDataSet.colors = barColors
		barDataSet.setDrawValues(false)

		val combinedData = CombinedData()


		// Bar data is set before line data, and the draw order set in showCombinedChart paints
		// bars first.
		combinedData.setData(BarData(barDataSet))

		combinedData.setData(LineData(lineDataSet))

		return combinedData

	}

	/**
	 * Clears and refills the shared entries field instead of a local list; empty data makes
	 * first() throw.
	 */
	private fun buildLineData(data: List<PriceChartViewModel>): CombinedData {
		entries.clear()

		entries.add(Entry(-1f, data.first().price.toFloat()))
		for (i in data.indices) {
			entries.add(Entry(i.toFloat(), data[i].price.toFloat()))
		}
		entries.add(Entry(data.size.toFloat(), data.last().price.toFloat()))

		val drawable = ContextCompat.getDrawable(context, R.drawable.custom_graph_line_chart_shadow)
		drawable?.alpha = 255
		val set = LineDataSet(entries, "")
		set.setDrawFilled(true)

		if (Utils.getSDKInt() >= 18) {
			// drawables only supported on api level 18 and above
			set.fillDrawable = drawable
		} else {
			set.fillColor = Color.BLUE
		}
		set.form = Legend.LegendForm.NONE
		set.setMode(LineDataSet.Mode.CUBIC_BEZIER)
		set.color = highlightColor
		set.lineWidth = 2.5f
		set.circleRadius = 5f
		set.circleHoleRadius = 4f
		set.setCircleHoleColor(Color.WHITE)
		// Circle colours follow entry indices, so the padding points get transparent circles.
		set.setCircleColors(circleColors)

		set.highLightColor = highlightColor

		set.setDrawValues(false)
		set.setDrawVerticalHighlightIndicator(false)
		set.setDrawHorizontalHighlightIndicator(false)

		val combineData = CombinedData()
		combineData.setData(LineData(set))

		return combineData
	}

	/**
	 * Counts points whose end time (or start time when the end is null) is after the cutoff and
	 * returns xMax / (count + 0.5). Example: xMax 40 with 10 points in the last month gives about
	 * 3.81; no recent points gives xMax / 0.5.
	 */
	private fun computeZoomForRange(priceRange: PriceRange, data: List<PriceChartViewModel>): Float {
		if (priceRange == PriceRange.all) return 1f

		val calendar = Calendar.getInstance()
		when (priceRange) {
			PriceRange.sixMonths -> calendar.add(Calendar.DATE, -180)
			PriceRange.threeMonths -> calendar.add(Calendar.DATE, -90)
			PriceRange.oneMonth -> calendar.add(Calendar.DATE, -30)
			else -> Unit
		}

		val filteredPrices = data.filter {
			(it.dateEnd?.let { dateEnd -> dateEnd } ?: it.dateStart) > calendar.timeInMillis
		}
		val zoom = combinedChartView.data.xMax / (filteredPrices.size + 0.5f)
		return zoom
	}

	/**
	 * Drops any selection colour before a chart type is shown.
	 */
	private fun resetBarColors() {
		barColors.clear()
		barColors.addAll(defaultBarColors)
	}

	private fun setupChart(): CombinedChart {
		combinedChartView.apply {
			description.isEnabled = false
			setDrawBorders(false)
			setDrawGridBackground(false)
			// With full-bar highlighting off, the highlight is placed on the value itself.
			isHighlightFullBarEnabled = false

			drawOrder = arrayOf(
				CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE
			)

			//
			//Axis setup
			//
			axisRight.isEnabled = false
			axisRight.setDrawLabels(false)
			axisRight.setDrawGridLines(false)

			axisLeft.isEnabled = false
			axisLeft.setDrawLabels(false)
			axisLeft.setDrawGridLines(false)

			xAxis.isEnabled = false
			xAxis.setDrawLabels(false)
			xAxis.setDrawGridLines(false)

			//
			//Spacing setup
			//
			isScaleYEnabled = false
			isDoubleTapToZoomEnabled = false
			// Zero offsets make the content area equal the view size, which the pixel maths in
			// setAveragePriceLineVisible relies on.
			setViewPortOffsets(0f, 0f, 0f, 0f)
		}

		// Replaces the chart's default renderer with PriceChartRenderer.
		val chartRenderer = PriceChartRenderer(combinedChartView, combinedChartView.animator, combinedChartView.viewPortHandler)
		combinedChartView.renderer = chartRenderer

		combinedChartView.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
			override fun onValueSelected(e: Entry, h: Highlight?) {
				// Restores the previous bar's colour, then moves selectedItem to the tapped x + 1
				// and paints that index with its lineColors value. Example: tapping x = 4
				// recolours index 5.
				barColors[selectedItem] = defaultBarColors[selectedItem]
				selectedItem = e.x.toInt() + 1
				barColors[selectedItem] = lineColors[selectedItem]

			}

			override fun onNothingSelected() {
				// Restores the colour but keeps selectedItem, so the next selection starts from
				// it.
				barColors[selectedItem] = defaultBarColors[selectedItem]
			}
		})

		combinedChartView.onChartGestureListener = object : OnChartGestureListener {
			override fun onChartScale(me: MotionEvent?, scaleX: Float, scaleY: Float) {
				// Sent once while the flag is false; the flags are public so the owner can reset
				// them.
				if (!analyticsZoomSent) {
					analyticsZoomSent = true
					analytics.trackEvent(ScreenName.CHART, EventName.ZOOM)
				}
			}

			override fun onChartSingleTapped(me: MotionEvent?) {
				// Sent on every single tap.
				analytics.trackEvent(ScreenName.CHART, EventName.CLICK)
			}

			override fun onChartTranslate(me: MotionEvent?, dX: Float, dY: Float) {
				if (!analyticsMoveSent) {
					analyticsMoveSent = true
					analytics.trackEvent(ScreenName.CHART, EventName.MOVE)
				}
			}

			override fun onChartGestureEnd(me: MotionEvent?, lastPerformedGesture: ChartTouchListener.ChartGesture?) = Unit

			override fun onChartFling(me1: MotionEvent?, me2: MotionEvent?, velocityX: Float, velocityY: Float) = Unit

			override fun onChartDoubleTapped(me: MotionEvent?) = Unit

			override fun onChartGestureStart(me: MotionEvent?, lastPerformedGesture: ChartTouchListener.ChartGesture?) = Unit

			override fun onChartLongPressed(me: MotionEvent?) = Unit
		}

		combinedChartView.setNoDataText("")
		return combinedChartView
	}

	private fun refreshChart() {
		// Raises the top of the y axis by the 100dp worth of price units from
		// getPixelsPerPriceUnit, leaving room above the tallest point.
		combinedChartView.axisLeft.axisMaximum = maxPrice + getPixelsPerPriceUnit()
		combinedChartView.axisLeft.axisMinimum = minPrice

		combinedChartView.invalidate()

		// Marker sizes are set shortly after the chart has been redrawn
		postDelayed({
			marker?.let {
				val barWidth = getBarWidthPixels()

				it.barWidth = barWidth
				// The marker offset is one x unit minus half a bar, in pixels at the current zoom.
				it.offset = getPixelsPerXUnit() - (barWidth / 2)
			}
		}, MARKER_SET_DELAY_MS)

		setAveragePriceLineVisible(true)
	}

	private fun setAveragePriceLineVisible(visible: Boolean) {
		if (visible) {
			// Runs after layout so measuredHeight is known; the bottom margin is the average's
			// share of the axis span times the height. Example: average 50, min 0, max 100,
			// headroom 25, height 500 → 50 × 500 / 125 = 200 px.
			post {
				//to pixel scale
				val averagePriceLineVerticalMargin = ((averagePrice - minPrice) * measuredHeight / (maxPrice + getPixelsPerPriceUnit() - minPrice)).toInt()
				val params = findViewById<View>(ViewIds.averagePriceLine)!!.layoutParams as LayoutParams
				params.setMargins(params.leftMargin, 0, params.rightMargin, averagePriceLineVerticalMargin)
				findViewById<View>(ViewIds.averagePriceLine)!!.layoutParams = params
				findViewById<View>(ViewIds.averagePriceLine)!!.visibility = VISIBLE
				findViewById<TextView>(ViewIds.averageLineTextView)!!.visibility = VISIBLE
			}
		} else {
			findViewById<View>(ViewIds.averagePriceLine)!!.visibility = GONE
			findViewById<TextView>(ViewIds.averageLineTextView)!!.visibility = GONE
		}
	}

	/**
	 * showBarChart and showCombinedChart clear the selection colour first; showLineChart does not.
	 */
	private fun showBarChart() {
		resetBarColors()
		combinedChartView.apply {
			clear()
			drawOrder = arrayOf(
				CombinedChart.DrawOrder.BAR
			)
			data = barChartData
		}
		refreshChart()
	}

	private fun showCombinedChart() {
		resetBarColors()
		combinedChartView.apply {
			clear()
			drawOrder = arrayOf(
				CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE
			)
			data = combinedChartData
		}
		refreshChart()
	}

	private fun showLineChart() {
		combinedChartView.apply {
			clear()
			drawOrder = arrayOf(
				CombinedChart.DrawOrder.LINE
			)
			// Data is cleared to null before the line dataset is set.
			data = null
			data = lineChartData
		}
		refreshChart()
	}

	/**
	 * Stores the start point that ACTION_MOVE subtracts from to get dX and dY.
	 */
	fun saveTouchStart(event: MotionEvent) {
		mTouchStartPoint.x = event.x
		mTouchStartPoint.y = event.y
	}

	/**
	 * Declared after the init block, but only touch events read it, and they come after
	 * construction.
	 */
	var mTouchStartPoint: MPPointF = MPPointF.getInstance(0f, 0f)

	fun setInTutorial(inTutorial: Boolean) {
	}

	/**
	 * Order matters: the colours are built first because the datasets are given those lists, then
	 * the scale, then the datasets, selection, marker and zoom.
	 */
	fun setData(data: List<PriceChartViewModel>, change: Double, defaultPriceRange: PriceRange) {
		setAveragePriceLineVisible(false)

		var lineColor = activeGreenColor
		var endBarColor = inactiveGreenColor

		// A positive change makes the last point red; zero or negative keeps it green.
		if (change > 0) {
			lineColor = darkRedColor
			endBarColor = redColor
		}

		barColors.clear()
		lineColors.clear()
		circleColors.clear()

		// Colour lists get data.size + 2 items: transparent, one per point except the last, the
		// end colour, transparent. Three points give [T, bar, bar, end, T], matching entries x =
		// -1…3.
		barColors.add(Color.TRANSPARENT)
		lineColors.add(Color.TRANSPARENT)
		circleColors.add(Color.TRANSPARENT)
		for (i in 0..data.size - 2) {
			barColors.add(barColor)
			lineColors.add(highlightColor)
			circleColors.add(highlightColor)
		}
		barColors.add(endBarColor)
		lineColors.add(lineColor)
		circleColors.add(lineColor)
		barColors.add(Color.TRANSPARENT)
		lineColors.add(Color.TRANSPARENT)
		circleColors.add(Color.TRANSPARENT)

		defaultBarColors.clear()
		defaultBarColors.addAll(barColors)

		var constrictedPrices = data

		val maxPriceItem = data.maxByOrNull { it.price }
		val minPriceItem = data.minByOrNull { it.price }

		// Both are null only for empty data, which leaves the old minPrice and maxPrice.
		if (minPriceItem != null && maxPriceItem != null) {

			val diff = maxPriceItem.price - minPriceItem.price

			maxPrice = maxPriceItem.price.toFloat()
			if (maxPriceItem.price != minPriceItem.price) {
				// When the largest price is below 1.5 times the smallest, prices are mapped onto
				// 0–100 with the lowest at 30 and the highest at 100, so small changes still show
				// up; the average line gets the same mapping.
				if (maxPriceItem.price / minPriceItem.price < 1.5) {
					minPrice = 0f
					val range = 100 - minPrice
					val yRange = range * .7f
					maxPrice = 100f

					constrictedPrices = data.map {
						val percentage = 1 - ((it.price - minPriceItem.price) / diff)
						val scaledValue = 100 - (yRange * percentage)
						PriceChartViewModel(it.dateStart, it.dateEnd, scaledValue, it.isFav)
					}
					averagePrice = (100 - (yRange * (1 - (averagePrice - minPriceItem.price) / diff))).toFloat()
				} else {
					// For wider ranges the floor sits 40% of the span below the lowest price,
					// clamped at 0. Example: 100 to 300 gives 100 − 80 = 20.
					minPrice = (minPriceItem.price.toDouble() - diff * 0.4).toFloat()
					if (minPrice < 0) minPrice = 0f
				}
			} else {
				// A flat series starts the axis at zero.
				minPrice = 0f
			}
		}

		barChartData = buildBarData(constrictedPrices)
		lineChartData = buildLineData(constrictedPrices)
		combinedChartData = buildCombinedData(constrictedPrices)

		// entries holds two padding items, so size − 2 is the index of the last real point: five
		// entries give 3.
		selectedItem = entries.size - 2

		post {
			// Built after layout to get measuredWidth, and given the unscaled data rather than the
			// rescaled prices.
			marker = PriceChartMarkerView(context, data, change > 0, 0f, measuredWidth)
			combinedChartView.marker = marker
		}

		val calendar = Calendar.getInstance();

		// For PriceRange.all the cutoff stays at now, but the zoom below is then skipped.
		when (defaultPriceRange) {
			PriceRange.sixMonths -> calendar.add(Calendar.DATE, -180)
			PriceRange.threeMonths -> calendar.add(Calendar.DATE, -90)
			PriceRange.oneMonth -> calendar.add(Calendar.DATE, -30)
			else -> null
		}

		val list = constrictedPrices.filter {
			(it.dateEnd?.let { dateEnd -> dateEnd } ?: it.dateStart) > calendar.timeInMillis
		}

		// Same ratio as computeZoomForRange, but it divides the point count instead of xMax.
		val zoom = constrictedPrices.size / (list.size + 0.5f)

		// A zero factor first, so the range factor is applied from the unzoomed state instead of
		// on top of an earlier zoom.
		combinedChartView.zoom(0f, 1f, 0f, 0f)
		if (defaultPriceRange != PriceRange.all) {
			combinedChartView.zoom(zoom, 1f, 0f, 0f)
		}

		// Scrolls to the newest prices.
		combinedChartView.moveViewToX(constrictedPrices.size.toFloat())

		combinedChartView.animate().alpha(1.0f).setDuration(ANIMATION_SETUP_DURATION_MS)

		combinedChartView.setDragEnabled(true)
		combinedChartView.setDragXEnabled(true)
		combinedChartView.setDragYEnabled(false)
	}

	companion object {
		/**
		 * Kept in the companion, so every instance shares the last chosen type.
		 */
		private var graphViewType: ViewType = ViewType.COMBINED

		fun getCurrentViewType(): ViewType {
			return graphViewType
		}
	}

	/**
	 * Needs setData first. The highlight takes its coordinates from the line entries at
	 * selectedItem; dataIndex chooses the sub-dataset by position inside the CombinedData.
	 */
	fun setGraphViewType(viewType: ViewType) {
		graphViewType = viewType

		val highlight = Highlight(entries[selectedItem].x, entries[selectedItem].y, 0)

		when (viewType) {
			ViewType.LINE -> {
				showLineChart()
				highlight.dataIndex = 0
			}
			ViewType.BAR -> {
				showBarChart()
				Highlight(entries[selectedItem].x, entries[selectedItem].y, 0)
				highlight.dataIndex = 0
			}
			ViewType.COMBINED -> {
				showCombinedChart()
				Highlight(entries[selectedItem].x, entries[selectedItem].y, 0)
				highlight.dataIndex = 1
			}
		}

		// Passing true runs the selection listener, which repaints the selected bar.
		combinedChartView.highlightValue(highlight, true)
	}

	fun getGraphViewType() = getCurrentViewType()


	/**
	 * Resets the zoom, applies the range factor and scrolls to the last x.
	 */
	fun zoomToRange(priceRange: PriceRange, priceChartViewModels: List<PriceChartViewModel>) {
		val zoom = computeZoomForRange(priceRange, priceChartViewModels)
		combinedChartView.zoom(0f, 1f, 0f, 0f)
		combinedChartView.zoom(zoom, 1f, 0f, 0f)
		combinedChartView.moveViewToX(combinedChartView.data.xMax)
	}


}
