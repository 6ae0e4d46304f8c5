/*
 * Loads one item for the item screen, reports it to analytics, and handles favorite, cart and
 * purchase actions on it. loadItem picks a loading path from openType, and both paths subscribe a
 * freshly created observer to an interactor stream. That observer sets item from loading and
 * drives the view through content, error and connectivity states. When a connection error hits
 * after some item data is already shown, a Timer polls for the network and, once it returns,
 * reloads on the main thread. dispose cancels that timer and the observer, and the observer
 * callbacks return early once the view is gone.
 */
package app.item3

import android.os.Handler
import android.os.Looper
import analytics.AnalyticsTracker
import app.analytics.events.AnalyticsEvent
import app.crash.CrashReporter
import app.log.Log2
import prefs.PreferenceStore
import app.base.BasePresenter
import app.base.Callback
import app.base.ErrorCallback
import app.base.ItemObserver
import session.AuthManager
import app.utils.AppUtils
import app.utils.DeviceIdHelper as DeviceUtils
import app.utils.NoConnectionException
import app.utils.ReferralLinkManager
import app.utils.SimilarItemsException
import com.zalridor.androidapp.App
import com.zalridor.androidapp.model.viewModel.item.ItemViewModel
import com.zalridor.androidapp.model.viewModel.item.SimilarItemViewModel
import com.zalridor.androidapp.view.item.ItemActivity
import com.zalridor.androidapp.view.item.ItemOrigin
import com.zalridor.androidapp.view.item.ItemSource
import java.util.Timer
import java.util.TimerTask

