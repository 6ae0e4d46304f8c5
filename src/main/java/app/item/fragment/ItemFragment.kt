/*
 * Shows an item in a screen whose app bar holds a toolbar, an item widget and a tab strip above a
 * ViewPager of item pages. bindItem drives the flow: it sets up the toolbar, then builds the pager
 * adapter on the first bind, or rebuilds it when the item's similar or feedback counts no longer
 * fit it, picks the opening tab and binds the widget. On phones an app bar offset listener shrinks
 * the widget and tabs as the bar collapses, using heights that setupViewPager computes, so that
 * method must run before the listener does useful work. Tab changes are reported through
 * refreshTabs, and tapping the image opens a gallery of item and feedback photos.
 */
package app.item.fragment

import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.viewpager.widget.ViewPager
import app.item.pricehistory.PriceHistoryFragment
import app.item3.ItemPagerAdapter
import app.log.Log2
import app.utils.GalleryDialog
import app.utils.ViewUtils
import gallery.ImageGallery
import com.zalridor.androidapp.R
import com.zalridor.androidapp.model.viewModel.item.ItemViewModel
import com.zalridor.androidapp.util.Shop
import com.zalridor.androidapp.view.item.ItemSource
import com.zalridor.androidapp.view.item.ItemTab
import com.zalridor.androidapp.view.item.ItemWidgetOld
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import listeners.OnImageChangeListener
import loaders.GalleryImageLoader
import java.util.Calendar
import com.google.android.material.tabs.TabLayout

class ItemFragment(delegate: ItemBaseFragment.Delegate) : ItemBaseFragment(delegate), ItemWidgetOld.ItemWidgetDelegate {

    companion object {
        private val TAG = "ItemFragment"
    }

    private val offsetListener: AppBarLayout.OnOffsetChangedListener
    private var pagerAdapter: ItemPagerAdapter? = null

    /**
     * Collapse geometry in pixels, filled by setupViewPager; the float fields stay zero on
     * tablets, where the offset listener is never registered.
     */
    private var toolbarHeight = 0
    private var widgetHeight = 0f
    private var tabsHeight = 0f
    private var tabsCollapseRange = 0f
    private var widgetCollapseRange = 0f
    private var totalCollapseRange = 0f

    private var item: ItemViewModel? = null

    private var startTime: Long = 0L

    /**
     * Last page type passed to the tracker, so the same tab is not reported twice in a row.
     */
    private var lastTab: ItemTab? = null

    private var pageListener: ViewPager.OnPageChangeListener? = null

    /**
     * Each view accessor looks the view up again on every read; all except itemWidget throw
     * through requireView() when the fragment has no view.
     */
    private val appBarLayout get() = requireView().findViewById<AppBarLayout>(R.id.appBarLayout)
    private val collapsingToolbar get() = requireView().findViewById<View>(R.id.collapsingToolbar)
    private val itemWidget get() = view?.findViewById<ItemWidgetOld>(R.id.itemWidget)
    private val tabLayout get() = requireView().findViewById<TabLayout>(R.id.tabLayout)
    private val viewPager get() = requireView().findViewById<ViewPager>(R.id.viewPager)
    private val buttonBack get() = requireView().findViewById<View>(R.id.buttonBack)
    private val buttonHome get() = requireView().findViewById<View>(R.id.buttonHome)
    private val toolbarTitle get() = requireView().findViewById<TextView>(R.id.toolbarTitle)
    private val toolbarProgressBar get() = requireView().findViewById<ProgressBar>(R.id.toolbarProgressBar)

