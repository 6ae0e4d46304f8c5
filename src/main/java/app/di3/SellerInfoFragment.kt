/*
 * Shows a seller's reliability details for one item: a rating header, up to six scored rows and
 * the seller's title as an underlined store link. The item comes either from the arguments built
 * by newInstance or from setItem, and both paths end in updateSellerInfo. That method picks
 * between the full detail view and an unknown-reliability view based on the seller's scores. A
 * progress bar covers the content until setLoadingState swaps the two. Both methods return early
 * when no view exists, so setItem may be called before or after the view is created.
 */
package app.di3

import events.AnalyticsEvent
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.base.BaseFragment
import com.zalridor.androidapp.R
import com.zalridor.androidapp.model.viewModel.item.ItemViewModel
import com.zalridor.androidapp.util.Shop
import javax.inject.Inject
import com.zalridor.androidapp.R.id as ViewIds
import app.utils.ReferralLinkManager

class SellerInfoFragment : BaseFragment() {

	/**
	 * Set by setItem or read from the arguments in onViewCreated; an item already set by setItem
	 * is never overwritten by the arguments.
	 */
	private lateinit var item: ItemViewModel

	@Inject
	lateinit var referralLinkManager: ReferralLinkManager

	companion object {
		/**
		 * Stores the item under "EXTRA_ITEM", the key onViewCreated reads back when setItem has
		 * not supplied an item first.
		 */
		fun newInstance(item: ItemViewModel): SellerInfoFragment {
			val fragment = SellerInfoFragment()
			val args = Bundle()
			args.putParcelable("EXTRA_ITEM", item)
			fragment.arguments = args
			return fragment
		}
	}

	override fun setupViews() {
		// Injection fills referralLinkManager, which the title click handler needs when a store is
		// opened.
		getComponent().inject(this)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// SRC_IN keeps the spinner drawable's shape and replaces its colour with blue_01.
		requireView().findViewById<ProgressBar>(ViewIds.sellerInfoFragmentProgressBar).indeterminateDrawable
			.setColorFilter(getColorRes(R.color.blue_01), PorterDuff.Mode.SRC_IN)

		// Throws if no item was set and the arguments lack "EXTRA_ITEM", so this fragment must be
		// built through newInstance.
		if (!::item.isInitialized) item = arguments?.getParcelable("EXTRA_ITEM")!!

		// The listener reads item when the click happens, so a later setItem changes which
		// seller's store is opened.
		requireView().findViewById<TextView>(ViewIds.title).setOnClickListener {
			if (item.shop != Shop.AliExpress) return@setOnClickListener

			tracker.logFirebaseEvent(AnalyticsEvent.aliSellerOpened)
			// The store opens only when both the seller and its store number are present, and the
			// number is passed as a string.
			item.seller?.storeNum?.let { referralLinkManager.openSellerStore(item.seller!!.storeNum!!.toString()) }
		}

		// The spinner is shown first, and updateSellerInfo may switch to content at once. The
		// spinner stays up when details are unavailable and the item's main info is not yet
		// loaded.
		setLoadingState(true)
		updateSellerInfo()
	}

	override fun getLayoutResId(): Int {
		return R.layout.fragment_item_seller
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}

