/*
 * Hosts the main screen: a four-page ViewPager2 whose pages change only through navigateTo, driven
 * by a custom bottom bar, back presses, search requests and activity results. currentTab records
 * the page on display and decides how back presses and the openAliExpress logging behave. The
 * nested adapter creates or restores one fragment per tab and keeps it, so the activity can call
 * home and search directly. onCreate must build the adapter before navigateTo or back handling
 * run, because both use it.
 */
package com.zalridor.androidapp.view.navigation

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import analytics.EventName
import analytics.ScreenName
import app.base.BaseActivity
import com.zalridor.androidapp.R.id as ViewIds
import app.sales.SalesFragment
import app.utils.RatingPrompt
import app.utils.ReferralLinkManager
import com.zalridor.androidapp.R
import com.zalridor.androidapp.view.navigation.ui.CustomBottomNavigationView
import config.AppConfig
import home.HomeFragment
import events.AnalyticsEvent
import search.SearchFragment
import settings.SettingsFragment
import app.analytics.events.AnalyticsEvent as YandexEvent

class NavigationActivity : BaseActivity() {
    /**
     * This is lateinit, so reading it before it is assigned (as openAliExpress does) throws.
     */
    lateinit var referralLinkManager: ReferralLinkManager
    /**
     * Starts at HOME to match the pager's first page; only navigateTo changes it.
     */
    var currentTab: NavigationTab = NavigationTab.HOME
        private set

    private lateinit var navView: CustomBottomNavigationView
    private lateinit var navigationViewPagerAdapter: NavigationPagerAdapter
    private var viewCache: HashMap<Int, View?>? = null

    override fun getLayoutResId(): Int {
        return R.layout.activity_navigation
    }

    override fun setupViews() {
        getComponent().inject(this)
    }

    fun clearFragments() {
        navigationViewPagerAdapter.resetFragments()
    }

    fun navigateTo(tab: NavigationTab) {
        // Home content is refreshed only when arriving from another tab, not when home is selected
        // again.
        if (currentTab != NavigationTab.HOME && tab == NavigationTab.HOME) {
            navigationViewPagerAdapter.homeFragment.refreshContentIfReady()
        }

        // Passing smoothScroll false jumps straight to the page, and the bar is then set to match,
        // so the page, the bar and currentTab stay in step.
        currentTab = tab
        (findCachedView(
            ViewIds.viewPager
        ) as ViewPager2).setCurrentItem(
            tab.index,
            false
        )
        navView.setSelectedTab(tab)
    }

    fun performSearch(query: String) {
        // The query is submitted before the tab switch, so the search fragment already holds it
        // when it is shown.
        navigationViewPagerAdapter.searchFragment.submitQuery(query)
        navigateTo(NavigationTab.SEARCH)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // requestCode is not checked, so this result code from any launched activity returns to
        // home.
        if (resultCode == 201) {
            navigateTo(NavigationTab.HOME)
        }
    }