    init {
        // Shrinks the item widget and the tabs while the app bar collapses
        offsetListener = object : AppBarLayout.OnOffsetChangedListener {

            override fun onOffsetChanged(appBarLayout: AppBarLayout, i: Int) {
                if (view == null) return
                val widgetParams = itemWidget?.layoutParams as RelativeLayout.LayoutParams

                val indicatorParams = tabLayout.layoutParams as RelativeLayout.LayoutParams

                // The listener receives the offset as zero or negative, so it is negated to get
                // how far the bar has scrolled up.
                val offset = -i
                if (offset > toolbarHeight) {
                    // Collapse starts only after the toolbar itself has scrolled away. For
                    // example, with toolbarHeight 56, widgetCollapseRange 100 and
                    // tabsCollapseRange 20 (total 120), an offset of 116 gives progress 0.5: tabs
                    // lose 10 px, widget loses 50 px, and fade runs at 0.5.
                    var totalProgress: Float = (offset.toFloat() - toolbarHeight) / totalCollapseRange
                    if (totalProgress > 1) {
                        totalProgress = 1f
                    }

                    val indicatorHeight = (tabsHeight - tabsCollapseRange * totalProgress).toInt()
                    // Layout params are reassigned only when the height really changes, which
                    // avoids a layout request on every scroll callback.
                    if (indicatorParams.height != indicatorHeight) {
                        indicatorParams.height = indicatorHeight
                        tabLayout.layoutParams = indicatorParams
                    }

                    mPagerAdapter?.onPageScrolled(1f - totalProgress)
                    itemWidget?.applyFadeProgress(1f - totalProgress)

                    val widgetHeight = (widgetHeight - widgetCollapseRange * totalProgress).toInt()
                    if (widgetParams.height != widgetHeight) {
                        widgetParams.height = widgetHeight
                        itemWidget?.layoutParams = widgetParams
                    }
                } else {
                    // Above the toolbar threshold both views return to full height; the fade is
                    // reset to 1 only when the tab height was actually changed.
                    if (widgetParams.height != widgetHeight.toInt()) {
                        widgetParams.height = widgetHeight.toInt()
                        itemWidget?.layoutParams = widgetParams
                    }

                    if (indicatorParams.height != tabsHeight.toInt()) {
                        indicatorParams.height = tabsHeight.toInt()
                        tabLayout.layoutParams = indicatorParams
                        mPagerAdapter?.onPageScrolled(1f)
                        itemWidget?.applyFadeProgress(1f)
                    }
                }
            }
        }
    }

    /**
     * Shows a working title and spinner until setupViews2 or resetViews restores the item title;
     * the home button is shown only when the item was opened from similar items.
     */
    private fun setupToolbar(source: ItemSource?) {
        buttonBack.setOnClickListener {
            requireActivity().onBackPressed()
        }
        buttonHome.visibility = if (source == ItemSource.SIMILAR) View.VISIBLE else View.GONE
        buttonHome.setOnClickListener {
            delegate.notifyChanged()
        }
        toolbarTitle.setText(R.string.item_updating)
        toolbarProgressBar.visibility = View.VISIBLE
    }

    /**
     * May run again for the same fragment when bindItem rebuilds the pager, so listeners are
     * removed before being added again.
     */
    private fun setupViewPager(item: ItemViewModel) {
        val isTablet = this.resources.getBoolean(R.bool.isTablet)
        pagerAdapter = ItemPagerAdapter(childFragmentManager, requireContext(), item)

        viewPager.adapter = pagerAdapter

        // Keeps up to four pages on each side of the current one alive, so their fragments are not
        // destroyed while switching tabs.
        viewPager.offscreenPageLimit = 4
        pageListener?.let { viewPager.removeOnPageChangeListener(it) }
        pageListener = object : ViewPager.SimpleOnPageChangeListener() {

            override fun onPageSelected(position: Int) {

                mPagerAdapter!!.selectTab(position)

                // Page changes before the fragment is resumed are not reported here; onStart
                // reports the current tab with refreshTabs(true).
                if (this@ItemFragment.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                    refreshTabs()
                }
            }
        }
        viewPager.addOnPageChangeListener(pageListener!!)

        tabLayout.setupWithViewPager(viewPager)
        val colorStates = arrayOf(intArrayOf(android.R.attr.state_enabled))
        val colors = intArrayOf(ContextCompat.getColor(requireContext(), R.color.grey_04))
        val myList = ColorStateList(colorStates, colors)
        tabLayout.tabRippleColor = myList
        // make divider
        val root: View? = tabLayout.getChildAt(0)

        if (root is LinearLayout) {
            val segments: LinearLayout = root
            segments.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE

            val drawable = GradientDrawable()
            drawable.setColor(ContextCompat.getColor(requireContext(), R.color.grey_02))
            drawable.setSize(1, 1)
            segments.dividerPadding = 0
            segments.dividerDrawable = drawable
        }

        pagerAdapter!!.setupTabs(tabLayout)

        toolbarHeight = this.resources.getDimension(R.dimen.custom_toolbar_height).toInt()
        val appBarParams = collapsingToolbar.layoutParams as LinearLayout.LayoutParams
        // Full app bar height is toolbar plus expanded widget plus expanded tabs, less one pixel.
        appBarParams.height = (toolbarHeight + this.resources.getDimension(R.dimen.item_widget_height_old) + this
            .resources.getDimension(R.dimen.item_tabs_height) - 1).toInt()

        collapsingToolbar.layoutParams = appBarParams

        if (isTablet) {
            // On tablets the minimum height equals the full height, so the bar never collapses and
            // no offset listener is needed.
            collapsingToolbar.minimumHeight = appBarParams.height
        } else {
            collapsingToolbar.minimumHeight = (this.resources
                .getDimension(R.dimen.item_widget_height_collapsed_old) + this.resources.getDimension(R.dimen
                .item_tabs_height_collapsed)).toInt()

            widgetHeight = this.resources.getDimension(R.dimen.item_widget_height_old)
            tabsHeight = this.resources.getDimension(R.dimen.item_tabs_height)
            val widgetHeightCollapsed = this.resources.getDimension(R.dimen.item_widget_height_collapsed_old)
            val tabsHeightCollapsed = this.resources.getDimension(R.dimen.item_tabs_height_collapsed)

            tabsCollapseRange = tabsHeight - tabsHeightCollapsed
            widgetCollapseRange = widgetHeight - widgetHeightCollapsed
            totalCollapseRange = tabsCollapseRange + widgetCollapseRange

            appBarLayout.removeOnOffsetChangedListener(offsetListener)
            appBarLayout.addOnOffsetChangedListener(offsetListener)
        }
    }

