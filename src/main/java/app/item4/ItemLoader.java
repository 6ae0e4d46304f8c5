/*
 * Looks up one TorlaVo item and streams every version it finds to an Observable subscriber: a
 * cached copy from ItemRepository first, then a network fetch through TorlaVoScraper that is
 * merged into the stored copy and saved. loadItemFromUrl resolves a page through HtmlRequest,
 * pulls a page id and numeric id from the response, and refetches when the cached copy is at least
 * seven minutes old; loadStoredItem reads the cache by URL and refetches after an hour. The item,
 * emitter, flags and subscriptions are fields shared by every load, so one instance serves one
 * load at a time. The stream ends with completion, or with an error such as NoConnectionException
 * or ItemNotFoundException, once no fetch is pending.
 */
package app.item4;

import analytics.AnalyticsTracker;

import app.api.ZalridorRepository;
import app.api.TorlaVoScraper;
import app.crash.CrashReporter;
import app.torlavo.TorlaVoItem;
import app.log.Log2;
import app.migration.ItemRepository;
import prefs.PreferenceStore;
import app.utils.AppUtils;
import app.utils.HtmlRequest;
import app.utils.HttpException2;
import app.utils.ItemNotFoundException;
import app.utils.NoConnectionException;

import com.zalridor.androidapp.util.Shop;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import app.base.ConsumerObserver;

/**
 * Loads one TorlaVo item at a time and reports it through the current emitter. Each public load
 * calls reset() first, so state from an earlier load is dropped.
 */
public class ItemLoader {

    private ItemRepository repository;
    private TorlaVoScraper dataSource;
    private TorlaVoItem item;
    /**
     * Replaced by whichever subscription last ran fetchItemFromPage or loadItemByUrl, so
     * overlapping subscriptions would both be served through the later emitter.
     */
    private ObservableEmitter<TorlaVoItem> emitter = null;
    /**
     * Passed to the scraper by buildServerSource, which first overwrites it with the current
     * item's URL when an item exists.
     */
    private String currentUrl = "";
    private boolean updating = false;

    private boolean itemFromServerLoaded = false;
    private DisposableSingleObserver<TorlaVoItem> serverSubscription;
    /**
     * True while the fetch started by loadItemFromStore is pending; updateLoadingState completes
     * the stream only once this is false.
     */
    private boolean loadingFromStore = false;
    private boolean itemFromStoreLoaded = false;
    private DisposableSingleObserver<TorlaVoItem> storeSubscription;
    private boolean loadingFromServer = false;

    public ItemLoader(ItemRepository repository, ZalridorRepository zalridorRepository,
                      PreferenceStore preferenceStore, AnalyticsTracker analyticsTracker, TorlaVoScraper dataSource) {
        this.repository = repository;
        this.dataSource = dataSource;
    }

    /**
     * Disposes any pending fetch so its callbacks cannot emit a stale item, and clears the item
     * and flags; emitter and currentUrl are left for the next load to overwrite.
     */
    private void reset() {
        item = null;
        if (serverSubscription != null && !serverSubscription.isDisposed()) {
            serverSubscription.dispose();
        }
        if (storeSubscription != null && !storeSubscription.isDisposed()) {
            storeSubscription.dispose();
        }
        updating = false;
        itemFromServerLoaded = false;
        loadingFromStore = false;
        itemFromStoreLoaded = false;
        loadingFromServer = false;
    }

    public void saveItem(TorlaVoItem item) {
        repository.saveGearItem(item);
    }

    /**
     * Does nothing when no emitter has been set or the emitter is disposed. emitException and emitItem
     * use the same check.
     */
    private void completeEmitter() {
        Log2.verbose("completeEmitter called");
        if (emitter != null && !emitter.isDisposed()) {
            emitter.onComplete();
        }
    }

    /**
     * Deletes the stored item under this key; handleErrorToDisplayItem calls it with the item's
     * id2 when the item is reported not found.
     */
    private void persistUrl(String persistUrl) {
        repository.removeGearItem(persistUrl);
    }

    private void emitException(Throwable e) {
        Log2.verbose("emitException called");
        if (emitter != null && !emitter.isDisposed()) {
            emitter.onError(e);
        }
    }

    /**
     * The connectivity check runs at subscription time, but currentUrl is read when this method
     * runs, so the URL (or item) must be set before the call; the fetched item goes through
     * mergeItem and errors are logged.
     */
    private Single<TorlaVoItem> buildServerSource() {
        if (item != null) {
            currentUrl = item.getItemURL();
        }
        // Fails fast with NoConnectionException when offline, otherwise continues with the fetch
        return Completable.create((CompletableEmitter e) -> {
            if (!AppUtils.isNetworkConnected()) {
                if (!e.isDisposed()) {
                    e.onError(new NoConnectionException());
                }
            }
            else {
                e.onComplete();
            }
        }).andThen(dataSource.fetchItem(currentUrl, repository).map(this::mergeItem)
                .doOnError(ItemLoader::logServerError));
    }

