/*
 * Shows an item's price history: a chart of its price points, a time range the user can pick, the
 * average and minimum prices, shipping text, and how the latest price compares with the average.
 * updatePriceHistory does the work; it runs from onViewCreated and again from
 * onPriceHistoryLoaded. It switches between the progress layout and the content, and when chart
 * items exist it picks a default range, draws the graph and fills the text views, in that order.
 * rangeDelta and rangeIndex link computeDefaultRange, bindViews and the range dialog: the dialog
 * lists a trimmed tail of the range names, and adding rangeDelta maps a dialog position back to
 * the full index that applyRange expects. The chart type is kept in settings and applied again
 * after the graph's next layout.
 */
package app.item.pricehistory

import android.graphics.PorterDuff
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import app.base.BaseFragment
import span.CustomTypefaceSpan as TypefaceSpan
import app.utils.AppUtils
import analytics.EventName
import analytics.ScreenName
import com.zalridor.androidapp.App
import com.zalridor.androidapp.R
import com.zalridor.androidapp.model.CurrencyCode
import com.zalridor.androidapp.model.item.PriceChange
import com.zalridor.androidapp.model.viewModel.item.ItemViewModel
import com.zalridor.androidapp.model.viewModel.item.PriceChartViewModel
import com.zalridor.androidapp.util.Shop
import com.zalridor.androidapp.view.item.pricePage.PriceRange
import com.zalridor.androidapp.view.item.pricePage.graphview.CustomGraphView
import java.lang.ref.WeakReference
import java.util.Calendar
import java.util.Locale
import kotlin.math.absoluteValue
import ui.dialog.DialogHelper

/**
 * The item comes from setItem before the view is created, or from the newInstance arguments; most
 * methods call requireView, so they only work while the view exists.
 */
class PriceHistoryFragment : BaseFragment() {

    private lateinit var item: ItemViewModel
    /**
     * Assigned from item.chartItems on each updatePriceHistory call; bindViews and
     * updatePriceChangeText take its minimum and last element, so they run only when it is
     * non-empty.
     */
    private lateinit var priceChartViewModels: List<PriceChartViewModel>
    /**
     * Set by renderGraph after conversion into the user's currency; bindViews and
     * updatePriceChangeText read it, so renderGraph must run before them.
     */
    private var priceAverage = 0.0
    /**
     * Range labels from the string array without its first rangeDelta entries; rangeIndex is a
     * position in this trimmed array.
     */
    private lateinit var priceRangeStringItems: Array<String>
    // Number of leading entries dropped from the range selector items
    private var rangeDelta = 0

    /**
     * Start of the current visible period in milliseconds, or 0 while not visible; finished
     * periods are added to visibleDuration.
     */
    var visibleSince: Long = 0
        private set
    var visibleDuration: Long = 0
        private set

    /**
     * Starts true so the progress layout shows first; it becomes false once main info is loaded,
     * price history is reported loaded, or more than three prices exist, and nothing sets it back
     * to true.
     */
    private var showProgress = true
    private val userCurrency = App.app.appComponent.userRepository.currency
    private var chartRange = PriceRange.sixMonths
    /**
     * -1 until computeDefaultRange runs; bindViews and the dialog index priceRangeStringItems with
     * it.
     */
    private var rangeIndex: Int = -1

