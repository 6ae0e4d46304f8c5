/*
 * Shows one item screen filled by an MVP presenter. On create it may first send the user to an
 * analytics permission screen, then reads ItemSource and ItemOrigin ordinals from the intent into
 * the presenter, starts loading and places an ItemFragment in the main container. The presenter
 * calls back through the ItemView methods to bind the item, update the favorite state or swap in
 * similar-items or error fragments. Items returned by child item screens opened with request 101
 * gather in collectedItems and are handed back with result 101 when this screen finishes. Visible
 * time between onStart and onStop is summed and reported in seconds on destroy.
 */
package com.zalridor.androidapp.view.item

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.TooltipCompat
import com.zalridor.androidapp.App
import com.zalridor.androidapp.R
import analytics.EventName
import analytics.ScreenName
import app.analytics.events.AnalyticsEvent
import app.analytics.events.YandexParam
import app.base.BaseMvpActivity
import app.crash.CrashReporter
import app.item.fragment.ItemBaseFragment
import app.item.fragment.ItemFragment
import com.zalridor.androidapp.R.id as ViewIds
import app.item3.ItemPresenter
import app.item3.ItemView
import app.log.Log2
import app.search.similar.SimilarItemsFragment
import app.utils.DeviceIdHelper
import clipboard.ClipboardHelper
import error.ErrorSomethingWrongFragment
import error.InternetErrorFragment
import com.zalridor.androidapp.model.viewModel.item.ItemViewModel
import com.zalridor.androidapp.model.viewModel.item.SimilarItemViewModel
import prefs.PrefKey
import ui.dialog.DialogHelper
import com.zalridor.androidapp.util.ApplicationSelectorReceiver
import com.zalridor.androidapp.util.Shop
import com.zalridor.androidapp.view.analyticsPermission.AnalyticsPermissionActivity
import com.zalridor.androidapp.view.auth.AuthActivity
import com.zalridor.androidapp.view.custom.CustomButtonWithImage
import config.AppConfig
import java.util.Calendar
import kotlin.math.roundToLong

/**
 * Serves both as the presenter's view and as the hosted fragment's delegate; baseItemFragment is
 * lateinit, so any callback that reaches it before createItemFragment runs throws
 * UninitializedPropertyAccessException.
 */
class ItemActivity : BaseMvpActivity<ItemPresenter>(), ItemView, ItemBaseFragment.Delegate {

    private lateinit var baseItemFragment: ItemBaseFragment
    /**
     * Set through setFavorite; when sign-in (request 100) succeeds while it is true,
     * onAddToCartClick runs once, and any sign-in result clears it.
     */
    private var favorite = false
    /**
     * Becomes true once similar items replace the item fragment; back press then skips the shop
     * branch, and any request-101 result finishes this screen too.
     */
    private var searchResultShown = false

    /**
     * Start of the current visible stretch in epoch millis, 0 while stopped; onStart sets it only
     * when it is 0.
     */
    private var startTime = 0L
    /**
     * Sum of finished visible stretches in millis, e.g. stretches of 4200 and 3400 ms give 7600,
     * which onDestroy rounds to 8 seconds.
     */
    private var viewDuration = 0L
    /**
     * Keeps the adult dialog to one showing per activity instance.
     */
    private var adultPopupShown = false
    /**
     * Handed back to the caller under "EXTRA_ITEMS"; onActivityResult merges child lists into it
     * skipping equal entries, while the current item is appended as it is before each hand-back.
     */
    private val collectedItems = arrayListOf<ItemViewModel>()

    override fun getLayoutResId() = R.layout.activity_item

    /**
     * Only injection happens here; views are wired in loadFromIntent, after the permission step.
     */
    override fun setupViews() {
        getComponent().inject(this)
    }

    /**
     * Loading waits for the permission screen, because onActivityResult calls loadFromIntent for
     * request 1110 whatever its result code.
     */
    private fun checkAnalyticsPermission() {
        if (settings.needShowingGdprPermissionScreen) {
            startActivityForResult(Intent(this, AnalyticsPermissionActivity::class.java), 1110)
        } else {
            loadFromIntent()
        }
    }

