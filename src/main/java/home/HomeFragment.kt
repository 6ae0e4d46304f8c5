/*
 * Picks which child fragment fills homeContainer. When the presenter reports a login, it shows the
 * items screen (home2.HomeFragment, tagged "ItemsFragment"); otherwise it shows the introduction,
 * tagged "IntroductionFragment". The presenter drives showContent, showUpdating and hideUpdating
 * through HomeView. Progress calls are passed on to whichever child a tag lookup finds, cast to
 * its toolbar interface, and they are skipped when no such child exists. onViewCreated starts the
 * presenter's favorites subscription.
 */
package home

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.base.BaseMvpFragment
import app.home.introduction.HistoryIntroductionFragment
import app.home.introduction.ToolbarProgressView
import app.log.Log2
import com.zalridor.androidapp.R
import home2.ToolbarView

class HomeFragment : BaseMvpFragment<HomePresenter>(), HomeView {
    private var viewCache: HashMap<Any?, Any?>? = null

    companion object

    /**
     * Returns null while the fragment is not added, because childFragmentManager throws when the
     * fragment is not attached.
     */
    private fun findFragmentByTag(tag: String): Fragment? {
        if (!isAdded) return null
        return childFragmentManager.findFragmentByTag(tag)
    }

    private fun findIntroductionFragment(): ToolbarProgressView? {
        // The safe cast gives null both when no fragment has this tag and when it does not
        // implement ToolbarProgressView.
        return findFragmentByTag("IntroductionFragment") as? ToolbarProgressView
    }

    private fun findItemsFragment(): ToolbarView? {
        return findFragmentByTag("ItemsFragment") as? ToolbarView
    }

    override fun showContent() {
        if (!isAdded) {
            Log2.debug("isAdded return")
            return
        }

        val transaction = childFragmentManager.beginTransaction()

        // An existing items fragment is reused by switching it to its tabs, so the transaction
        // stays empty in that branch but is still committed below.
        if (presenter.isUserLoggedIn()) {
            val itemsFragment = findFragmentByTag("ItemsFragment")
            if (itemsFragment != null) {
                if (itemsFragment is home2.HomeFragment) {
                    itemsFragment.showItemsTabs()
                }
            } else {
                transaction.replace(
                    R.id.homeContainer,
                    home2.HomeFragment.newInstance(),
                    "ItemsFragment"
                )
            }
        } else {
            val introFragment = findFragmentByTag("IntroductionFragment")
            if (introFragment != null) {
                // Detach and re-attach to rebuild the introduction's view
                transaction.detach(introFragment)
                transaction.attach(introFragment)
            } else {
                transaction.replace(
                    R.id.homeContainer,
                    HistoryIntroductionFragment(),
                    "IntroductionFragment"
                )
            }
        }
        // This lets the swap run after state has been saved, for example when an event arrives in
        // the background, without throwing; the change may then be lost if the activity is
        // recreated.
        transaction.commitAllowingStateLoss()
    }

    fun hasItems(): Boolean {
        val itemsFragment = findItemsFragment()
        // True only when the items fragment exists and reports its favorites as open.
        return itemsFragment != null && itemsFragment.isFavoritesOpened()
    }

    override fun showUpdating() {
        findIntroductionFragment()?.showProgress()

        findItemsFragment()?.showUpdating()
    }

    override fun hideUpdating() {
        findIntroductionFragment()?.hideProgress()

        findItemsFragment()?.hideUpdating()
    }

    fun refresh() {
        findItemsFragment()?.collapseSearch()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Anything super wrote into outState is discarded, so this fragment's savedInstanceState
        // carries nothing back.
        outState.clear()
    }

    override fun setupViews() {
        getComponent().inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        presenter.loadFavoritesIfStale()
    }

    /**
     * The comparison with true turns a missing items fragment (null) into false.
     */
    fun isItemsLoaded(): Boolean = findItemsFragment()?.isSearchOpen() == true

    /**
     * This re-runs showContent only while the introduction is still present after a login, which
     * swaps the introduction for the items screen.
     */
    fun refreshContentIfReady() {
        if (presenter != null && presenter.isUserLoggedIn() &&
            findIntroductionFragment() != null) {
            showContent()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_home
    }

    fun clearViewCache() {
        if (this.viewCache == null) {
            return
        }
        this.viewCache?.clear()
    }
}