    /**
     * Jumps with animation to the page whose index getSpecialTabIndex returns; requires the
     * adapter built by setupViewPager.
     */
    private fun showPricesTab() {
        viewPager.setCurrentItem(pagerAdapter!!.getSpecialTabIndex(), true)
    }

    private fun showFeedbackTab() {
        viewPager.setCurrentItem(pagerAdapter!!.findSellerPageIndex(), true)
    }

    /**
     * Sends the current page type to the tracker when it differs from lastTab, or always when
     * forced; a failure reading the page type arrives here as null.
     */
    fun refreshTabs(forced: Boolean = false) {
        if (lastTab != createAdapter() || forced) {
            tracker.trackItemTabOpened(createAdapter(), delegate.contentView)
            lastTab = createAdapter()
        }
    }

    val mPagerAdapter: ItemPagerAdapter?
        get() = pagerAdapter

    override fun setupViews2() {
        toolbarTitle.setText(R.string.item_title)
        toolbarProgressBar.visibility = View.GONE
    }

    override fun resetViews() {
        toolbarTitle.setText(R.string.item_title)
        toolbarProgressBar.visibility = View.GONE
    }

    /**
     * Despite the name, returns the current page type; any Throwable from the adapter yields null.
     */
    override fun createAdapter(): ItemTab? {
        return try {
            pagerAdapter?.getCurrentPageType()
        } catch (ex: Throwable) {
            null
        }
    }

    override fun onPause() {
        pagerAdapter?.let {
            val message = it.getItem(it.getSpecialTabIndex())
            if (message is PriceHistoryFragment) {
                // The price page's visible time so far, plus the running interval when
                // visibleSince is set.
                val d = message.visibleDuration + if (message.visibleSince > 0) Calendar.getInstance().timeInMillis - message.visibleSince else 0L
            }
        }
        super.onPause()
    }

    /**
     * Hides the widget's price spinner and tells the adapter its pages are hidden.
     */
    override fun loadData() {
        itemWidget?.hidePriceProgress()
        pagerAdapter?.onHidden()
    }

    override fun onStart() {
        super.onStart()
        refreshTabs(true)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Clears everything the superclass wrote, so this fragment's bundle is left empty.
        outState.clear()
    }

    override fun onResume() {
        super.onResume()
        pagerAdapter?.let {
            val message = it.getItem(it.getSpecialTabIndex())
            if (message is PriceHistoryFragment) {
                // Price-history tracking is turned on only when the price page is the current page
                // on resume.
                message.setVisibleTracking(it.getCurrentPageType() == ItemTab.PRICE)
            }
        }
        // Set only once, on the first resume.
        if (startTime == 0L) {
            startTime = Calendar.getInstance().timeInMillis
        }
    }