    /**
     * Merges a fetched item into the in-memory item, else into the stored copy found by id2, else
     * adopts the fetched item. It then saves the item, prices, feedbacks and similar items and
     * reads each back from the repository, so the returned item holds what the repository returns
     * rather than only the fetched values; finally last-seen is stamped in milliseconds and the
     * item is saved again to keep the read-back fields and timestamp.
     */
    private TorlaVoItem mergeItem(TorlaVoItem newItem) {
        if (item == null) {
            item = repository.getGearItem(newItem.getItemId2());
        }
        if (item == null) {
            item = newItem;
        }
        else {
            item.setBrand(newItem.getBrand());
            item.mergePrices(newItem.getPrices());
            item.setImage(newItem.getImage());
            item.setFeedbacks(newItem.getFeedbacks());
            item.setDetails(newItem.getDetails());
        }
        repository.saveGearItem(item);
        repository.saveGearPrices(item.getPrices());
        item.updatePrices(repository.getGearPrices(item.getItemId2()));
        repository.saveFeedbacks(item.getFeedbacks());
        item.setFeedbacks(repository.getFeedbacks(Shop.TorlaVo, item.getItemId2()));
        repository.saveSimilarItems(item.getDetails());
        item.setDetails(repository.loadGearSimilarItems(item.getItemId2()));
        item.setLastSeen(Calendar.getInstance().getTime().getTime());
        repository.saveGearItem(item);

        return item;
    }

    /**
     * Needs item already set, as fetchItemFromPage does. A stored copy is emitted at once, and the
     * fetch is skipped when it was seen under 420000 ms (seven minutes) ago: last seen 300000 ms
     * ago completes the stream with only the cached item. With no stored copy, the item built from
     * the page is kept and fetched.
     */
    private void refreshItem() {
        boolean shouldLoadFromStore = true;
        TorlaVoItem storedItem = repository.getGearItem(item.getItemId2());
        if (storedItem != null) {
            item = storedItem;
            emitItem();
            long lastSeenTime = item.getLastSeen();
            if (Calendar.getInstance().getTime().getTime() - lastSeenTime < 420000) {
                shouldLoadFromStore = false;
            }
        }
        if (shouldLoadFromStore) {
            loadItemFromStore();
        }
        else {
            completeEmitter();
        }
    }

    private void emitItem() {
        Log2.verbose("emitItem called");
        if (emitter != null && !emitter.isDisposed()) {
            emitter.onNext(item);
        }
    }

    /**
     * Subscribes to the network source from buildServerSource; an earlier pending fetch is
     * disposed first so only one observer writes the item.
     */
    private void loadItemFromStore() {
        Log2.verbose("loadItemFromStore called");
        loadingFromStore = true;
        if (storeSubscription != null && !storeSubscription.isDisposed()) {
            storeSubscription.dispose();
        }
        storeSubscription = new DisposableSingleObserver<TorlaVoItem>() {
            @Override
            public void onError(Throwable e) {
                Log2.verbose("loadItemFromStore onError");
                CrashReporter.log2("loadItemFromStore onError");
                CrashReporter.reportThrowable(e);
                e.printStackTrace();

                // Flags are updated before classifying the error, because handleErrorToDisplayItem
                // reads itemFromStoreLoaded.
                loadingFromStore = false;
                itemFromStoreLoaded = true;
                handleErrorToDisplayItem(e);
            }

            @Override
            public void onSuccess(TorlaVoItem item) {
                Log2.verbose("loadItemFromStore onSuccess");
                loadingFromStore = false;
                itemFromStoreLoaded = true;
                // Qualified with ItemLoader.this because the parameter shadows the field.
                ItemLoader.this.item = item;
                // Copies the latest price into the last-seen price, then saves and emits the item
                // before checking whether the stream can complete.
                item.setPriceLastSeen(item.getLastPrice());
                saveItem(item);
                emitItem();
                updateLoadingState();
            }
        };
        buildServerSource()
                .compose(new ConsumerObserver<>())
                .subscribe(storeSubscription);
    }

    /**
     * Offline errors, direct or as the cause, go to the subscriber as they are. Otherwise
     * ItemNotFoundException is emitted only when there is no item, or an item without a brand,
     * after the fetch finished, and either itemFromServerLoaded is set or there is no item; any
     * stored copy under its id2 is deleted first. E.g. a brandless item with itemFromServerLoaded
     * false emits no error and the stream just completes. After onError the emitter reports
     * disposed, so the completion attempt below is skipped.
     */
    private void handleErrorToDisplayItem(Throwable e) {
        Log2.verbose("handleErrorToDisplayItem called");
        Log2.verbose("itemFromServerLoaded is %b", itemFromServerLoaded);
        Log2.verbose("itemFromStoreLoaded is %b", itemFromStoreLoaded);
        if (e instanceof NoConnectionException || e.getCause() instanceof NoConnectionException) {
            emitException(e);
        }
        else if ((item == null || item.getBrand() == null) && itemFromStoreLoaded
                && (itemFromServerLoaded || item == null)) {
            if (item != null && item.getItemId2() != null) {
                persistUrl(item.getItemId2());
            }
            emitException(new ItemNotFoundException(Shop.TorlaVo));
        }
        updateLoadingState();
    }

