/*
 * Shows an error screen saying a product from a shop could not be checked, with a tappable link to
 * an extension page. onViewCreated reads the "EXTRA_URL", "sourceShop" and "EXTRA_OPEN_TYPE"
 * arguments and stores the current time under PrefKey.errorDate. It then shows one of two layouts:
 * for a URL open type it adds a button that opens the store home through the injected referral
 * manager, and otherwise it shows a back toolbar. The shop resolved in onViewCreated is kept in a
 * field and read by showOpenOnStoreButton, so it must be set first.
 */
package error

import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import analytics.EventName
import analytics.ScreenName
import app.base.BaseFragment
import app.utils.ReferralLinkManager
import com.zalridor.androidapp.R
import com.zalridor.androidapp.util.Shop
import com.zalridor.androidapp.view.item.ItemSource
import events.AnalyticsEvent
import prefs.PrefKey
import java.util.Calendar
import javax.inject.Inject

class ErrorSomethingWrongFragment : BaseFragment() {
    companion object {
    }

    /**
     * Set in onViewCreated from the "sourceShop" argument and read by showOpenOnStoreButton to
     * choose the button layout.
     */
    private var shop: Shop? = null
    @Inject
    lateinit var referralLinkManager: ReferralLinkManager

    /**
     * Injection happens here, so referralLinkManager is set before the click listener in
     * showOpenOnStoreButton can use it.
     */
    override fun setupViews() {
        component.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Logged once the tracker is injected (setupViews runs in onCreateView). A missing
        // EXTRA_URL is sent as a null label, and requireArguments throws without arguments.
        tracker.trackEvent(ScreenName.ERROR, EventName.OPENED, requireArguments().getString("EXTRA_URL"))
        val tvError = view.findViewById<TextView>(R.id.textViewExtension)
        // The anchor markup is built in code with the string resource as the link label, and
        // LinkMovementMethod on the next line makes the anchor respond to taps.
        tvError.text = Html.fromHtml("<u><font color=#50A2FF><a href=\"https://webstore.example/detail/extension\">" + getString(R.string.error_cant_check_product2_3) + "</a></font></u>")
        tvError.movementMethod = LinkMovementMethod.getInstance()
        var shopName = ""
        val sourceShopName = requireArguments().getString("sourceShop")
        shop = Shop.fromCode(sourceShopName)
        // Any shop other than these two leaves the shop name blank in the formatted message.
        if (shop == Shop.AliExpress) {
            shopName = "AliExpress™"
        } else if (shop == Shop.TorlaVo) {
            shopName = "Torlavo"
        }
        val tvErrorText = view.findViewById<TextView>(R.id.textViewError1)
        tvErrorText.text = getString(R.string.error_cant_check_product2_1, shopName)
        val calendar = Calendar.getInstance()
        // Records when this error was last shown, in milliseconds since the epoch.
        settings.setLong(PrefKey.errorDate, calendar.timeInMillis)
        // This argument is required: if it is missing, the !! throws, and a name that matches no
        // ItemSource constant makes valueOf throw IllegalArgumentException.
        val openTipe = ItemSource.valueOf(requireArguments().getString("EXTRA_OPEN_TYPE")!!)
        if (openTipe == ItemSource.URL) {
            showOpenOnStoreButton()
        } else {
            setupBackToolbar()
        }
    }

    /**
     * Reveals the toolbar with only the back control, hiding the home button and the progress bar.
     */
    private fun setupBackToolbar() {
        val toolbar = requireView().findViewById<View>(R.id.toolbar_item)
        toolbar.visibility = View.VISIBLE
        val btnBack = requireView().findViewById<RelativeLayout>(R.id.rl_back)
        btnBack.setOnClickListener { v -> requireActivity().onBackPressed() }
        val title = requireView().findViewById<RelativeLayout>(R.id.buttonHome)
        title.visibility = View.GONE
        val progressBar = requireView().findViewById<ProgressBar>(R.id.toolbarProgressBar)
        progressBar.visibility = View.GONE
    }

    private fun showOpenOnStoreButton() {
        val openOnStoreContainer = requireView().findViewById<ConstraintLayout>(R.id.btnGoBackToShop)
        openOnStoreContainer.visibility = View.VISIBLE
        val btnOpenOnStore: View
        // Every shop other than AliExpress, including an unknown or null one, uses the Torlavo
        // button layout.
        if (shop == Shop.AliExpress) {
            btnOpenOnStore = layoutInflater.inflate(R.layout.button_open_item_on_ali, requireView().findViewById(R.id.layout), false)
        } else {
            btnOpenOnStore = layoutInflater.inflate(R.layout.button_open_item_on_gear, requireView().findViewById(R.id.layout), false)
        }

        val text = btnOpenOnStore.findViewById<TextView>(R.id.frontText)
        text.text = getString(R.string.error_something_wrong_btn_back_to_ali)
        btnOpenOnStore.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        requireView().findViewById<ConstraintLayout>(R.id.btnGoBackToShop).addView(btnOpenOnStore)
        // The listener is set on the container rather than on the inflated button; a tap logs the
        // analytics event, then opens the store home through referralLinkManager.
        requireView().findViewById<ConstraintLayout>(R.id.btnGoBackToShop).setOnClickListener { v -> tracker.logFirebaseEvent(AnalyticsEvent.aliexpressOpenedFromError)
            referralLinkManager.openAliexpressHome() }
    }


    override fun getLayoutResId(): Int {
        return R.layout.fragment_error_something_wrong
    }
}