    override fun getLayoutResId(): Int = R.layout.fragment_item_2

    override fun setupViews() {
        component.inject(this)
    }

    override fun onItemClicked() {
        // A click on the item widget expands the app bar back to full size.
        appBarLayout.setExpanded(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Log2.tag(TAG).verbose("on view created")
        itemWidget?.delegate = this
        toolbarProgressBar
            .indeterminateDrawable.let {
                ViewUtils.tint(it, ContextCompat.getColor(requireContext(), R.color.blue_01))
            }

        // Hidden until setupToolbar sees the SIMILAR source.
        buttonHome.visibility = View.GONE
    }

    override fun bindItem(item: ItemViewModel?, openType: ItemSource) {
        Log2.verbose("showItem called")
        setupToolbar(openType)
        // A null item still updates the toolbar but leaves the pager and widget untouched.
        item?.let { item ->
            this.item = item

            val adapter = mPagerAdapter
            if (adapter == null) {
                setupViewPager(item)
                // Initial tab on first bind: more than three prices opens the prices tab;
                // otherwise an AliExpress item opens the seller page; otherwise the pager stays on
                // its first page.
                when {
                    item.getPrices().size > 3 -> showPricesTab()
                    item.shop == Shop.AliExpress -> showFeedbackTab()
                    else -> {}
                }
                refreshTabs()
            } else {
                // The pager is rebuilt only when its pages no longer fit the item
                when {
                    // The adapter is kept when the similar count matches and either the feedback
                    // count matches or the adapter already has both feedback and similar pages;
                    // then only its item is updated.
                    adapter.similarCount == item.similarItems.size &&
                        (adapter.feedbackCount == item.feedbacks.size || adapter.hasFeedbacks && adapter.hasSimilar) -> {
                        adapter.updateItem(item)
                    }
                    else -> {
                        // Remembers the fragment of the page shown before the rebuild, then passes
                        // it to findPageIndex so the new pager opens there without animation.
                        val currentPos = adapter.currentPosition
                        val message = adapter.getItem(currentPos)

                        setupViewPager(item)

                        val newPos = pagerAdapter!!.findPageIndex(message)
                        viewPager.setCurrentItem(newPos, false)
                    }
                }
            }

            itemWidget?.bind(item)
        }
    }

    override fun showEmpty() {
        toolbarTitle.setText(R.string.connecting)
        toolbarProgressBar.visibility = View.VISIBLE
    }

    override fun onImageClicked() {
        item?.let { item ->
            val urls = item.images.map { "${it}_Q100.jpg" }

            val allImages = ArrayList(urls)
            item.feedbacks.forEach { feedback ->
                feedback.photoList.forEach { url ->
                    if (url.isNotEmpty()) {
                        allImages.add("${url}_Q100.jpg")
                    }
                }
            }

            val dialog = GalleryDialog(requireContext())
            // The gallery opens on the first image, so the counter starts at 1.
            dialog.setCounterText("${1}/${allImages.size}")

            ImageGallery.Builder(requireContext(), allImages, GalleryImageLoader<String> { imageView, imageUrl ->
                Glide.with(requireContext()).load(imageUrl).into(imageView)
            })
                .withOverlayView(dialog)
                .withImageChangeListener(PhotoPageListener(dialog, allImages, item))
                .show()
        }
    }

    /**
     * Updates the counter and the feedback text as the gallery pages; list must be built in the
     * same order as in onImageClicked for indices to match.
     */
    private class PhotoPageListener(
        private val dialog: GalleryDialog,
        private val list: ArrayList<String>,
        private val item: ItemViewModel
    ) : OnImageChangeListener {

        override fun onImageChange(pageNumber: Int) {
            dialog.setCounterText("${pageNumber + 1}/${list.size}")

            // Feedback photos follow the item's own images in the list
            var count = item.images.size
            item.feedbacks.forEach { feedback ->
                feedback.photoList.filter { it.isNotEmpty() }.forEach {
                    if (count == pageNumber) {
                        dialog.setDescription(feedback.feedback)
                    }
                    count++
                }
            }
        }
    }
}
