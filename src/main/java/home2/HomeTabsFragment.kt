/*
 * Hosts a two-page pager, with favourites on page 0 and history on page 1, under a TabLayout whose
 * tabs use custom views. The fragment relays in both directions. HomeView calls go to
 * HomePagerAdapter, which passes each call to both pages. HomeListener callbacks go up to the
 * parent fragment captured in onAttach. viewPagerAdapter is lateinit, so a HomeView call that
 * arrives before onViewCreated throws UninitializedPropertyAccessException.
 */
package home2

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import app.base.BaseFragment
import app.history.FavouritesFragment
import app.history.HistoryFragment
import com.zalridor.androidapp.R.id.HOME_TAB_ID
import com.zalridor.androidapp.R.id.HOME_VIEW_PAGER
import com.zalridor.androidapp.R
import com.zalridor.androidapp.model.viewModel.item.ItemViewModel
import com.zalridor.androidapp.model.viewModel.recycleItem.SearchItemViewModel
import com.zalridor.androidapp.util.Shop
import com.zalridor.androidapp.view.item.ItemOrigin
import com.google.android.material.tabs.TabLayout

/**
 * Favourites and History Fragment
 *
 */
internal class HomeTabsFragment : BaseFragment() ,
    HomeView,
    HomeView.HomeListener,
    ViewPager.OnPageChangeListener{
    private lateinit var viewPagerAdapter: HomePagerAdapter
    /**
     * This is set in onAttach only when the parent fragment implements HomeListener. While it is
     * null, every forwarded callback is dropped.
     */
    private var listener : HomeView.HomeListener? = null
    companion object {}

    override fun getLayoutResId(): Int {
        return R.layout.fragment_home_tabs
    }


    /**
     * Keeps both pages as fields so that each HomeView call reaches both fragments. With
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page on screen is resumed.
     */
    internal class HomePagerAdapter(fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager,
        BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
    ), HomeView {
        private var favouritesFragment = FavouritesFragment()
        private var historyFragment = HistoryFragment()
        /**
         * Insertion order fixes the page order: index 0 is favourites and index 1 is history.
         * getCount, getItem and instantiateItem all rely on this order.
         */
        private val fragments = mutableListOf<Fragment>()
        private var currentFragment: Fragment? = null

        init {
            fragments.add(favouritesFragment)
            fragments.add(historyFragment)
        }
        override fun setSearchText(query: String) {
            favouritesFragment.setSearchText(query)
            historyFragment.setSearchText(query)
        }

        override fun removeItem(shop: Shop,itemId: String) {
            favouritesFragment.removeItem(shop,itemId)
            historyFragment.removeItem(shop,itemId)
        }

        override fun getCount(): Int {
            return fragments.size
        }

        override fun addItems(items: List<ItemViewModel>) {
            favouritesFragment.addItems(items)
            historyFragment.addItems(items)
        }

        override fun setRefreshing(refreshing: Boolean) {
            favouritesFragment.setRefreshing(refreshing)
            historyFragment.setRefreshing(refreshing)
        }

        override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
            currentFragment = `object` as Fragment
            super.setPrimaryItem(container, position, `object`)
        }

        override fun clearSearch() {
            favouritesFragment.clearSearch()
            historyFragment.clearSearch()
        }

        override fun showSearchResults(items: List<SearchItemViewModel>) {
            favouritesFragment.showSearchResults(items)
            historyFragment.showSearchResults(items)
        }

        /**
         * FragmentPagerAdapter calls this only when the FragmentManager holds no fragment for the
         * position yet.
         */
        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // super returns the fragment the FragmentManager already holds for this position if
            // there is one, for example after recreation. Otherwise it returns the result of
            // getItem.
            val fragment = super.instantiateItem(container, position)
            // The fields are swapped for the returned instances so forwarded calls reach the
            // fragments on screen. If the type doesn't match, as? leaves the field unchanged.
            when (position) {
                0 -> (fragment as? FavouritesFragment)?.let { favouritesFragment = it }
                1 -> (fragment as? HistoryFragment)?.let { historyFragment = it }
            }
            return fragment
        }

        fun getCurrentFragment(): Fragment? {
            return currentFragment
        }

        fun refreshFragments(){
            favouritesFragment.refreshItems()
            historyFragment.refreshItems()
        }

        /**
         * Only the Favourites page gets this call, unlike removeItem, which goes to both pages.
         */
        fun removeFavourite(shop: Shop,itemId:String){
            favouritesFragment.removeItem(shop,itemId)
        }
    }

    override fun setupViews() {
        component.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViewPager()
    }

    private fun setupTabs() {

        val rippleColor = ColorStateList(
            arrayOf(intArrayOf(android.R.attr.state_enabled)),
            intArrayOf(
                ContextCompat.getColor(requireContext(), R.color.grey_04)
            )
        )


        requireView().findViewById<TabLayout>(HOME_TAB_ID).tabRippleColor = rippleColor
        // The tab strip is taken to be the TabLayout's first child. If that child is missing or
        // isn't a LinearLayout, tabStrip becomes null and the dividers are skipped.
        val tabStrip: LinearLayout? = try {
            requireView().findViewById<TabLayout>(HOME_TAB_ID).getChildAt(0) as LinearLayout
        } catch (e: Exception) {
            null
        }
        if(tabStrip != null) {
            tabStrip.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
            // A one-pixel grey drawable with zero divider padding draws a thin line between the
            // tabs. SHOW_DIVIDER_MIDDLE places dividers only between children.
            val drawable = GradientDrawable()
            drawable.setColor(ContextCompat.getColor(requireContext(), R.color.grey_02))
            drawable.setSize(1, 1)
            tabStrip.setDividerPadding(0)
            tabStrip.setDividerDrawable(drawable)
        }

        // getTabAt finds tabs only after setupWithViewPager has created them, and highlightTab
        // looks for R.id.text inside these custom views.
        requireView().findViewById<TabLayout>(HOME_TAB_ID).getTabAt(0)?.setCustomView(R.layout.tab_favorites)
        requireView().findViewById<TabLayout>(HOME_TAB_ID).getTabAt(1)?.setCustomView(R.layout.tab_history)
        highlightTab(0)
    }


    /**
     * The adapter is set before setupWithViewPager so that the TabLayout builds one tab per page.
     * setupTabs runs last because it styles those tabs.
     */
    private fun setupViewPager() {
        viewPagerAdapter = HomePagerAdapter(childFragmentManager)
        requireView().findViewById<ViewPager>(HOME_VIEW_PAGER).adapter = viewPagerAdapter

        requireView().findViewById<ViewPager>(HOME_VIEW_PAGER).addOnPageChangeListener(this)
        // There are only two pages, so a limit of 3 keeps both page fragments instantiated at all
        // times.
        requireView().findViewById<ViewPager>(HOME_VIEW_PAGER).offscreenPageLimit = 3
        requireView().findViewById<TabLayout>(HOME_TAB_ID).setupWithViewPager(
            requireView().findViewById<ViewPager>(
                HOME_VIEW_PAGER
            )
        )
        setupTabs()
    }

    /**
     * Loops over exactly two tabs. The tab at position turns black_01 and the other turns grey_03;
     * for example, position 1 greys tab 0 and darkens tab 1. A tab with no custom view or text
     * view is skipped.
     */
    private fun highlightTab(position: Int)  {
        for (i in 0 until 2) {
            val tab = requireView().findViewById<TabLayout>(HOME_TAB_ID).getTabAt(i)
            val tabTextView = tab?.customView?.findViewById<TextView>(R.id.text)
            tabTextView?.setTextColor(ContextCompat.getColor(requireContext(), if (i == position) R.color.black_01 else R.color.grey_03))
        }
    }

    override fun onItemDeleted(shop: Shop,itemId: String) {
        listener?.onItemDeleted(shop,itemId)
    }

    override fun setSearchText(query: String) {
        viewPagerAdapter.setSearchText(query)
    }

    override fun removeItem(shop: Shop, itemId: String) {
        viewPagerAdapter.removeItem(shop, itemId)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (parentFragment is HomeView.HomeListener) {
            listener = parentFragment as HomeView.HomeListener
        }
    }

    /**
     * True only when the page on screen is favourites. It is false on history and before the pager
     * has set a primary item.
     */
    fun isShowingItems(): Boolean = (viewPagerAdapter.getCurrentFragment() is FavouritesFragment)


    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    /**
     * Each page change recolours the tabs and logs a screen open through the parent listener.
     */
    override fun onPageSelected(position: Int) {
        highlightTab(position)
        listener?.logScreenOpened()
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun addItems(items: List<ItemViewModel>) {
        viewPagerAdapter.addItems(items)
    }

    override fun setRefreshing(refreshing: Boolean) {
        viewPagerAdapter.setRefreshing(refreshing)
    }

    override fun onNavigateUp() {
        listener?.onNavigateUp()
    }

    override fun onItemUnfavoured(shop: Shop,itemId: String) {
        listener?.onItemUnfavoured(shop,itemId)
    }

    override fun clearSearch() {
        viewPagerAdapter.clearSearch()
    }

    override fun showSearchResults(items: List<SearchItemViewModel>) {
        viewPagerAdapter.showSearchResults(items)
    }

    override fun logScreenOpened() {
        listener?.logScreenOpened()
    }

    override fun openItemFromSource(id: String, shop: Shop, source: ItemOrigin) {
        listener?.openItemFromSource(id, shop, source)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Removes every entry that super.onSaveInstanceState wrote into outState.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.clear()
    }


    fun refreshChildren() {
        viewPagerAdapter.refreshFragments()
    }

    fun removeFavourite(shop: Shop, itemId: String) {
        viewPagerAdapter.removeFavourite(shop, itemId)
    }
}