    private fun loadFromIntent() {
        val progress = findViewById<ProgressBar>(ViewIds.fullscreenProgress)
        progress.indeterminateDrawable.setColorFilter(
            getColorRes(R.color.grey_03), PorterDuff.Mode.SRC_IN
        )

        // The intent carries enum ordinals, not names; -1 means absent and leaves
        // presenter.openType as it is.
        val openTypePosition = intent.getIntExtra(ItemSource::class.java.name, -1)
        if (openTypePosition != -1) {
            // An ordinal outside ItemSource.values() throws ArrayIndexOutOfBoundsException here.
            val source = ItemSource.values()[openTypePosition]
            // With EXTRA_ITEM_ID the id goes into imageUrl and the shop into marketplace via
            // Shop.fromCode; without it the constant keeps whatever it already held, e.g. values
            // written by openSimilarItem.
            intent.getStringExtra(EXTRA_ITEM_ID)?.let {
                source.imageUrl = it
                source.marketplace = Shop.fromCode(intent.getStringExtra(EXTRA_SHOP))
            }
            when (source) {
                ItemSource.URL -> CrashReporter.log2("presenter.openType set " + source.toString())
                else ->  CrashReporter.log2("presenter.openType set URL. url: " + source.imageUrl)
            }
            presenter.openType = source
        }
        // Same ordinal scheme for ItemOrigin, which becomes presenter.shopType.
        val source2 = intent.getIntExtra(ItemOrigin::class.java.name, -1)
        if (source2 != -1) {
            val origin = ItemOrigin.values()[source2]
            presenter.shopType = origin
            CrashReporter.log2("presenter.source set " + presenter.shopType.toString())
            if (origin == ItemOrigin.PUSH_NOTIFICATION) {
                CrashReporter.log2("Source is PUSH_NOTIFICATION, id " + presenter.openType.imageUrl)
            }
        }
        // Tracked after both enums are applied, so the event carries the final shopType and
        // openType.
        tracker.trackEvent(ScreenName.ITEM, EventName.OPENED, presenter.shopType, presenter.openType)

        // The full-screen loader covers the screen only for URL opens.
        findViewById<RelativeLayout>(ViewIds.fullscreenLoaderLayout).visibility =
            if (presenter.openType == ItemSource.URL) View.VISIBLE else View.GONE

        // Results arrive later through showItem, showError, showInternetError or showSimilarItems.
        presenter.loadItem()

        // Show the spinner only if loading takes longer than ten seconds
        val h = Handler(Looper.getMainLooper())
        h.postDelayed(Runnable {
            findViewById<ProgressBar>(ViewIds.fullscreenProgress).visibility = View.VISIBLE
        }, 10000L)

        val cal = Calendar.getInstance()

        // Stores the open time as epoch millis under PrefKey.itemCheckDate.
        settings.setLong(PrefKey.itemCheckDate, cal.timeInMillis)

        // The fragment is placed right after loading starts; presenter callbacks reach it through
        // baseItemFragment.
        createItemFragment()
    }

    /**
     * Runs on each showItem with an item, so every listener set here replaces the previous one
     * rather than adding to it.
     */
    private fun setupButtons(shop: Shop) {
        findViewById<ViewGroup>(ViewIds.buttonsLayout).visibility = View.VISIBLE

        findViewById<CustomButtonWithImage>(ViewIds.buyButton).apply {
            setShop(shop)
            setOnClickListener {
                presenter.onBuyClick()
            }
        }

        // Without a current item only the buy button is wired; favorite and share keep their old
        // listeners or none.
        val model = currentItem() ?: return

        findViewById<CustomButtonWithImage>(ViewIds.favoriteButton).apply {
            applyState(model.isFav)
            setOnClickListener {
                // ADD or REMOVE is picked from model.isFav before the presenter toggles it.
                tracker.trackEvent(ScreenName.FAVORITES, if (model.isFav) EventName.REMOVE else EventName.ADD)
                presenter.toggleFavorite()
            }
        }

        findViewById<CustomButtonWithImage>(ViewIds.shareButton).setOnClickListener {
            tracker.trackEvent(ScreenName.ITEM, EventName.SHARE)
            val deviceId = DeviceIdHelper.getDeviceId(App.app.applicationContext).orEmpty()
            // Reports the share with the device id and item id nested under AnalyticsEvent.ids.
            tracker.reportYandexEventWithNestedEventKey(
                AnalyticsEvent.ids, AnalyticsEvent.itemShared, deviceId, model.id
            )
            val intent = Intent()
            intent.action = Intent.ACTION_SEND
            // Only AliExpress items get share text; for other shops the chooser opens without
            // EXTRA_TEXT.
            if (model.shop == Shop.AliExpress) {
                intent.putExtra(Intent.EXTRA_TEXT, "https://shop.example/item/${model.id}")
            }
            intent.type = "text/plain"

            val sendingTitle = getStringRes(R.string.share_title)
            val receiver = Intent(this, ApplicationSelectorReceiver::class.java)
            // The chooser sends this broadcast to ApplicationSelectorReceiver when a target is
            // picked; request code 0 with FLAG_UPDATE_CURRENT makes every share reuse one
            // PendingIntent.
            val pendingIntent = PendingIntent.getBroadcast(this, 0, receiver, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)

            // The three-argument createChooser exists from API 22, so older devices get a chooser
            // without the callback.
            val chooserIntent = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
                Intent.createChooser(intent, sendingTitle, pendingIntent.intentSender)
            } else Intent.createChooser(intent, sendingTitle)

            startActivity(chooserIntent)
        }

