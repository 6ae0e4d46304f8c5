/*
 * Declares the base set of shared objects, such as the ApolloClient, PreferenceStore and
 * AnalyticsTracker, that AppComponent inherits and re-exposes; CoreComponentImpl supplies them.
 */
package app.di;

import com.apollographql.apollo.ApolloClient;

import analytics.AnalyticsTracker;
import app.api.ZalridorRepository;
import app.currency.sync.FavoritesUpdater;
import app.item4.CommonRepository;
import app.item4.CurrencyProvider;
import app.item4.FavoritesSyncManager;
import app.item4.FcmRepository;
import app.item4.InstallTracker;
import prefs.PreferenceStore;
import session.AuthManager;
import session.UserSession;
import app.migration.ItemRepository;

public interface CoreComponent {
    /**
     * Getters are matched by return type: getAnalyticsTracker yields a ZalridorRepository, while
     * getDataStore yields the AnalyticsTracker.
     */
    ZalridorRepository getAnalyticsTracker();
    AnalyticsTracker getDataStore();
    PreferenceStore getPreferences();
    ItemRepository getCacheStore();
    InstallTracker getCoreSettings();
    UserSession getLocalStore();

    ApolloClient getSyncManager();
    FcmRepository getNetworkClient();

    AuthManager getConfig();
    CurrencyProvider getUserRepository();
    FavoritesSyncManager getFeatureFlags();

    CommonRepository getUserStore();
    FavoritesUpdater getCurrencyService();
}