    /**
     * Back is handled in this order: the settings back stack, an open search view, leaving any
     * non-home tab for home, then home's own step back. Only if home cannot go back does the
     * default run. For example, on SEARCH with the search view open, one press closes it and a
     * second press returns to home.
     */
    override fun onBackPressed() {
        if (currentTab == NavigationTab.SETTINGS && supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
            return
        }

        if (currentTab == NavigationTab.SEARCH && navigationViewPagerAdapter.canSearchGoBack()) {
            navigationViewPagerAdapter.backSearch()
            return
        }

        if (currentTab != NavigationTab.HOME) {
            navigateTo(NavigationTab.HOME)
            return
        }

        if (navigationViewPagerAdapter.canHomeGoBack()) {
            navigationViewPagerAdapter.backHome()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        navView = findViewById(
            R.id.nav_view
        )
        navigationViewPagerAdapter = NavigationPagerAdapter(
            this
        )

        (findCachedView(ViewIds.viewPager) as ViewPager2).apply {
            adapter = navigationViewPagerAdapter
            // Swiping is turned off so pages change only through navigateTo and currentTab stays
            // accurate.
            isUserInputEnabled = false
            // With four pages and a limit of 5, every page falls within the limit and is kept
            // alive.
            offscreenPageLimit = 5
        }

        navView.setOnNavigationItemSelectedListener(object : CustomBottomNavigationView.OnItemSelectedListener {
            override fun onItemSelected(itemId: Int) {
                when (itemId) {
                    R.id.navigation_home -> {
                        navigateTo(NavigationTab.HOME)
                    }
                    R.id.navigation_search -> {
                        tracker.trackEvent(
                            ScreenName.SEARCH,
                            EventName.OPENED
                        )
                        navigateTo(NavigationTab.SEARCH)
                    }
                    R.id.navigation_sales -> {
                        tracker.trackEvent(
                            ScreenName.SALES,
                            EventName.OPENED
                        )
                        navigateTo(NavigationTab.SALES)
                    }
                    R.id.navigation_settings -> {
                        tracker.logFirebaseEvent(AnalyticsEvent.settingsOpened)
                        navigateTo(NavigationTab.SETTINGS)
                    }
                    // This item runs openAliExpress without changing currentTab or the page.
                    R.id.navigation_ali -> {
                        openAliExpress()
                    }
                }
            }
        })

        // Highlights home at start, matching the initial value of currentTab.
        navView.setSelectedTab(NavigationTab.HOME)

        RatingPrompt().showRatingIfDue(this, settings)

        // The sales extra overrides the initial home tab.
        if (intent.getBooleanExtra(EXTRA_OPEN_SALES, false)) {
            navigateTo(NavigationTab.SALES)
        }
    }

    private fun openAliExpress() {
        // The source is logged as favorites only on home when home has items; every other case is
        // logged as history.
        if (currentTab == NavigationTab.HOME) {
            if (navigationViewPagerAdapter.isOpenedFromFavorites()) {
                tracker.logFirebaseEvent(AnalyticsEvent.aliexpressOpenedFromFavorites)
                tracker.reportYandexEvent(YandexEvent.aliAppOpenedFromFavorites)
            } else {
                tracker.logFirebaseEvent(AnalyticsEvent.aliexpressOpenedFromHistory)
                tracker.reportYandexEvent(YandexEvent.aliAppOpenedFromHistory)
            }
        } else {
            tracker.logFirebaseEvent(AnalyticsEvent.aliexpressOpenedFromHistory)
            tracker.reportYandexEvent(YandexEvent.aliAppOpenedFromHistory)
        }
        referralLinkManager.openAliexpressHome()
    }

    fun findCachedView(id: Int): View? {
        if (viewCache == null) viewCache = hashMapOf()

        var resultView = viewCache!![id]

        if (resultView == null) {
            resultView = findViewById(id)
            viewCache!![id] = resultView
        }
        return resultView
    }

    /**
     * Builds or restores all four fragments when the adapter is built and returns those same
     * instances from createFragment, so the activity's calls reach the fragments on screen.
     */
    class NavigationPagerAdapter(
        activity: FragmentActivity
    ) : FragmentStateAdapter(activity) {
        /**
         * The page count follows the enum, which gives 4 pages.
         */
        override fun getItemCount() = NavigationTab.values().size

        private val fragmentManager = activity.supportFragmentManager

        // After recreation, reuse the fragments the pager restored under its "f<position>" tags.
        private inline fun <reified T : Fragment> restored(tab: NavigationTab) =
            fragmentManager.findFragmentByTag("f${tab.ordinal}") as? T

        val homeFragment = restored<HomeFragment>(NavigationTab.HOME) ?: HomeFragment()
        val searchFragment = restored<SearchFragment>(NavigationTab.SEARCH) ?: SearchFragment()
        private val salesFragment = restored<SalesFragment>(NavigationTab.SALES) ?: SalesFragment()
        private val settingsFragment = restored<SettingsFragment>(NavigationTab.SETTINGS) ?: SettingsFragment()

        override fun createFragment(position: Int): Fragment {
            // Positions map by enum order, which matches each tab's index; else covers SETTINGS.
            return when (NavigationTab.values()[position]) {
                NavigationTab.HOME -> homeFragment
                NavigationTab.SEARCH -> searchFragment
                NavigationTab.SALES -> salesFragment
                else -> settingsFragment
            }
        }

        fun backHome() {
            homeFragment.refresh()
        }

        fun backSearch() {
            searchFragment.dismissSearch()
        }

        fun isOpenedFromFavorites(): Boolean {
            // openAliExpress uses this result to choose between the favorites and history events.
            return homeFragment.hasItems()
        }

        fun canHomeGoBack(): Boolean {
            return homeFragment.isItemsLoaded()
        }

        fun canSearchGoBack(): Boolean {
            return searchFragment.isSearchViewShown()
        }

        fun resetFragments() {
            homeFragment.showContent()
            searchFragment.refreshIfQueried()
            salesFragment.refreshSales()
        }
    }

    companion object {
        const val EXTRA_OPEN_SALES = "EXTRA_OPEN_SALES"

        /**
         * Runs once per process when the class is initialized, before any instance is created.
         */
        init {
            AppConfig.setEnabled(true)
        }
    }
}
