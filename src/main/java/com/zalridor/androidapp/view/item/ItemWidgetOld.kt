/*
 * Shows an item card. bind fills the image, title, price, rating and order/review counts from an
 * ItemViewModel, and keeps the image behind an adult cover until the stored setting confirms.
 * Clicks on the card and on its image are logged through the tracker and passed to the optional
 * delegate. A shimmer progress bar stands in for the price until bindPrice or hidePriceProgress
 * hides it. applyFadeProgress lets a caller fade the title and shrink the description margins.
 */
package com.zalridor.androidapp.view.item

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import analytics.AnalyticsTracker
import events.AnalyticsEvent
import events.AnalyticsParam
import com.zalridor.androidapp.R.id as ViewIds
import app.shimmer.ShimmerDrawable
import app.utils.AppUtils
import app.utils.ImageLoader
import com.zalridor.androidapp.App
import com.zalridor.androidapp.R
import com.zalridor.androidapp.model.item.PriceChange
import com.zalridor.androidapp.model.viewModel.item.ItemViewModel
import prefs.PreferenceStore

class ItemWidgetOld : RelativeLayout {

	private val tracker: AnalyticsTracker = App.app.appComponent.dataStore
	private val settings: PreferenceStore = App.app.appComponent.preferences

	interface ItemWidgetDelegate {
		fun onItemClicked()
		fun onImageClicked()
	}

	/**
	 * Optional; when it is null, clicks are still logged but nothing else is notified.
	 */
	var delegate: ItemWidgetDelegate? = null

	constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
		setupViews()
	}

	private fun setupViews() {
		// Inflated with no parent and then added, so this RelativeLayout wraps the layout's root
		// view.
		val view = inflate(context, R.layout.item_widget_old, null)
		addView(view)
		setOnClickListener { trackItemClick() }
		findViewById<ImageView>(ViewIds.itemImage).setOnClickListener { trackImageClick() }

		// 100dp converted to pixels for the current density; it sets the size of the shimmer
		// effect.
		val height = TypedValue.applyDimension(
			TypedValue.COMPLEX_UNIT_DIP,
			100f,
			getResources().getDisplayMetrics()
		)
		val pb = findViewById<ProgressBar>(ViewIds.priceProgress)
		pb.indeterminateDrawable = ShimmerDrawable(height)
	}

	private fun trackItemClick() {
		delegate?.onItemClicked()
		tracker.logFirebaseEventWithString(AnalyticsEvent.item_info_click, AnalyticsParam.value, "0")
	}

	/**
	 * Calls trackItemClick first, so an image tap also reaches onItemClicked and the item click
	 * event is logged. Only after that are the image event and onImageClicked sent.
	 */
	private fun trackImageClick() {
		trackItemClick()
		tracker.logFirebaseEvent(AnalyticsEvent.item_image_pressed)
		delegate?.onImageClicked()
	}

	/**
	 * Joins the order and review plurals with " / " only when both are present; when both are
	 * null, the view's text becomes empty.
	 */
	private fun bindOrders(item: ItemViewModel) {
		val sb = StringBuilder()
		item.orders?.let {
			sb.append(
				resources.getQuantityString(
					R.plurals.orders_count,
					it.toInt(),
					it.toInt()
				)
			)
		}
		item.reviewsCount?.let {
			if (sb.isNotEmpty()) sb.append(" / ")
			sb.append(
				resources.getQuantityString(
					R.plurals.reviews_count,
					it.toInt(),
					it.toInt()
				)
			)
		}

		findViewById<TextView>(ViewIds.orders).text = sb
	}

	private fun bindPrice(item: ItemViewModel) {
		// With no price, the method returns before anything changes, so the progress bar and any
		// earlier price text stay as they were.
		item.getPrice() ?: return

		val tv = findViewById<TextView>(ViewIds.price)
		tv.text = item.getPriceString()
		hidePriceProgress()
		// Only Up and Down show an arrow; every other change hides it and strips any compound
		// drawables from the price.
		when (item.getPriceChange().change) {
			PriceChange.Up -> {
				findViewById<ImageView>(ViewIds.imagePriceArrow).visibility = View.VISIBLE
				findViewById<ImageView>(ViewIds.imagePriceArrow).setImageResource(R.drawable.arrow_up)
			}
			PriceChange.Down -> {
				findViewById<ImageView>(ViewIds.imagePriceArrow).visibility = View.VISIBLE
				findViewById<ImageView>(ViewIds.imagePriceArrow).setImageResource(R.drawable.arrow_down)
			}
			else -> {
				findViewById<ImageView>(ViewIds.imagePriceArrow).visibility = View.GONE
				findViewById<TextView>(ViewIds.price).setCompoundDrawables(null, null, null, null)
				// An empty price string is shown as a dash.
				if (findViewById<TextView>(ViewIds.price).text == "") {
					findViewById<TextView>(ViewIds.price).text = "–"
				}
			}
		}
	}

	private fun bindRating(item: ItemViewModel) {
		val tvOrdersCount = findViewById<TextView>(ViewIds.orders)
		val tvParams = tvOrdersCount.layoutParams as ConstraintLayout.LayoutParams

		// A rating of null or 0 counts as missing. The rating text and separator are then hidden,
		// and the orders text loses its 10dp left margin.
		with(item.rating) {
			if (this != null && this != 0F) {
				findViewById<TextView>(ViewIds.ratingText).text = this.toString()
				findViewById<TextView>(ViewIds.ratingText).visibility = View.VISIBLE
				findViewById<View>(ViewIds.separator).visibility = View.VISIBLE
				tvParams.leftMargin = AppUtils.dpToPx(10F).toInt()
				// marginStart exists only from API 17 onwards; leftMargin covers older versions.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
					tvParams.marginStart = AppUtils.dpToPx(10F).toInt()
			} else {
				findViewById<TextView>(ViewIds.ratingText).visibility = View.GONE
				findViewById<View>(ViewIds.separator).visibility = View.GONE
				tvParams.leftMargin = 0
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
					tvParams.marginStart = 0
			}
		}

		// The params are assigned back so that the margin change reaches layout.
		tvOrdersCount.layoutParams = tvParams
	}

	/**
	 * Progress is read as 0 to 1. For example, 0.5 gives alpha 127, a 2dp top margin and a 4dp
	 * bottom margin, while anything below 0.1 hides the title.
	 */
	fun applyFadeProgress(progress: Float) {
		findViewById<TextView>(ViewIds.titleTextView).setTextColor(Color.argb((255 * progress).toInt(), 164, 167, 187))

		if (progress < 0.1) {
			findViewById<TextView>(ViewIds.titleTextView).visibility = View.GONE
		} else {
			findViewById<TextView>(ViewIds.titleTextView).visibility = View.VISIBLE
		}

		(findViewById<RelativeLayout>(ViewIds.descriptionLayout).layoutParams as ViewGroup.MarginLayoutParams).let {
			it.topMargin = AppUtils.dpToPx(4 * (1 - progress)).toInt()
			it.bottomMargin = AppUtils.dpToPx(8 * (1 - progress)).toInt()
			findViewById<RelativeLayout>(ViewIds.descriptionLayout).layoutParams = it
		}
	}

	fun hidePriceProgress() {
		findViewById<ProgressBar>(ViewIds.priceProgress).visibility = View.GONE
	}

	fun bind(item: ItemViewModel) {
		// Adult items stay covered until the user has confirmed viewing them
		if (item.isAdult && !settings.adultConfirmed) {
			findViewById<ConstraintLayout>(ViewIds.adultLayout).visibility = View.VISIBLE
		} else {
			findViewById<ConstraintLayout>(ViewIds.adultLayout).visibility = View.GONE
			// An empty or null image URL skips loading and leaves whatever image was set before.
			if (!TextUtils.isEmpty(item.getImage()))
				ImageLoader.loadImage(findViewById<ImageView>(ViewIds.itemImage), item.getImage())
		}
		// Russian or Ukrainian locales get name; all other locales get nameEng.
		findViewById<TextView>(ViewIds.titleTextView).text = if (AppUtils.isRussianOrUkrainian()) item.name else item.nameEng
		bindPrice(item)
		bindRating(item)
		bindOrders(item)
	}
}