    /**
     * Counts chart points that start within the last 30, 90 and 180 days, each window including
     * the narrower ones, then picks the narrowest window with more than two points. Example: one
     * point in the last 30 days and two more between 30 and 90 days give counts [1,3,3], so the
     * second branch sets rangeDelta 1 and rangeIndex 1. If no window has more than two points,
     * rangeDelta 3 hides every fixed range and the chart uses PriceRange.all.
     */
    private fun computeDefaultRange() {
        val oneMonth = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -30) }
        val threeMonth = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -90) }
        val sixMonth = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -180) }
        val counts = IntArray(3) { 0 }
        for (chartData in priceChartViewModels) {
            // The first matching branch wins, so a point inside 30 days increments all three
            // counters, and a point older than 180 days is not counted.
            when {
                chartData.dateStart > oneMonth.timeInMillis -> {
                    counts[0]++
                    counts[1]++
                    counts[2]++
                }
                chartData.dateStart > threeMonth.timeInMillis -> {
                    counts[1]++
                    counts[2]++
                }
                chartData.dateStart > sixMonth.timeInMillis -> {
                    counts[2]++
                }
            }
        }
        when {
            counts[0] > 2 -> {
                rangeDelta = 0
                rangeIndex = 2
                chartRange = PriceRange.sixMonths
            }
            counts[1] > 2 -> {
                rangeDelta = 1
                rangeIndex = 1
                chartRange = PriceRange.sixMonths
            }
            counts[2] > 2 -> {
                rangeDelta = 2
                rangeIndex = 0
                chartRange = PriceRange.sixMonths
            }
            else -> {
                rangeDelta = 3
                rangeIndex = 0
                chartRange = PriceRange.all
            }
        }
    }

    /**
     * Maps a full-list index (0 one month, 1 three months, 2 six months, anything else all) to a
     * PriceRange, logs it and zooms the existing chart without giving it new data. The dialog
     * calls it with the selected position plus rangeDelta.
     */
    private fun applyRange(ind: Int) {
        val range = when (ind) {
            0 -> PriceRange.oneMonth
            1 -> PriceRange.threeMonths
            2 -> PriceRange.sixMonths
            else -> PriceRange.all
        }
        tracker.trackEvent(ScreenName.CHART, EventName.RANGE_CHANGED, range)

        val chartView = requireView().findViewById<CustomGraphView>(R.id.customGraphView)
        chartView.zoomToRange(range, priceChartViewModels)
    }

    private fun renderGraph(chartItems: List<PriceChartViewModel>) {
        // A missing average becomes 0.0, which later makes the percent difference 0.
        priceAverage = item.getPriceAverage() ?: 0.0
        val userCurrency = App.app.appComponent.userRepository.currency
        // For any currency other than USD the average is multiplied by the AliExpress rate; for
        // example an average of 10.0 at rate 0.9 becomes 9.0.
        if (userCurrency.code != CurrencyCode.USD.code) {
            val rate = userCurrency.getRate(Shop.AliExpress)
            priceAverage *= rate
        }

        requireView().findViewById<CustomGraphView>(R.id.customGraphView).averagePrice = priceAverage.toFloat()
        // Receives the chartRange chosen by computeDefaultRange, so that method has to run first.
        requireView().findViewById<CustomGraphView>(R.id.customGraphView).setData(chartItems, item.getPriceChangeDouble(), chartRange)

        // After the next layout pass, applies the saved chart type and refreshes the toggle icon.
        // The listener removes itself so it runs once per renderGraph call, and it uses view?
        // because it can fire after the view is gone.
        requireView().findViewById<CustomGraphView>(R.id.customGraphView)?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (view?.findViewById<CustomGraphView>(R.id.customGraphView) != null) {
                    view?.findViewById<CustomGraphView>(R.id.customGraphView)?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                }
                view?.findViewById<CustomGraphView>(R.id.customGraphView)?.setGraphViewType(settings.priceChartViewType)
                updateChartTypeIcon()
            }

        })
    }


    /**
     * Fills the average and minimum price texts, hides the separator and the four extra texts, and
     * builds the range labels; minOf throws on an empty list, so this runs only from the non-empty
     * branch of updatePriceHistory.
     */
    private fun bindViews() {
        requireView().findViewById<ImageView>(R.id.infoButton)?.setOnClickListener {
            DialogHelper().showItemInstructionsDialog(requireActivity())
        }
        requireView().findViewById<TextView>(R.id.averagePriceText)?.text = userCurrency.getSpannableForPrice(priceAverage)
        requireView().findViewById<TextView>(R.id.minPriceText)?.text = userCurrency.getSpannableForPrice(priceChartViewModels.minOf { it.price })

        requireView().findViewById<View>(R.id.separatorView)?.visibility = View.GONE
        requireView().findViewById<TextView>(R.id.hiddenText1)?.visibility = View.GONE
        requireView().findViewById<TextView>(R.id.hiddenText2)?.visibility = View.GONE
        requireView().findViewById<TextView>(R.id.hiddenText3)?.visibility = View.GONE
        requireView().findViewById<TextView>(R.id.hiddenText4)?.visibility = View.GONE

        priceRangeStringItems = resources.getStringArray(R.array.item_price_history_selector_dialog_items)
        // With rangeDelta 3 only the entries from index 3 on remain, and rangeIndex 0 selects the
        // first of them.
        priceRangeStringItems = priceRangeStringItems.copyOfRange(rangeDelta, priceRangeStringItems.size)

        requireView().findViewById<TextView>(R.id.rangeText)?.text = priceRangeStringItems[rangeIndex].lowercase(Locale.ENGLISH)
        // The range text and its icon both open the same dialog.
        requireView().findViewById<TextView>(R.id.rangeText)?.setOnClickListener { showRangeDialog() }
        requireView().findViewById<ImageView>(R.id.rangeIcon)?.setOnClickListener { showRangeDialog() }
    }

    /**
     * Cycles LINE to BAR to COMBINED and back to LINE; a missing chart (null type) also goes to
     * LINE. The choice is saved in settings so renderGraph's layout listener can apply it again.
     */
    private fun setupChartTypeToggle() {
        requireView().findViewById<ImageView>(R.id.changeChartTypeButton).setOnClickListener {
            val currentType = requireView().findViewById<CustomGraphView>(R.id.customGraphView)?.getGraphViewType()
            val newType = when (currentType) {
                CustomGraphView.ViewType.LINE -> CustomGraphView.ViewType.BAR
                CustomGraphView.ViewType.BAR -> CustomGraphView.ViewType.COMBINED
                CustomGraphView.ViewType.COMBINED -> CustomGraphView.ViewType.LINE
                else -> CustomGraphView.ViewType.LINE
            }

            settings.priceChartViewType = newType
            requireView().findViewById<CustomGraphView>(R.id.customGraphView)?.setGraphViewType(newType)
            tracker.trackEvent(ScreenName.CHART, EventName.MODE_CHANGED)

            updateChartTypeIcon()
        }
    }

    private fun updateChartTypeIcon() {
        // Returns early when the view is gone, since the layout listener can call this late.
        val iconView = view?.findViewById<ImageView>(R.id.changeChartTypeButton) ?: return
        val currentType = requireView().findViewById<CustomGraphView>(R.id.customGraphView)?.getGraphViewType()

        val icon = when (currentType) {
            CustomGraphView.ViewType.LINE -> ContextCompat.getDrawable(requireContext(), R.drawable.ic_line_chart)
            CustomGraphView.ViewType.BAR -> ContextCompat.getDrawable(requireContext(), R.drawable.ic_bar_chart)
            CustomGraphView.ViewType.COMBINED -> ContextCompat.getDrawable(requireContext(), R.drawable.ic_combined_chart)
            else -> ContextCompat.getDrawable(requireContext(), R.drawable.ic_line_chart)
        }

        iconView.setImageDrawable(icon)
    }

    /**
     * A non-zero shipping cost shows "+ ", the cost converted with the rate for the item's shop,
     * and a bracketed "delivery to" text with the upper-case country code. Null or 0.0 shows the
     * free-shipping text followed by the country code. Roboto regular is applied to every part
     * built here.
     */
    private fun updateShippingText() {
        if (item.shipping != null && item.shipping != 0.0) {
            val shippingTextSb = SpannableStringBuilder()
            shippingTextSb.append(" (")
                .append("${resources.getString(R.string.item_delivery_to).lowercase(Locale.ENGLISH)} ")
                .append("${AppUtils.getCountryCode(requireContext()).uppercase(Locale.ENGLISH)})")

            shippingTextSb.setSpan(
                TypefaceSpan("Roboto", ResourcesCompat.getFont(App.app, R.font.roboto_regular)),
                0,
                shippingTextSb.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // A separate span gives "+ " the regular font; the end index 2 covers both characters.
            val plusSpan: SpannableString = SpannableString("+ ")
            plusSpan.setSpan(
                TypefaceSpan("Roboto", ResourcesCompat.getFont(App.app, R.font.roboto_regular)),
                0,
                2,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            requireView().findViewById<TextView>(R.id.shippingText)?.text = SpannableStringBuilder()
                .append(plusSpan)
                .append(
                    userCurrency.getSpannableForShipping(item.shipping!! * userCurrency.getRate(item.shop))
                )
                .append(shippingTextSb)
        } else {
            val shippingText = SpannableStringBuilder()
            shippingText
                .append(
                    resources.getString(R.string.item_shipping_free_in)
                )
                .append(
                    AppUtils.getCountryCode(requireContext()).uppercase(Locale.ENGLISH)
                )
            shippingText.setSpan(
                TypefaceSpan("Roboto", ResourcesCompat.getFont(App.app, R.font.roboto_regular)),
                0,
                shippingText.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            requireView().findViewById<TextView>(R.id.shippingText)?.text = shippingText
        }
    }

    /**
     * The first text gives the price direction, followed by the item's priceDiff for Up or Down.
     * The second compares the last chart price with priceAverage.
     */
    private fun updatePriceChangeText() {
        val priceChangeText = SpannableStringBuilder()
        requireView().findViewById<TextView>(R.id.priceChangeText)?.text = when (item.getPriceChange().change) {
            PriceChange.Up -> priceChangeText
                .append(getString(R.string.item_price_up))
                .append(" ")
                .append(item.getPriceChange().priceDiff)
            PriceChange.Down -> priceChangeText
                .append(getString(R.string.item_price_down))
                .append(" ")
                .append(item.getPriceChange().priceDiff)
            PriceChange.Neutral -> priceChangeText
                .append(getString(R.string.item_price_neutral))
        }

        val lastPrice = priceChartViewModels.last().price
        // Percent is (average minus last) divided by average, times 100, cut to an Int, then made
        // positive. Example: average 50 and last 45 give 10. A zero average gives 0 and avoids
        // division by zero.
        val priceDiffPercent = if (priceAverage != 0.0) ((priceAverage - lastPrice) / priceAverage * 100).toInt().absoluteValue else 0
        requireView().findViewById<TextView>(R.id.priceDifferenceText)?.text = when (item.getPriceChange().change) {
            // A percent that truncates to 0 is shown as 1 for Up and Down, so a change never reads
            // as 0%.
            PriceChange.Up -> "${if (priceDiffPercent != 0) priceDiffPercent else 1}"?.let {
                getString(R.string.item_difference_with_average_price_up) + " $it%"
            }
            PriceChange.Down -> "${if (priceDiffPercent != 0) priceDiffPercent else 1}"?.let {
                getString(R.string.item_difference_with_average_price_down) + " $it%"
            }
            PriceChange.Neutral -> "${getString(R.string.item_difference_with_average_price_neutral)}"
        }
    }

    /**
     * updatePriceChangeText and bindViews read priceAverage, so this must run after renderGraph.
     */
    private fun bindAllInfo() {
        updatePriceChangeText()
        updateShippingText()
        bindViews()
    }

    /**
     * The dialog keeps its choice in index; only OK copies it to rangeIndex, applies it and
     * relabels, and Cancel changes nothing. Positions refer to the trimmed label array.
     */
    private fun showRangeDialog() {
        val builder = AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme)
        var index = rangeIndex
        builder
            .setNegativeButton(R.string.cancel, null)
            .setSingleChoiceItems(priceRangeStringItems, rangeIndex) { dialog, which ->
                index = which
            }
            .setPositiveButton(R.string.ok) { dialog, whichButton ->
                rangeIndex = index
                // Adding rangeDelta turns a trimmed position into applyRange's index; with
                // rangeDelta 1, position 0 becomes 1, which is three months.
                applyRange(rangeIndex + rangeDelta)
                requireView().findViewById<TextView>(R.id.rangeText)?.text = priceRangeStringItems[rangeIndex].lowercase(Locale.ENGLISH)
            }
        builder.setTitle(getString(R.string.item_price_history_selector_dialog_title))
        builder.show()
    }

    /**
     * If called before onViewCreated, the item stored in the arguments is not read.
     */
    fun setItem(item: ItemViewModel) {
        this.item = item
    }

    /**
     * Does nothing without a view. Each call recomputes the default range, so a range picked in
     * the dialog is replaced when this runs again.
     */
    fun updatePriceHistory() {
        if (view == null) {
            return
        }

        if (item.isMainInfoLoaded) {
            showProgress = false
        }
        if (showProgress) {
            requireView().findViewById<ConstraintLayout>(R.id.priceHistoryLayout).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.priceHistoryProgressBarLayout).visibility = View.VISIBLE
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.priceHistoryLayout).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.priceHistoryProgressBarLayout).visibility = View.GONE
        }
        priceChartViewModels = item.chartItems
        if (priceChartViewModels.isNotEmpty()) {
            // More than three prices shows the content even while loading is still pending.
            if (item.getPrices().size > 3) {
                showProgress = false
                requireView().findViewById<ConstraintLayout>(R.id.priceHistoryLayout).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.priceHistoryProgressBarLayout).visibility = View.GONE
            }

            // computeDefaultRange sets the range fields, renderGraph sets priceAverage, and
            // bindAllInfo reads both.
            computeDefaultRange()
            renderGraph(priceChartViewModels)
            bindAllInfo()

            requireView().findViewById<CustomGraphView>(R.id.customGraphView).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.changeChartTypeButton).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.priceHistoryNotLoadedImage).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.txvNoPriceData).visibility = View.GONE
        } else {
            // INVISIBLE keeps the chart's space in the layout, while the toggle button is removed
            // with GONE.
            requireView().findViewById<CustomGraphView>(R.id.customGraphView).visibility = View.INVISIBLE
            requireView().findViewById<ImageView>(R.id.changeChartTypeButton).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.priceHistoryNotLoadedImage).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.txvNoPriceData).visibility = View.VISIBLE
        }
    }

    override fun setupViews() {
        component.inject(this)
    }

    override fun getLayoutResId(): Int = R.layout.fragment_item_price

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws if no item was set and the fragment was not built with newInstance, which stores
        // the item under EXTRA_ITEM.
        if (!::item.isInitialized) item = arguments?.getParcelable<ItemViewModel>(EXTRA_ITEM)!!

        // Tints the indeterminate progress drawable blue.
        requireView().findViewById<ProgressBar>(R.id.priceHistoryProgressBar).indeterminateDrawable.setColorFilter(
            getColorRes(R.color.blue_01), PorterDuff.Mode.SRC_IN)

        // The toggle listener is attached before the first update; it reads the chart type at
        // click time.
        setupChartTypeToggle()
        updatePriceHistory()

        // After the first layout, passes a weak reference to the chart to registerChart; the
        // listener removes itself so this happens once.
        requireView().findViewById<CustomGraphView>(R.id.customGraphView)?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (view?.findViewById<CustomGraphView>(R.id.customGraphView) != null) {
                    view?.findViewById<CustomGraphView>(R.id.customGraphView)?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                }
                registerChart(WeakReference(view?.findViewById<CustomGraphView>(R.id.customGraphView)))
            }
        })
    }

    /**
     * Clears showProgress before updating, so the content shows even if main info is not yet
     * flagged as loaded.
     */
    fun onPriceHistoryLoaded() {
        showProgress = false
        updatePriceHistory()
    }

    fun onUserVisibilityChanged(visible: Boolean) {}

    /**
     * Repeated true calls keep the first start time. Example: shown at 1000 and hidden at 4000
     * adds 3000 to visibleDuration and resets visibleSince to 0; a false call while visibleSince
     * is 0 does nothing.
     */
    fun setVisibleTracking(visible: Boolean) {
        if (visible) {
            if (visibleSince == 0L) {
                visibleSince = Calendar.getInstance().timeInMillis
            }
        } else if (visibleSince > 0) {
            visibleDuration += Calendar.getInstance().timeInMillis - visibleSince
            visibleSince = 0
        }
    }

    companion object {
        private val EXTRA_ITEM = "EXTRA_ITEM"

        /**
         * Stores the item as a Parcelable under EXTRA_ITEM; onViewCreated reads it when setItem
         * was not called.
         */
        fun newInstance(item: ItemViewModel): PriceHistoryFragment {
            val fragment = PriceHistoryFragment()
            val args = Bundle()
            args.putParcelable(EXTRA_ITEM, item)
            fragment.arguments = args
            return fragment
        }

        /**
         * Passes the reference straight to discardChartReference.
         */
        fun registerChart(chartRef: WeakReference<CustomGraphView>) {
            discardChartReference(chartRef)
        }

        // Intentionally does nothing with the reference.
        fun discardChartReference(chartRef: WeakReference<CustomGraphView>?) {
        }
    }
}
