/*
 * A full-screen dialog lets the user edit the price range, reliability range and rating of a
 * Filter passed in through the fragment arguments. The same Filter object is shared state for
 * every control: each range slider and its two text fields write into it, then update the other
 * kind of control from it. Prices stay in the filter's own units, are multiplied by the user's
 * currency rate for display, and are divided by that rate on the way back. Apply reads the rating,
 * hands the filter to the Listener, and dismisses the dialog. Reset also dismisses, and every
 * dismissal ends with the Listener's onDismiss.
 */
package app.velroria

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.DialogFragment
import com.zalridor.androidapp.App
import com.zalridor.androidapp.R
import com.zalridor.androidapp.model.Filter
import com.zalridor.androidapp.util.Shop
import com.zalridor.androidapp.view.custom.CustomRatingSelector
import com.zalridor.androidapp.view.custom.filter.FilterEditText
import com.google.android.material.slider.RangeSlider
import com.zalridor.androidapp.R.id as ViewIds
import app.labels.LabelFormatter
import app.labels.LabelType
import kotlin.math.roundToInt

/**
 * Full-screen dialog for editing the price range, the reliability range and the rating of a [Filter].
 */
class VelroRiaDialog : DialogFragment() {

    /**
     * Supplies the title and the prefix and suffix texts for the edit fields, each chosen by a
     * LabelType.
     */
    private val labelFormatter = LabelFormatter()
    /**
     * Read once when the dialog is constructed, so every conversion below uses the same rate for
     * the dialog's whole lifetime.
     */
    private val userCurrencyRate = App.app.appComponent.userRepository.currency.getRate(Shop.AliExpress)

    // Filter prices converted to the user's currency
    val convertedStartPrice: Int
        get() = (filter.startPrice * userCurrencyRate).roundToInt()
    val convertedEndPrice: Int
        get() = (filter.endPrice * userCurrencyRate).roundToInt()
    /**
     * The converted minimum and maximum bound the price slider and clamp typed prices. For
     * example, a rate of 2.0 and a minPrice of 10 give a lower bound of 20.
     */
    val convertedMinPrice: Int
        get() = (filter.minPrice * userCurrencyRate).roundToInt()
    val convertedMaxPrice: Int
        get() = (filter.maxPrice * userCurrencyRate).roundToInt()

    /**
     * Assigned in onViewCreated. The converted-price getters read it, so calling them earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var filter: Filter
    /**
     * May stay null. Every callback is invoked with a safe call, so the dialog works without a
     * listener.
     */
    private var dismissListener: Listener? = null

    companion object {
        /**
         * Stores the filter under the "filter" key that onViewCreated reads back. Arguments are
         * kept when the fragment is recreated.
         */
        fun newInstance(filter: Filter): VelroRiaDialog {
            val args = Bundle().apply {
                putParcelable("filter", filter)
            }
            return VelroRiaDialog().apply {
                arguments = args
            }
        }
    }

    fun setListener(listener: Listener) {
        dismissListener = listener
    }

