/*
 * Holds the App object and builds core dependencies from the parts passed in: the App itself as
 * the Context, an ItemRepository, a ZalridorRepository and a FavoritesUpdater. Every method except
 * provideContext constructs a new object from its arguments, so whether a result is shared depends
 * on how callers cache it.
 */
package app.di2;

import com.apollographql.apollo.ApolloClient;

import android.content.Context;
import analytics.AnalyticsTracker;
import app.api.ZalridorApi;
import app.api.ZalridorRepository;
import app.currency.sync.FavoritesUpdater;
import app.item4.CommonRepository;
import app.item4.FavoritesSyncManager;
import app.item4.FcmRepository;
import app.migration.ItemRepository;
import com.zalridor.androidapp.App;
import prefs.PreferenceStore;

public class CoreModule {
  private final App app;

  public CoreModule(App app) {
    this.app = app;
  }

  /**
   * Arguments pass straight through in the same order the ZalridorRepository constructor takes
   * them.
   */
  ZalridorRepository provideRepository(ZalridorApi config, ApolloClient cache, PreferenceStore config2) {
    return new ZalridorRepository(config, cache, config2);
  }

  /**
   * Returns the stored App every time, so every Context handed out from this module is that one
   * object.
   */
  Context provideContext() {
    return app;
  }

  FavoritesUpdater provideManager(PreferenceStore prefs, AnalyticsTracker settings, CommonRepository client, FavoritesSyncManager session, FcmRepository _fcm) {
    return new FavoritesUpdater(prefs, settings, client, session);
  }

  ItemRepository provideClient(Context context, PreferenceStore config) {
    return new ItemRepository(context, config);
  }

}