class ItemPresenter(
    private val itemsInteractor: ItemInteractor,
    private val authManager: AuthManager,
    private val analytics: AnalyticsTracker,
    private val referralLinkManager: ReferralLinkManager,
    sharedPreferenceHelper: PreferenceStore,
) : BasePresenter<ItemView>() {
    /**
     * Assigned only in startRefreshTask, which has to run before the task is scheduled.
     */
    private lateinit var refreshTask: TimerTask
    /**
     * Replaced whenever a refresh starts, because a cancelled Timer cannot schedule new tasks.
     */
    private var refreshTimer = Timer()

    var openType: ItemSource = ItemSource.LOCAL
    var shopType: ItemOrigin = ItemOrigin.UNKNOWN

    var item: ItemViewModel? = null

    private var itemObserver: ItemObserver<ItemViewModel>? = null

    /**
     * Kept across reloads, so the item-opened event is reported at most once per presenter, not
     * once per retry.
     */
    private var itemOpenedSent: Boolean = false

    /**
     * Each load gets a new observer, replacing the reference that dispose later disposes.
     */
    private fun createItemObserver() {
        itemObserver = object : ItemObserver<ItemViewModel>() {
            override fun onNext(item: ItemViewModel) {
                if (view == null) return

                this@ItemPresenter.item = item

                view?.showItem(item)
                // Early emissions can carry partial data; content is shown only once the main info
                // has arrived.
                if (item.isMainInfoLoaded) {
                    view?.showContent()
                }

                if (!itemOpenedSent) {
                    // If the id is still null the event is not sent and the flag stays false, so a
                    // later emission with an id reports it.
                    item.id?.let {
                        analytics.reportYandexEventWithNestedEventKey(
                            AnalyticsEvent.ids,
                            AnalyticsEvent.itemOpened,
                            DeviceUtils.getDeviceId(App.app.applicationContext).orEmpty(),
                            it
                        )
                        itemOpenedSent = true
                    }
                }
            }

            override fun onComplete() {
                CrashReporter.log2("itemObserver onComplete")
                if (view == null) return

                // Sets both loaded flags on the last emitted item before it is shown again.
                item?.apply {
                    isMainInfoLoaded = true
                    isExtraInfoLoaded = true
                }

                view?.showItem(item)
                view?.showContent()
                view?.close()
                view?.showError()
            }

            override fun onError(throwable: Throwable) {
                CrashReporter.log2("itemObserver onError")
                CrashReporter.log2(throwable.message)
                if (view == null) return

                when {
                    // The exception itself carries the similar items to display in place of the
                    // item.
                    throwable is SimilarItemsException -> view?.showSimilarItems(throwable.similarItems)
                    (throwable is NoConnectionException) ||
                            (throwable.cause is NoConnectionException) -> {
                        // A non-null name means enough was loaded to stay on screen, so the
                        // content is kept with a connecting indicator and polling starts. With no
                        // name the full internet-error state is shown.
                        when (item?.name) {
                            null -> view?.showInternetError()
                            else -> {
                                view?.showConnecting()
                                view?.showContent()
                                // Must run before schedule, because it replaces refreshTimer and
                                // creates refreshTask, which is lateinit.
                                startRefreshTask()
                                // retry every 3 seconds until the network is back
                                refreshTimer.schedule(refreshTask, 0L, 3000L)
                            }
                        }
                    }
                    else -> {
                        // Same name check as above: without a name only the error is shown;
                        // otherwise the item is marked loaded and the error appears alongside the
                        // content.
                        if (item?.name == null) {
                            view?.showError()
                        } else {
                            item?.isMainInfoLoaded = true
                            item?.isExtraInfoLoaded = true

                            view?.showError()
                            view?.showContent()
                            view?.close()
                        }
                    }
                }
            }
        }
    }

    /**
     * Cancels any previous polling first, so at most one timer runs.
     */
    private fun startRefreshTask() {
        refreshTimer.cancel()
        refreshTimer = Timer()

        refreshTask = object : TimerTask() {
            override fun run() {
                // Runs on the timer's thread; each 3-second tick without a network simply returns.
                if (!AppUtils.isNetworkConnected()) return

                // Cancelling stops further ticks, so the reload below happens once per outage.
                refreshTimer.cancel()
                refreshTimer.purge()

                // View calls and the new subscription go to the main thread, because TimerTask
                // runs on its own background thread.
                val handler = Handler(Looper.getMainLooper())
                handler.post(object : Runnable {
                    override fun run() {
                        view?.showEmpty()
                        loadItem()
                    }
                })
            }
        }
    }

    private fun loadShopItem() {
        // A null title is only logged; loading continues with it.
        if (openType.title == null) {
            CrashReporter.log2("OpenType is URL but url is NULL")
        }

        Log2.verbose("loadItemFromShop %s", openType.title)
        App.app.dataManager.setCurrentUrl(openType.title)

        createItemObserver()

        subscribeObservable(
            itemsInteractor.loadItem(
                openType.title,
                openType.marketplace,
                openType.url
            ), itemObserver
        )
    }

    private fun loadLocalItem() {
        Log2.verbose("loadLocalItem: %s", openType.imageUrl)

        createItemObserver()

        subscribeObservable(
            itemsInteractor.loadItemInfo(
                openType.imageUrl,
                openType.marketplace
            ), itemObserver
        )
    }

    /**
     * Acts only when the view is an ItemActivity, and passes false where onBuyClick passes true.
     */
    fun openReferralLink() {
        if (item == null) return
        if (view is ItemActivity) {
            referralLinkManager.openItem(
                itemsInteractor.findItem(item),
                shopType,
                openType,
                false,
                view?.adapter
            )
        }
    }

    /**
     * True only for items not opened as similar whose origin is SHOP and still enabled; onBuyClick
     * clears enabled, so this turns false after a buy click.
     */
    fun isShopMode(): Boolean {
        return openType != ItemSource.SIMILAR && shopType == ItemOrigin.SHOP && shopType.enabled
    }

    /**
     * Hands the item's id and shop to the interactor's removeItem, and does nothing while no item
     * is loaded.
     */
    fun openItemInShop() {
        item?.let {
            itemsInteractor.removeItem(it.id, it.shop)
        }
    }

    fun onSimilarItemSelected(similarItem: SimilarItemViewModel) {
        itemsInteractor.trackSimilarItem(similarItem)
    }

    /**
     * Stops any network polling and the current load subscription; a later loadItem subscribes a
     * new observer.
     */
    fun dispose() {
        refreshTimer.cancel()
        refreshTimer.purge()

        itemObserver?.dispose()
    }

    fun onAddToCartClick() {
        item?.let {
            itemsInteractor.addItem(it.id, it.shop)
        }
    }

    /**
     * Removing a favorite works even when signed out. Adding one requires a login, and without one
     * the view is marked favorite and sent to sign-in instead.
     */
    fun toggleFavorite() {
        item?.let {
            if (it.isFav) {
                subscribeCompletable(itemsInteractor.removeFromFavorites(it), RemoveFavoriteCallback(it, this))
            } else {
                if (!authManager.isLoggedIn) {
                    view?.setFavorite(true)
                    view?.openSignIn()
                } else {
                    // Replaces item with the copy returned by the interactor rather than flipping
                    // isFav locally.
                    subscribeSingle(itemsInteractor.addToFavorites(it), object : Callback<ItemViewModel>() {
                        override fun onSuccess(resItem: ItemViewModel) {
                            item = resItem
                            view?.showFavoriteState()
                        }
                    })
                }
            }
        }
    }

    /**
     * Clears isFav on the item captured when the toggle began, which may differ from
     * presenter.item if a reload replaced it in the meantime.
     */
    internal class RemoveFavoriteCallback(
        private val item: ItemViewModel,
        private val presenter: ItemPresenter
    ) : ErrorCallback() {
        override fun onComplete() {
            item.isFav = false
            presenter.view?.showFavoriteState()
        }
    }

    /**
     * Any other source loads nothing and leaves the view as it is.
     */
    fun loadItem() {
        when (openType) {
            ItemSource.URL -> {
                loadShopItem()
            }
            ItemSource.LOCAL,
            ItemSource.SIMILAR -> {
                loadLocalItem()
            }
            else -> {
            }
        }
    }

    fun onBuyClick() {
        if (item == null) return
        referralLinkManager.openItem(
            itemsInteractor.findItem(item),
            shopType,
            openType,
            true,
            view!!.adapter
        )
        // Clearing enabled on shopType makes isShopMode return false from here on.
        shopType.enabled = false

        item?.let {
            // Unlike itemOpened, this event is sent on every buy click whose item has an id.
            it.id?.let {
                analytics.reportYandexEventWithNestedEventKey(
                    AnalyticsEvent.ids,
                    AnalyticsEvent.itemOpenedInAli,
                    DeviceUtils.getDeviceId(App.app.applicationContext).orEmpty(),
                    it
                )
            }
        }
    }
}