    /**
     * Completes the stream only when no load flag is set; called after each fetch ends.
     */
    private void updateLoadingState() {
        Log2.verbose("updateUpdatingLoader called");
        if (!loadingFromServer && !updating && !loadingFromStore) {
            completeEmitter();
        }
    }

    private static void logServerError(Throwable e) {
        Log2.verbose("loadItem from torlavoDataSource error");
        CrashReporter.log2("loadItem from torlavoDataSource error");
        CrashReporter.reportThrowable(e);
        e.printStackTrace();
    }

    /**
     * Runs inside the Observable's subscribe callback; blockingGet makes the calling thread wait
     * for the resolved response, and a failure is logged and turned into an empty string, which
     * takes the else branch. A recognized response holds the site host, a wid= parameter and a
     * /pp_ path: the page id is the text after /pp_ up to a non-digit, minus a leading "00", and
     * the numeric id is the digits after wid=. E.g. "/pp_0012345.html?wid=678" gives page id
     * "12345" and id 678; an id that does not match stays "" or 0.
     */
    private void fetchItemFromPage(String url, ObservableEmitter<TorlaVoItem> emitter) {
        this.emitter = emitter;
        currentUrl = url;
        item = null;
        long startTime = Calendar.getInstance().getTimeInMillis();
        String body = new HtmlRequest()
                .getItemId(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError((Throwable e) -> logRedirectError(url, e))
                .onErrorReturnItem("")
                .blockingGet();
        if (body.contains("www.torlavo.com") && body.contains("wid=") && body.contains("/pp_")) {
            Pattern pattern = Pattern.compile("(?<=\\/pp_).+?(?=\\D)");
            Matcher matcher = pattern.matcher(body);
            String itemPageId = "";
            if (matcher.find()) {
                itemPageId = matcher.group();
                if (itemPageId.startsWith("00")) {
                    itemPageId = itemPageId.substring(2);
                }
            }
            pattern = Pattern.compile("(?<=wid=)\\d+");
            matcher = pattern.matcher(body);
            int itemId = 0;
            if (matcher.find()) {
                itemId = Integer.parseInt(matcher.group());
            }
            if (item == null) {
                item = new TorlaVoItem(itemPageId, itemId);
            }
            refreshItem();
        }
        else {
            // Unrecognized or failed responses go straight to the network fetch with item null, so
            // the original URL is used as currentUrl.
            loadItemFromStore();
        }
    }

    /**
     * Connectivity and HTTP errors are not reported; anything else is logged and sent to the crash
     * reporter with the URL stored under the "url" key.
     */
    private static void logRedirectError(String fragment, Throwable throwable) {
        if (!(throwable instanceof NoConnectionException) && !(throwable instanceof HttpException2)) {
            Log2.info("RedirectHelper onReceivedError");
            throwable.printStackTrace();
            CrashReporter.log2("RedirectHelper onReceivedError");
            CrashReporter.setKeyValue("url", fragment);
            CrashReporter.reportThrowable(throwable);
        }
    }

    /**
     * Serves only items already stored under this URL key: the stored copy is emitted, then
     * refetched when last seen more than an hour (3600000 ms) ago, e.g. 5400000 ms ago, else the
     * stream completes. No stored copy ends the stream with ItemNotFoundException and no network
     * call.
     */
    private void loadItemByUrl(String url, ObservableEmitter<TorlaVoItem> emitter) {
        this.emitter = emitter;
        TorlaVoItem storedItem = repository.getGearItem(url);
        if (storedItem != null) {
            item = storedItem;
            emitItem();
            boolean shouldLoadFromStore = false;
            long lastSeenTime = item.getLastSeen();
            if ((Calendar.getInstance().getTime().getTime() - lastSeenTime) > 60 * 60 * 1000) {
                shouldLoadFromStore = true;
            }
            if (shouldLoadFromStore) {
                loadItemFromStore();
            }
            else {
                completeEmitter();
            }
        }
        else {
            emitException(new ItemNotFoundException(Shop.TorlaVo));
        }
    }

    public Observable<TorlaVoItem> loadItemFromUrl(String url) {
        // reset() runs when this method is called, not inside the lambda passed to create.
        reset();
        return Observable.create(emitter -> {
            fetchItemFromPage(url, emitter);
        });
    }

    /**
     * Same pattern as loadItemFromUrl, but reads the cached entry by URL instead of resolving the
     * page first.
     */
    public Observable<TorlaVoItem> loadStoredItem(String url) {
        reset();
        return Observable.create(emitter -> {
            loadItemByUrl(url, emitter);
        });
    }
}
