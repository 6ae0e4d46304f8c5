/*
 * Holds the application Context and the construction logic for most app-level objects. Each
 * factory method only calls one constructor. The matching *Factory classes in this package wrap
 * these methods as Provider implementations and supply their arguments. The methods are
 * package-private, so those factories must stay in app.di2 to reach them.
 */
package app.di2;

import com.apollographql.apollo.ApolloClient;

import android.content.Context;
import app.api.AliExpressItemLoader;
import app.api.ZalridorRepository;
import app.api.TorlaVoScraper;
import app.api.SalesApi;
import app.api.SalesRepository;
import app.api.SearchApi;
import app.api.SearchRepository;
import app.currency.sync.CurrencyRateSync;
import app.currency.sync.FavoritesUpdater;
import app.history.HistoryInteractor;
import app.item3.ItemInteractor;
import app.item4.AliexpressItemRepository;
import app.item4.CommonRepository;
import app.item4.FavoritesSyncManager;
import app.item4.FcmRepository;
import app.item4.ItemLoader;
import app.migration.ItemRepository;
import analytics.AnalyticsTracker;
import auth.AuthInteractor;
import home.HomeInteractor;
import prefs.PreferenceStore;
import search.SearchViewModel;
import session.AuthManager;

public
class AppModule {
    /**
     * Set once in the constructor and returned unchanged by getContext. ContextFactory rejects a
     * null value here when it is provided.
     */
    private final Context context;

    public AppModule(Context context) {
        this.context = context;
    }

    Context getContext() {
        return context;
    }

    // Factory Methods

    AuthInteractor newService(
            CommonRepository dataAccess,
            FavoritesSyncManager accessManager,
            FcmRepository gateway,
            AuthManager authHandler,
            FavoritesUpdater updateSync
    ) {
        return new AuthInteractor(dataAccess, accessManager, gateway, authHandler, updateSync);
    }

    /**
     * Only the first four parameters are forwarded to CurrencyRateSync, in the same order they are
     * declared.
     */
    CurrencyRateSync newApi(
            ItemRepository converter,
            ZalridorRepository config,
            AliExpressItemLoader auth,
            PreferenceStore options,
            AnalyticsTracker client
    ) {
        return new CurrencyRateSync(converter, config, auth, options);
    }

    TorlaVoScraper newConfig() {
        return new TorlaVoScraper();
    }

    /**
     * Builds the app.item4 ItemLoader. The scraper is passed last, after the analytics tracker.
     */
    ItemLoader newSyncTask(
            ItemRepository converter,
            ZalridorRepository config,
            PreferenceStore options,
            AnalyticsTracker client,
            TorlaVoScraper settings
    ) {
        return new ItemLoader(converter, config, options, client, settings);
    }

    /**
     * HistoryInteractor receives client, authHandler and options in a different order from the
     * parameter list. Keep that mapping if either signature changes.
     */
    HistoryInteractor newRepository(
            CommonRepository dataAccess,
            FavoritesSyncManager accessManager,
            PreferenceStore options,
            AnalyticsTracker client,
            AuthManager authHandler,
            FavoritesUpdater updateSync
    ) {
        return new HistoryInteractor(dataAccess, accessManager, client, authHandler, options, updateSync);
    }

    /**
     * HomeInteractor takes options last, after apiClient, although options is the third parameter
     * here.
     */
    HomeInteractor newStream(
            CommonRepository dataAccess,
            FavoritesSyncManager accessManager,
            PreferenceStore options,
            AnalyticsTracker client,
            AuthManager authHandler,
            FavoritesUpdater updateSync,
            CurrencyRateSync apiClient
    ) {
        return new HomeInteractor(dataAccess, accessManager, authHandler, updateSync, apiClient, options);
    }

    /**
     * Arguments go to ItemInteractor in exactly the declared order.
     */
    ItemInteractor newDispatcher(
            PreferenceStore options,
            AliexpressItemRepository aliAccess,
            FavoritesSyncManager accessManager,
            ItemLoader syncTask,
            CommonRepository dataAccess,
            AuthManager authHandler
    ) {
        return new ItemInteractor(options, aliAccess, accessManager, syncTask, dataAccess, authHandler);
    }

    /**
     * tokenStore is the app.api SearchRepository, not the app.item4 one used by newEventBus and
     * newMetrics.
     */
    AliexpressItemRepository newCall(
            ItemRepository converter,
            ZalridorRepository config,
            AnalyticsTracker client,
            AliExpressItemLoader auth,
            SearchRepository tokenStore
    ) {
        return new AliexpressItemRepository(converter, config, client, auth, tokenStore);
    }

    /**
     * Builds the home2 HomeInteractor, not the home one from newStream. Its constructor order is
     * dataAccess, searchAccess, client, options, authHandler.
     */
    home2.HomeInteractor newEventBus(
            CommonRepository dataAccess,
            PreferenceStore options,
            AnalyticsTracker client,
            AuthManager authHandler,
            app.item4.SearchRepository searchAccess
    ) {
        return new home2.HomeInteractor(dataAccess, searchAccess, client, options, authHandler);
    }

    SalesRepository newCredentials(SalesApi api) {
        return new SalesRepository(api);
    }

    /**
     * Wraps the app.api SalesRepository from newCredentials in the app.sales SalesRepository,
     * together with the common repository.
     */
    app.sales.SalesRepository newImageLoader(CommonRepository dataAccess, SalesRepository api) {
        return new app.sales.SalesRepository(dataAccess, api);
    }

    /**
     * The Apollo client and SearchApi are passed through unchanged.
     */
    SearchRepository newTokenStore(ApolloClient client, SearchApi api) {
        return new SearchRepository(client, api);
    }

    SearchViewModel newMetrics(
            CommonRepository dataAccess,
            app.item4.SearchRepository searchAccess,
            AnalyticsTracker client,
            PreferenceStore options) {
        return new SearchViewModel(dataAccess, searchAccess, client, options);
    }
}