    /**
     * Identical to setListener.
     */
    fun setDismissListener(listener: Listener) = setListener(listener)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, android.R.style.Theme_Light_NoTitleBar_Fullscreen)
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return activity?.layoutInflater?.inflate(R.layout.hot_filter_dialog_fragment, null) as ViewGroup
    }

    override fun onStart() {
        super.onStart()
        // The window only exists once the dialog is shown, so the full-screen size is applied here
        // rather than in onCreate.
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after every dismissal, including the ones started by apply and reset, so listeners
        // receive onDismiss after onFilterApplied or onReset.
        dismissListener?.onDismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must come before the setup calls, because all of them read the filter.
        filter = arguments?.getParcelable<Filter>("filter")!!
        setupToolbar()
        setupPriceFilter()
        setupReliabilityFilter()

        requireView().findViewById<AppCompatButton>(ViewIds.applyButton).setOnClickListener {
            applyFilter()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setupPriceFilter() {
        // The slider spans the converted minimum to maximum. A step size of 0 makes it continuous,
        // so any float between the bounds is accepted.
        requireView().findViewById<RangeSlider>(ViewIds.priceRangeSlider).apply {
            valueFrom = convertedMinPrice.toFloat()
            valueTo = convertedMaxPrice.toFloat()
            labelBehavior = com.google.android.material.slider.LabelFormatter.LABEL_GONE
            stepSize = 0.0F
            values = listOf(convertedStartPrice.toFloat(), convertedEndPrice.toFloat())
            // Updates made in code, as in syncSliders, report fromUser as false and stop here,
            // which keeps slider and field updates from feeding back into each other.
            addOnChangeListener { _, value, fromUser ->
                if (!fromUser) return@addOnChangeListener

                // The listener does not say which thumb moved, so a value equal to the first thumb
                // counts as the start. When both thumbs share a value, both the start and the end
                // are updated.
                if (requireView().findViewById<RangeSlider>(ViewIds.priceRangeSlider).values[0] == value) {
                    // Converts back and re-displays the result. For example, with a rate of 2.0 a
                    // slider value of 35 stores round(17.5) = 18, so the field shows 36 rather
                    // than 35.
                    filter.startPrice = (value / userCurrencyRate).roundToInt()
                    requireView().findViewById<FilterEditText>(ViewIds.startPriceEditText).setValue(convertedStartPrice)
                }
                if (requireView().findViewById<RangeSlider>(ViewIds.priceRangeSlider).values[1] == value) {
                    filter.endPrice = (value / userCurrencyRate).roundToInt()
                    requireView().findViewById<FilterEditText>(ViewIds.endPriceEditText).setValue(convertedEndPrice)
                }
            }
        }

        requireView().findViewById<FilterEditText>(ViewIds.startPriceEditText).apply {
            setPrefix(labelFormatter.format(LabelType.Start))
            setSuffix(labelFormatter.format(LabelType.Price))
            selectionListener = object : FilterEditText.SelectionListener {
                override fun onValueSelected(value: Int?) {
                    when {
                        // Empty or too-low input resets the start to the unconverted minimum. It
                        // is stored directly, so no rounding from the conversion is added.
                        value == null || value < convertedMinPrice -> {
                            filter.startPrice = filter.minPrice
                            requireView().findViewById<FilterEditText>(ViewIds.startPriceEditText).setValue(convertedStartPrice)
                        }
                        // A start above the current end collapses the range onto the end price.
                        value > convertedEndPrice -> {
                            filter.startPrice = filter.endPrice
                            requireView().findViewById<FilterEditText>(ViewIds.startPriceEditText).setValue(convertedStartPrice)
                        }
                        else -> {
                            // Accepted input is converted back to the filter's units. The field
                            // keeps what the user typed, even if rounding makes it differ slightly
                            // from the stored price.
                            filter.startPrice = (value.toFloat() / userCurrencyRate).roundToInt()
                        }
                    }
                    // Moves the sliders to match the field. Because this is done in code, the
                    // slider listener ignores the change.
                    syncSliders()
                }
            }
        }

        requireView().findViewById<FilterEditText>(ViewIds.endPriceEditText).apply {
            setPrefix(labelFormatter.format(LabelType.End))
            setSuffix(labelFormatter.format(LabelType.Price))
            selectionListener = object : FilterEditText.SelectionListener {
                override fun onValueSelected(value: Int?) {
                    when {
                        // Mirrors the start field. Empty or too-high input snaps to the maximum,
                        // and a value below the start collapses onto the start.
                        value == null || value > convertedMaxPrice -> {
                            filter.endPrice = filter.maxPrice
                            requireView().findViewById<FilterEditText>(ViewIds.endPriceEditText).setValue(convertedEndPrice)
                        }
                        value < convertedStartPrice -> {
                            filter.endPrice = filter.startPrice
                            requireView().findViewById<FilterEditText>(ViewIds.endPriceEditText).setValue(convertedEndPrice)
                        }
                        else -> {
                            filter.endPrice = (value.toFloat() / userCurrencyRate).roundToInt()
                        }
                    }
                    syncSliders()
                }
            }
        }

        // The fields are filled only after their listeners are attached.
        requireView().findViewById<FilterEditText>(ViewIds.startPriceEditText).setValue(convertedStartPrice)
        requireView().findViewById<FilterEditText>(ViewIds.endPriceEditText).setValue(convertedEndPrice)
    }

    @SuppressLint("SetTextI18n")
    private fun setupReliabilityFilter() {
        requireView().findViewById<RangeSlider>(ViewIds.reliabilityRangeSlider).apply {
            valueFrom = 0.0F
            valueTo = 100.0F
            stepSize = 5.0F
            labelBehavior = com.google.android.material.slider.LabelFormatter.LABEL_GONE
            // Slider values must line up with the 5-point step, so stored percentages are rounded
            // to the nearest multiple of 5. For example, 37 becomes 7.4, then 7, then 35. The edit
            // field still shows 37.
            values = listOf((filter.startReliability / 5f).roundToInt() * 5f, (filter.endReliability / 5f).roundToInt() * 5f)
            addOnChangeListener { _, value, fromUser ->
                if (!fromUser) return@addOnChangeListener

                if (requireView().findViewById<RangeSlider>(ViewIds.reliabilityRangeSlider).values[0] == value) {
                    // Values coming from the slider are already multiples of 5, so rounding only
                    // turns the float into an Int.
                    filter.startReliability = value.roundToInt()
                    requireView().findViewById<FilterEditText>(ViewIds.startReliabilityEditText).setValue(filter.startReliability)
                }
                if (requireView().findViewById<RangeSlider>(ViewIds.reliabilityRangeSlider).values[1] == value) {
                    filter.endReliability = value.roundToInt()
                    requireView().findViewById<FilterEditText>(ViewIds.endReliabilityEditText).setValue(filter.endReliability)
                }
            }
        }

        requireView().findViewById<FilterEditText>(ViewIds.startReliabilityEditText).apply {
            setPrefix(labelFormatter.format(LabelType.Start))
            setSuffix(labelFormatter.format(LabelType.Percent))
            selectionListener = object : FilterEditText.SelectionListener {
                override fun onValueSelected(value: Int?) {
                    when {
                        // Empty or negative input becomes 0. The start is not checked against 100
                        // because the next branch caps it at the end value.
                        value == null || value < 0 -> {
                            filter.startReliability = 0
                            requireView().findViewById<FilterEditText>(ViewIds.startReliabilityEditText).setValue(filter.startReliability)
                        }
                        // Unlike the price check, this comparison includes equality, though both
                        // paths leave start equal to end.
                        value >= filter.endReliability -> {
                            filter.startReliability = filter.endReliability
                            requireView().findViewById<FilterEditText>(ViewIds.startReliabilityEditText).setValue(filter.startReliability)
                        }
                        else -> {
                            filter.startReliability = value
                        }
                    }
                    syncSliders()
                }
            }
        }

        requireView().findViewById<FilterEditText>(ViewIds.endReliabilityEditText).apply {
            setPrefix(labelFormatter.format(LabelType.End))
            setSuffix(labelFormatter.format(LabelType.Percent))
            selectionListener = object : FilterEditText.SelectionListener {
                override fun onValueSelected(value: Int?) {
                    when {
                        // Empty input or input above 100 becomes 100. A value at or below the
                        // start collapses onto the start.
                        value == null || value > 100 -> {
                            filter.endReliability = 100
                            requireView().findViewById<FilterEditText>(ViewIds.endReliabilityEditText).setValue(filter.endReliability)
                        }
                        value <= filter.startReliability -> {
                            filter.endReliability = filter.startReliability
                            requireView().findViewById<FilterEditText>(ViewIds.endReliabilityEditText).setValue(filter.endReliability)
                        }
                        else -> {
                            filter.endReliability = value
                        }
                    }
                    syncSliders()
                }
            }
        }

        requireView().findViewById<FilterEditText>(ViewIds.startReliabilityEditText).setValue(filter.startReliability)
        requireView().findViewById<FilterEditText>(ViewIds.endReliabilityEditText).setValue(filter.endReliability)
        // The rating is only shown here and is read back only in applyFilter, so closing or
        // resetting does not copy a changed rating into the filter.
        requireView().findViewById<CustomRatingSelector>(ViewIds.ratingSelector).setRating(filter.rating)
    }

    private fun setupToolbar() {
        // Close simply dismisses, so the listener receives onDismiss and nothing else.
        requireView().findViewById<RelativeLayout>(ViewIds.toolbarCloseLayout).apply {
            visibility = View.VISIBLE
            setOnClickListener {
                dismiss()
            }
        }

        requireView().findViewById<TextView>(ViewIds.toolbarTitleText).apply {
            visibility = View.VISIBLE
            text = labelFormatter.format(LabelType.Title)
        }

        requireView().findViewById<RelativeLayout>(ViewIds.toolbarResetLayout).apply {
            visibility = View.VISIBLE
            setOnClickListener {
                // onReset is called before dismiss, so the listener sees the reset before
                // onDismiss.
                dismissListener?.onReset()
                dismiss()
            }
        }

        // Only its visibility is changed here. Its text is not set in this dialog.
        requireView().findViewById<TextView>(ViewIds.toolbarLayoutText).apply {
            visibility = View.VISIBLE
        }

    }

    private fun applyFilter() {
        // The price and reliability fields were already written into the filter while editing;
        // only the rating is taken at apply time.
        filter.rating = requireView().findViewById<CustomRatingSelector>(ViewIds.ratingSelector).currentRating
        dismissListener?.onFilterApplied(filter)
        dismiss()
    }

    /**
     * Callbacks for the three ways the dialog reports back: apply, reset and every dismissal.
     */
    interface Listener {
        fun onFilterApplied(filter: Filter)
        fun onReset()
        fun onDismiss()
    }

    // Moves both range sliders to the values currently held by the filter
    private fun syncSliders() {
        // Uses the same conversion and 5-point rounding as the setup methods, so the sliders land
        // on the values they would show if the dialog were opened again.
        requireView().findViewById<RangeSlider>(ViewIds.priceRangeSlider).apply {
            values = listOf(convertedStartPrice.toFloat(), convertedEndPrice.toFloat())
        }
        requireView().findViewById<RangeSlider>(ViewIds.reliabilityRangeSlider).apply {
            values = listOf((filter.startReliability / 5f).roundToInt() * 5f, (filter.endReliability / 5f).roundToInt() * 5f)
        }
    }
}