	private fun updateSellerInfo() {
		// This early return covers setItem calls made before the view exists or after it is
		// destroyed; onViewCreated later draws the stored item.
		if (view == null) return

		// Inside this block, calls such as getAgeIcon and title go to the seller. Once the check
		// below passes, the seller is known to be non-null.
		with(item.seller) {
			// Details need a general score and a feedback score of at least 10
			if (this?.generalScore == null || (generalFeedbackScore != null && generalFeedbackScore < 10)) {
				// For example, a seller with a general score and a feedback score of 9 ends up
				// here. A feedback score of 10, or a missing one, goes on to the full view.
				hideSellerDetails()

				// Loading is hidden only once the item's main info is loaded
				if (item.isMainInfoLoaded) {
					setLoadingState(false)
				}

				return
			}

			// On this path the content is shown whether or not the item's main info is loaded.
			setLoadingState(false)

			// All six rows follow the same rule: an icon equal to ic_circle_unknown hides both the
			// icon and its text, and any other icon shows both with fresh values. Because each row
			// is either filled or hidden, no row keeps values from an earlier call.
			if (getAgeIcon() != R.drawable.ic_circle_unknown) {
				requireView().findViewById<ImageView>(ViewIds.iconSellerAge).visibility = VISIBLE
				requireView().findViewById<TextView>(ViewIds.txvSellerAge).visibility = VISIBLE

				requireView().findViewById<ImageView>(ViewIds.iconSellerAge).setImageResource(getAgeIcon())
				requireView().findViewById<TextView>(ViewIds.txvSellerAge).text = getAgeDescription(resources)
			} else {
				requireView().findViewById<ImageView>(ViewIds.iconSellerAge).visibility = GONE
				requireView().findViewById<TextView>(ViewIds.txvSellerAge).visibility = GONE
			}

			if (getGeneralFeedbackScoreIcon() != R.drawable.ic_circle_unknown) {
				requireView().findViewById<ImageView>(ViewIds.iconSellerOverallRating).visibility = VISIBLE
				requireView().findViewById<TextView>(ViewIds.txvSellerOverallRating).visibility = VISIBLE

				requireView().findViewById<ImageView>(ViewIds.iconSellerOverallRating).setImageResource(getGeneralFeedbackScoreIcon())
				requireView().findViewById<TextView>(ViewIds.txvSellerOverallRating).text = getFeedbackScoreDescription(resources)
			} else {
				requireView().findViewById<ImageView>(ViewIds.iconSellerOverallRating).visibility = GONE
				requireView().findViewById<TextView>(ViewIds.txvSellerOverallRating).visibility = GONE
			}

			if (getCommunicationScoreIcon() != R.drawable.ic_circle_unknown) {
				requireView().findViewById<ImageView>(ViewIds.iconCommunication).visibility = VISIBLE
				requireView().findViewById<TextView>(ViewIds.txvCommunication).visibility = VISIBLE

				requireView().findViewById<ImageView>(ViewIds.iconCommunication).setImageResource(getCommunicationScoreIcon())
				requireView().findViewById<TextView>(ViewIds.txvCommunication).text =
					getCommunicationScoreDescription(resources)
			} else {
				requireView().findViewById<ImageView>(ViewIds.iconCommunication).visibility = GONE
				requireView().findViewById<TextView>(ViewIds.txvCommunication).visibility = GONE
			}

			if (getDescriptionScoreIcon() != R.drawable.ic_circle_unknown) {
				requireView().findViewById<ImageView>(ViewIds.iconItemAsDescribed).visibility = VISIBLE
				requireView().findViewById<TextView>(ViewIds.txvItemAsDescribed).visibility = VISIBLE

				requireView().findViewById<ImageView>(ViewIds.iconItemAsDescribed).setImageResource(getDescriptionScoreIcon())
				requireView().findViewById<TextView>(ViewIds.txvItemAsDescribed).text = getDescriptionScoreDescription(resources)
			} else {
				requireView().findViewById<ImageView>(ViewIds.iconItemAsDescribed).visibility = GONE
				requireView().findViewById<TextView>(ViewIds.txvItemAsDescribed).visibility = GONE
			}

			if (getDeliverySpeedScoreIcon() != R.drawable.ic_circle_unknown) {
				requireView().findViewById<ImageView>(ViewIds.iconShippingSpeed).visibility = VISIBLE
				requireView().findViewById<TextView>(ViewIds.txvShippingSpeed).visibility = VISIBLE

				requireView().findViewById<ImageView>(ViewIds.iconShippingSpeed).setImageResource(getDeliverySpeedScoreIcon())
				requireView().findViewById<TextView>(ViewIds.txvShippingSpeed).text =
					getDeliverySpeedScoreDescription(resources)
			} else {
				requireView().findViewById<ImageView>(ViewIds.iconShippingSpeed).visibility = GONE
				requireView().findViewById<TextView>(ViewIds.txvShippingSpeed).visibility = GONE
			}

			if (getNegativePercentIcon() != R.drawable.ic_circle_unknown) {
				requireView().findViewById<ImageView>(ViewIds.iconPercentageOfDissatisfied).visibility = VISIBLE
				requireView().findViewById<TextView>(ViewIds.txvPercentageOfDissatisfied).visibility = VISIBLE

				requireView().findViewById<ImageView>(ViewIds.iconPercentageOfDissatisfied).setImageResource(getNegativePercentIcon())
				requireView().findViewById<TextView>(ViewIds.txvPercentageOfDissatisfied).text = getNegativePercentDescription(resources)
			} else {
				requireView().findViewById<ImageView>(ViewIds.iconPercentageOfDissatisfied).visibility = GONE
				requireView().findViewById<TextView>(ViewIds.txvPercentageOfDissatisfied).visibility = GONE
			}

			// The header image and both header texts are replaced here, overwriting the
			// unknown-level values hideSellerDetails may have set before.
			requireView().findViewById<ImageView>(ViewIds.sellerRatingImageView).setImageResource(getMainIconBig())

			requireView().findViewById<TextView>(ViewIds.sellerRatingTextView).text = getReliabilityLevelTitle(resources)
			requireView().findViewById<TextView>(ViewIds.sellerRatingDescriptionTextView).text = getReliabilityLevelDesc(resources)

			// An empty title hides the link view, so no clickable text remains.
			if (title.isEmpty()) {
				requireView().findViewById<TextView>(ViewIds.title).visibility = GONE
			} else {
				val storeLinkStr: Spannable = SpannableString(title)
				// The underline spans the whole title, from 0 to its length, with no span flags.
				storeLinkStr.setSpan(UnderlineSpan(), 0, storeLinkStr.length, 0)

				requireView().findViewById<TextView>(ViewIds.title).text = storeLinkStr
				requireView().findViewById<TextView>(ViewIds.title).visibility = VISIBLE
			}
		}
	}