        // Tooltip text follows isFav as it is when setupButtons runs.
        findViewById<CustomButtonWithImage>(ViewIds.favoriteButton)
            .apply { TooltipCompat.setTooltipText(this, resources.getString(if (model.isFav) R.string.item_dont_follow_the_price2 else R.string.item_follow_the_price2)) }

        findViewById<CustomButtonWithImage>(ViewIds.shareButton)
            .apply { TooltipCompat.setTooltipText(this, resources.getString(R.string.share_title)) }
    }

    private fun createItemFragment() {
        baseItemFragment = ItemFragment(this)
        showItemFragment()
    }

    /**
     * replace removes whatever fragment is in mainContainer, including an error or similar-items
     * fragment.
     */
    private fun showItemFragment() {
        Log2.tag("ItemActivity").verbose("showItemFragment")
        findViewById<RelativeLayout>(ViewIds.fullscreenLoaderLayout).visibility = View.GONE
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.mainContainer, baseItemFragment, "ITEM_FRAGMENT")
            commit()
        }
    }

    /**
     * The sign-in result is handled in onActivityResult under request 100.
     */
    override fun openSignIn() {
        startActivityForResult(Intent(this, AuthActivity::class.java), 100)
    }

    /**
     * close resets and reloads the item fragment before it is replaced; the options menu is then
     * rebuilt and searchResultShown set.
     */
    override fun showSimilarItems(searchResponse: List<SimilarItemViewModel>) {
        Log2.tag("ItemActivity").verbose("showSearchResultError")

        findViewById<RelativeLayout>(ViewIds.fullscreenLoaderLayout).visibility = View.GONE
        close()
        val fragment = SimilarItemsFragment.newInstance(searchResponse)
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.mainContainer, fragment, "ErrorSearchResultFragment")
            commit()
        }
        invalidateOptionsMenu()
        searchResultShown = true
    }

    /**
     * The toast appears only when the item is now a favorite; the safe calls skip centering when
     * the toast has no view.
     */
    override fun showFavoriteState() {
        val model = currentItem() ?: return

        if (model.isFav) {
            val toast = Toast.makeText(this,
                R.string.settings_notification_popup_after_add_to_fav,
                Toast.LENGTH_LONG
            )
            toast.view?.findViewById<TextView>(android.R.id.message)?.gravity = Gravity.CENTER
            toast.show()
        }

        findViewById<CustomButtonWithImage>(ViewIds.favoriteButton)
            .apply { applyState(model.isFav) }
    }

    /**
     * After close resets and reloads the fragment, an item that has a name keeps its screen; only
     * a missing item or name leads to the error fragment, with AliExpress as the fallback shop.
     */
    override fun showError() {
        findViewById<RelativeLayout>(ViewIds.fullscreenLoaderLayout).visibility = View.GONE
        close()

        val model = currentItem()
        if (model != null && model.name != null) {
            return
        }

        val shop = model?.shop ?: Shop.AliExpress
        CrashReporter.log2("openType " + presenter.openType.toString())
        CrashReporter.log2("shop " + presenter.openType.marketplace.toString())
        if (presenter.openType.imageUrl != null) {
            CrashReporter.log2("openType.url " + presenter.openType.imageUrl)
        }

        Log2.tag("ItemActivity").verbose("ErrorFragment")
        // The error fragment gets the shop code, the imageUrl and the openType name.
        val fragment = ErrorSomethingWrongFragment().apply {
            arguments = Bundle().apply {
                putString("sourceShop", shop.code)
                putString("EXTRA_URL", presenter.openType.imageUrl)
                putString("EXTRA_OPEN_TYPE", presenter.openType.name)
            }
        }
        supportFragmentManager.beginTransaction().apply {
            setCustomAnimations(
                R.anim.slide_in_right, R.anim.slide_out_right,
                R.anim.slide_in_right, R.anim.slide_out_right
            )
            replace(R.id.mainContainer, fragment, "ERROR_FRAGMENT")
            commit()
        }
        // The same flag is cleared in showInternetError, notifyChanged and the shop-mode back
        // press.
        presenter.shopType.enabled = false
    }

    override fun showEmpty() {
        baseItemFragment.setupViews2()
    }

    override fun showContent() {
        baseItemFragment.setupViews2()
    }

    override fun hideContent() {
        baseItemFragment.resetViews()
    }

    override fun setFavorite(isFavorite: Boolean) {
        this.favorite = isFavorite
    }

    /**
     * Any Throwable from createAdapter, including lateinit access before the fragment exists,
     * yields null.
     */
    override val adapter: ItemTab?
        get() {
            return try {
                baseItemFragment.createAdapter()
            } catch (t: Throwable) {
                null
            }
        }

    fun currentItem(): ItemViewModel? {
        return presenter.item
    }

    /**
     * Opens another instance of this screen under request 101, keeping the current shopType as
     * origin.
     */
    fun openSimilarItem(similarItem: SimilarItemViewModel) {
        presenter.onSimilarItemSelected(similarItem)

        val intent = Intent(this, ItemActivity::class.java)
        val source = ItemSource.SIMILAR
        // Only the ordinal goes into the intent; marketplace and the id (imageUrl) are set on the shared enum
        // constant, so the new screen can read them only within this process.
        source.marketplace = similarItem.shop
        source.imageUrl = similarItem.id
        intent.putExtra(ItemSource::class.java.name, source.ordinal)
        intent.putExtra(ItemOrigin::class.java.name, presenter.shopType.ordinal)
        startActivityForResult(intent, 101)
    }

    /**
     * Like openSimilarItem, but the origin is always ERROR_SIMILAR.
     */
    fun openErrorSimilarItem(similarItem: SimilarItemViewModel) {
        presenter.onSimilarItemSelected(similarItem)

        val intent = Intent(this, ItemActivity::class.java)
        val source = ItemSource.SIMILAR
        source.marketplace = similarItem.shop
        source.imageUrl = similarItem.id
        intent.putExtra(ItemSource::class.java.name, source.ordinal)
        val origin = ItemOrigin.ERROR_SIMILAR
        intent.putExtra(ItemOrigin::class.java.name, origin.ordinal)
        startActivityForResult(intent, 101)
    }

    /**
     * Clears the fragment's views and asks it to load again.
     */
    override fun close() {
        hideContent()
        baseItemFragment.loadData()
    }

    /**
     * The 1110 check and the EXTRA_ITEMS merge run for every result, before the request 100 and
     * 101 branches.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 1110) {
            loadFromIntent()
        }
        if (data?.hasExtra("EXTRA_ITEMS") == true) {
            // The !! relies on the hasExtra check above; merging [a] with [a, b] leaves [a, b].
            val items = data.getParcelableArrayListExtra<ItemViewModel>("EXTRA_ITEMS")!!
            for (model in items) {
                if (collectedItems.contains(model)) continue
                collectedItems.add(model)
            }
        }
        // On success a pending favorite turns into onAddToCartClick, then result 201 is set and
        // the screen finishes; on cancel only the flag is cleared.
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                if (favorite) {
                    favorite = false
                    presenter.onAddToCartClick()
                }
                setResult(201)
                finish()
            }

            favorite = false
        } else if (requestCode == 101) {
            // A child asking for home, or any return after similar items were shown, passes the
            // collected items further back with EXTRA_OPEN_HOME, so a chain of item screens
            // unwinds.
            if (data?.hasExtra("EXTRA_OPEN_HOME") == true || searchResultShown) {
                val intent = Intent()
                currentItem()?.let {
                    collectedItems.add(it)
                }
                intent.putParcelableArrayListExtra("EXTRA_ITEMS", collectedItems)
                intent.putExtra("EXTRA_OPEN_HOME", true)
                setResult(101, intent)
                finish()
            }
        }
    }

    override fun onBackPressed() {
        // In shop mode before similar items, back opens the referral link and stays on this
        // screen; otherwise it sets result 101 with the collected items and goes back.
        if (presenter.isShopMode() && !searchResultShown) {
            presenter.openReferralLink()
            presenter.shopType.enabled = false

        } else {
            val intent = Intent()
            currentItem()?.let {
                collectedItems.add(it)
            }
            intent.putParcelableArrayListExtra("EXTRA_ITEMS", collectedItems)
            setResult(101, intent)
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        checkAnalyticsPermission()
    }

    override fun onDestroy() {
        // onStop runs before onDestroy, so the last visible stretch is already in viewDuration.
        val duration = (viewDuration / 1000.0).roundToLong()
        tracker.reportYandexEventWithParamValue(AnalyticsEvent.itemScreenView, YandexParam.seconds, duration.toString())
        presenter.dispose()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        val model = currentItem() ?: return
        // A non-null subscription stops repeat clipboard checks.
        if (model.id != null && subscription == null) {
            // Before Android 10 the clipboard is checked on resume; from Android 10 it is checked
            // only in onWindowFocusChanged, because the clipboard can be read only while the app
            // has focus.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) {
                subscription = ClipboardHelper().checkClipboardLink(this, settings, tracker, model.id)
            }
            // Calling it directly starts the Android 10+ check when the window already has focus,
            // since no focus change would arrive.
            onWindowFocusChanged(hasWindowFocus())
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Clearing after super drops the saved fragment and view state, so a recreated activity
        // goes through the loading path again.
        outState.clear()
    }

    override fun onStart() {
        super.onStart()
        // A repeated onStart without onStop does not restart the stretch.
        if (startTime == 0L) startTime = Calendar.getInstance().timeInMillis
    }

    override fun onStop() {
        super.onStop()
        // The presenter is disposed whenever the screen stops, not only on destroy.
        presenter.dispose()
        if (startTime > 0) {
            viewDuration += Calendar.getInstance().timeInMillis - startTime
            startTime = 0
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        val model = currentItem() ?: return

        if (model.id != null && subscription == null && hasFocus) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                subscription = ClipboardHelper().checkClipboardLink(this, settings, tracker, model.id)
            }
        }
    }

    override val contentView get() = presenter.shopType

    override fun showItem(item: ItemViewModel?) {
        // The dialog shows once per instance; confirming stores the choice and re-enters with
        // presenter.item, while declining disposes, opens the item in the shop and finishes.
        if (item?.isAdult == true && !adultPopupShown && !settings.adultConfirmed) {
            adultPopupShown = true
            tracker.trackEvent(ScreenName.ADULT_POPUP,
                EventName.OPENED, ScreenName.ITEM,
            )
            DialogHelper().showAdultDialog(
                this,
                R.string.adult_this_item_is_for_adult,
                {
                    tracker.trackEvent(ScreenName.ADULT_POPUP,
                        EventName.CONFIRMED, ScreenName.ITEM,
                    )
                    settings.adultConfirmed = true
                    showItem(presenter.item)
                },
                {
                    presenter.dispose()
                    presenter.openItemInShop()
                    finish()
                }
            )
        }
        // The item is bound and its buttons set up even while the adult dialog is open.
        item?.let {
            setupButtons(it.shop)

            baseItemFragment.bindItem(it, presenter.openType)
        }
    }

    /**
     * Hands the collected items back with EXTRA_OPEN_HOME and finishes, like the request-101
     * branch.
     */
    override fun notifyChanged() {
        tracker.logFirebaseEvent(events.AnalyticsEvent.historyOpenedFromSimilar)
        val intent = Intent()
        currentItem()?.let {
            collectedItems.add(it)
        }
        intent.putParcelableArrayListExtra("EXTRA_ITEMS", collectedItems)
        intent.putExtra("EXTRA_OPEN_HOME", true)
        setResult(101, intent)
        presenter.shopType.enabled = false
        finish()
    }

    override fun showConnecting() {
        baseItemFragment.showEmpty()
    }

    /**
     * Same sequence as showError, but with the internet error fragment and no check of the current
     * item.
     */
    override fun showInternetError() {
        Log2.tag("ItemActivity").verbose("showInternetConnectionErrorFragment")

        findViewById<RelativeLayout>(ViewIds.fullscreenLoaderLayout).visibility = View.GONE
        close()
        val fragment = InternetErrorFragment()
        val transaction = supportFragmentManager.beginTransaction()
        transaction.setCustomAnimations(
            R.anim.slide_in_right,
            R.anim.slide_out_right,
            R.anim.slide_in_right,
            R.anim.slide_out_right
        )
        transaction.replace(R.id.mainContainer, fragment, "INTERNET_ERROR_FRAGMENT")
        transaction.commit()
        presenter.shopType.enabled = false
    }

    companion object {
        /** A notification's own item (id and shop code), set on the shared ItemSource when opened. */
        const val EXTRA_ITEM_ID = "EXTRA_ITEM_ID"
        const val EXTRA_SHOP = "EXTRA_SHOP"

        /**
         * Runs once when the class is initialized, before any instance exists.
         */
        init {
            AppConfig.setEnabled(true)
        }
    }
}
