/*
 * Builds the item screen's pager from up to four fragments (reviews, seller info, price history
 * and similar items) and keeps a TabLayout's custom tab views in step with it. The constructor
 * fixes which optional pages exist from the item it receives. getCount, getItem,
 * getSpecialTabIndex and the index lookups all work out positions from the same nullable fragment
 * fields. setupTabs must receive the TabLayout first; until then selectTab, updateTabsData,
 * onHidden and onPageScrolled do nothing. updateItem later pushes a new item to the existing
 * fragments and tab views without changing the page set.
 */
package app.item3

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import app.item.pricehistory.PriceHistoryFragment
import app.di3.SellerInfoFragment
import app.item.similar.SimilarItemsFragment
import app.pricechange.BaseItemView
import app.pricechange.PhotoTab
import app.pricechange.PriceTab
import app.pricechange.SellerTab
import app.pricechange.SimilarTab
import com.zalridor.androidapp.model.viewModel.item.ItemViewModel
import com.zalridor.androidapp.util.Shop
import com.zalridor.androidapp.view.item.ItemTab
import com.google.android.material.tabs.TabLayout
import review.ReviewFragment

class ItemPagerAdapter(
    fm: FragmentManager,
    private val context: Context,
    item: ItemViewModel
) : FragmentStatePagerAdapter(fm) {
    /**
     * Stays null until setupTabs is called, so every method that touches tab views is a no-op
     * before that.
     */
    private var tabLayout: TabLayout? = null
    /**
     * Every item gets a price page, so it is created unconditionally and is the one page getCount
     * always counts.
     */
    private val priceFragment: PriceHistoryFragment
    private var sellerFragment: SellerInfoFragment? = null
    private var similarFragment: SimilarItemsFragment? = null

    private var reviewsFragment: ReviewFragment? = null

    private var item: ItemViewModel

    /**
     * Captured once from the constructor item; updateItem never changes it, so the page count
     * stays as first built.
     */
    val similarCount: Int
    val feedbackCount: Int

    /**
     * Changed only by selectTab, and only once a TabLayout is attached; it starts at the first
     * page.
     */
    var currentPosition: Int = 0
        private set

    var hasSimilar: Boolean = false
        private set
    var hasFeedbacks: Boolean = false
        private set

    init {
        this.item = item
        priceFragment = PriceHistoryFragment.newInstance(item)

        // Decides the seller page once; getCount reads the same fragment, so count and getItem agree.
        if (item.seller != null || item.shop == Shop.AliExpress || item.shop == Shop.WildBerries) {
            sellerFragment = SellerInfoFragment.newInstance(item)
        }

        similarCount = item.similarItems.size
        if (similarCount > 0) {
            hasSimilar = true

            similarFragment = SimilarItemsFragment.newInstance(item)
        }

        feedbackCount = item.feedbacks.size
        if (feedbackCount > 0) {
            hasFeedbacks = true

            reviewsFragment = ReviewFragment.newInstance(item)
        }

    }

    /**
     * Gives each custom tab view the item, then reselects currentPosition so every view's selected
     * state and the price page's tracking are recomputed with the new data.
     */
    private fun updateTabsData(item: ItemViewModel) {
        tabLayout?.apply {
            val count = tabCount
            for (i in 0 until count) {
                val view = getTabAt(i)?.customView
                if (view is BaseItemView) {
                    view.setData(item)
                }
            }
            selectTab(currentPosition)
        }
    }

    // Index of the price tab, which follows the optional reviews and seller tabs
    fun getSpecialTabIndex(): Int {
        return if (reviewsFragment != null && sellerFragment != null) {
            2
        } else if (reviewsFragment == null && sellerFragment == null) {
            0
        } else {
            1
        }
    }

    /**
     * Matches by exact class rather than instance; with no seller page it falls back to the price
     * page index, e.g. 0 when neither reviews nor seller exist.
     */
    fun findSellerPageIndex(): Int {
        val count = count
        for (i in 0 until count) {
            if (getItem(i).javaClass == SellerInfoFragment::class.java) {
                return i
            }
        }
        return getSpecialTabIndex()
    }

    /**
     * Resets the loading indicators on the price and seller pages, rebinds each tab view and
     * clears the similar list, all only while a TabLayout is attached.
     */
    fun onHidden() {
        tabLayout?.apply {
            priceFragment.onPriceHistoryLoaded()
            sellerFragment?.setLoadingState(false)

            val count = tabCount
            for (i in 0 until count) {
                val view = getTabAt(i)?.customView
                if (view is BaseItemView) {
                    view.bindViews()
                }
            }

            similarFragment?.clear()
        }
    }

    /**
     * Records the position, tells each tab view whether it is the selected one, and turns
     * price-history visibility tracking on only while the price page is current. Example: with
     * reviews and seller present the price page is 2, so selecting 1 turns tracking off.
     */
    fun selectTab(position: Int) {
        tabLayout?.let { tabLayout ->
            currentPosition = position
            val count = tabLayout.tabCount
            for (i in 0 until count) {
                val view = tabLayout.getTabAt(i)?.customView as? BaseItemView
                view?.updateState(position == i, item)
            }
            val tab = getItem(getSpecialTabIndex())
            if (tab is PriceHistoryFragment) {
                tab.setVisibleTracking(position == getSpecialTabIndex())
            }
        }
    }


    /**
     * Chooses each tab's view by the fragment type at that index; ReviewFragment has no case of
     * its own and gets a PhotoTab. The loop runs over the layout's own tab count and calls getItem
     * for each index.
     */
    fun setupTabs(tabLayout: TabLayout) {
        this.tabLayout = tabLayout

        val count = tabLayout.tabCount
        for (i in 0 until count) {
            val f: BaseItemView = when (getItem(i)) {
                is SellerInfoFragment -> SellerTab(context)
                is PriceHistoryFragment -> PriceTab(context)
                is SimilarItemsFragment -> SimilarTab(context)
                else -> PhotoTab(context)
            }

            tabLayout.getTabAt(i)?.customView = f
        }

        updateTabsData(item)
    }

    /**
     * The seller page is refreshed only for AliExpress items that carry a seller. Page count and
     * order stay as the constructor built them, even if the new item has different similar items
     * or feedbacks.
     */
    fun updateItem(item: ItemViewModel) {
        this.item = item

        priceFragment.setItem(item)
        priceFragment.updatePriceHistory()

        if (item.shop == Shop.AliExpress && item.seller != null) {
            sellerFragment?.setItem(item)
        }
        reviewsFragment?.updateItem(item)
        similarFragment?.updateItem(item)

        updateTabsData(item)
    }

    /**
     * One page for price, one more for seller, plus the similar and reviews pages. Example: seller
     * present, 3 similar items and no feedbacks give 3 pages: seller, price, similar.
     */
    override fun getCount(): Int {
        var res = if (sellerFragment == null) 1 else 2

        if (similarCount > 0) {
            res++
        }
        if (hasFeedbacks) {
            res++
        }
        return res
    }

    /**
     * Every title is empty; the tabs show the custom views assigned in setupTabs.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        return ""
    }

    // Tab order: reviews, seller, price, similar items; absent optional tabs are skipped
    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> {
                when {
                    reviewsFragment != null -> reviewsFragment as ReviewFragment
                    sellerFragment != null -> sellerFragment as SellerInfoFragment
                    else -> priceFragment
                }
            }
            1 -> {
                // Position 1 depends on what took position 0. Price first means the next page is
                // similar items, and seller first means price. Reviews first means seller if it
                // exists, otherwise price.
                when (getItem(0)) {
                    priceFragment -> {
                        similarFragment!!
                    }
                    sellerFragment -> {
                        priceFragment
                    }
                    else -> {
                        sellerFragment ?: priceFragment
                    }
                }
            }
            2 -> {
                // Price lands at 2 only when both reviews and seller come before it; otherwise 2
                // is similar items, as in reviews, price, similar.
                if (reviewsFragment != null && sellerFragment != null) priceFragment else {
                    similarFragment!!
                }
            }
            else -> {
                similarFragment!!
            }
        }
    }

    /**
     * Maps the current page's fragment to its ItemTab value; any other fragment type throws.
     */
    fun getCurrentPageType(): ItemTab {
        return when (getItem(currentPosition)) {
            is ReviewFragment -> ItemTab.REVIEWS
            is SellerInfoFragment -> ItemTab.SELLER
            is PriceHistoryFragment -> ItemTab.PRICE
            is SimilarItemsFragment -> ItemTab.SIMILAR_ITEMS
            else -> throw Exception("invalid currentPageType")
        }
    }

    /**
     * Like findSellerPageIndex, this compares runtime classes, so any instance of the same
     * fragment type matches.
     */
    fun findPageIndex(fragment: Fragment): Int {
        val count = count
        for (i in 0 until count) {
            if (getItem(i).javaClass == fragment.javaClass) {
                return i
            }
        }
        return getSpecialTabIndex()
    }

    /**
     * Forwards one alpha value to every custom tab view's description.
     */
    fun onPageScrolled(alpha: Float) {
        tabLayout?.apply {
            val count = tabCount
            for (i in 0 until count) {
                val view = getTabAt(i)?.customView
                if (view is BaseItemView) {
                    view.setDescriptionAlpha(alpha)
                }
            }
        }
    }
}