	/**
	 * Hides all six rows and sets the header to the unknown reliability image and strings. The
	 * title link is still shown when the seller has a non-empty title, so the store stays
	 * reachable without scores.
	 */
	private fun hideSellerDetails() {
		requireView().findViewById<ImageView>(ViewIds.iconSellerAge).visibility = GONE
		requireView().findViewById<TextView>(ViewIds.txvSellerAge).visibility = GONE

		requireView().findViewById<ImageView>(ViewIds.iconSellerOverallRating).visibility = GONE
		requireView().findViewById<TextView>(ViewIds.txvSellerOverallRating).visibility = GONE

		requireView().findViewById<ImageView>(ViewIds.iconCommunication).visibility = GONE
		requireView().findViewById<TextView>(ViewIds.txvCommunication).visibility = GONE

		requireView().findViewById<ImageView>(ViewIds.iconItemAsDescribed).visibility = GONE
		requireView().findViewById<TextView>(ViewIds.txvItemAsDescribed).visibility = GONE

		requireView().findViewById<ImageView>(ViewIds.iconShippingSpeed).visibility = GONE
		requireView().findViewById<TextView>(ViewIds.txvShippingSpeed).visibility = GONE

		requireView().findViewById<ImageView>(ViewIds.iconPercentageOfDissatisfied).visibility = GONE
		requireView().findViewById<TextView>(ViewIds.txvPercentageOfDissatisfied).visibility = GONE

		requireView().findViewById<ImageView>(ViewIds.sellerRatingImageView).setImageResource(R.drawable.ic_seller_0_big)

		requireView().findViewById<TextView>(ViewIds.sellerRatingTextView)
			.setText(R.string.title_reliability_level_unknown)
		requireView().findViewById<TextView>(ViewIds.sellerRatingDescriptionTextView)
			.setText(R.string.desc_reliability_level_unknown)

		// A safe call is used because the seller itself may be null on this path.
		val title = item.seller?.title

		if (title.isNullOrEmpty()) {
			requireView().findViewById<TextView>(ViewIds.title).visibility = GONE
		} else {
			val storeLinkStr: Spannable = SpannableString(title)
			storeLinkStr.setSpan(UnderlineSpan(), 0, storeLinkStr.length, 0)
			requireView().findViewById<TextView>(ViewIds.title).text = storeLinkStr
			requireView().findViewById<TextView>(ViewIds.title).visibility = VISIBLE
		}
	}

	/**
	 * The content layout and the spinner are always set to opposite visibilities; without a view
	 * nothing changes.
	 */
	fun setLoadingState(loading: Boolean) {
		if (view == null) return

		if (loading) {
			requireView().findViewById<ConstraintLayout>(ViewIds.sellerInfoFragmentLayout).visibility = GONE
			requireView().findViewById<ProgressBar>(ViewIds.sellerInfoFragmentProgressBar).visibility = VISIBLE
		} else {
			requireView().findViewById<ConstraintLayout>(ViewIds.sellerInfoFragmentLayout).visibility = VISIBLE
			requireView().findViewById<ProgressBar>(ViewIds.sellerInfoFragmentProgressBar).visibility = GONE
		}
	}

	/**
	 * Replaces the item and redraws at once when a view exists. Before the view is created it only
	 * stores the item, which onViewCreated then uses instead of the arguments.
	 */
	fun setItem(item: ItemViewModel) {
		this.item = item
		updateSellerInfo()
	}
}
