/*
 * Provider that builds an ItemInteractor through AppModule.newDispatcher. It combines six upstream
 * objects: preferences, the AliExpress repository, the favorites sync manager, the app.item4
 * ItemLoader, the common repository and the AuthManager. Typical sources are CallFactory,
 * RequestFactory, SyncTaskFactory, DataFactory and BundleFactory. get() resolves them and
 * delegates to the static provideDispatcher, which enforces a non-null result.
 */
package app.di2;

import javax.inject.Provider;
import dagger.internal.Preconditions;

import app.item3.ItemInteractor;
import app.item4.AliexpressItemRepository;
import app.item4.CommonRepository;
import app.item4.FavoritesSyncManager;
import app.item4.ItemLoader;
import prefs.PreferenceStore;
import session.AuthManager;

public final class DispatcherFactory implements Provider<ItemInteractor> {
  private final AppModule module;

  private final Provider<PreferenceStore> optionsProvider;

  private final Provider<AliexpressItemRepository> callProvider;

  private final Provider<FavoritesSyncManager> requestProvider;

  /**
   * Yields the app.item4 ItemLoader, which SyncTaskFactory produces. It is not the clipboard
   * loader from CallRegistryFactory.
   */
  private final Provider<ItemLoader> syncTaskProvider;

  private final Provider<CommonRepository> dataProvider;

  private final Provider<AuthManager> bundleProvider;

  public DispatcherFactory(
      AppModule module,
      Provider<PreferenceStore> optionsProvider,
      Provider<AliexpressItemRepository> callProvider,
      Provider<FavoritesSyncManager> requestProvider,
      Provider<ItemLoader> syncTaskProvider,
      Provider<CommonRepository> dataProvider,
      Provider<AuthManager> bundleProvider) {
    this.module = module;
    this.optionsProvider = optionsProvider;
    this.callProvider = callProvider;
    this.requestProvider = requestProvider;
    this.syncTaskProvider = syncTaskProvider;
    this.dataProvider = dataProvider;
    this.bundleProvider = bundleProvider;
  }

  @Override
  public ItemInteractor get() {
    // Providers are resolved left to right in newDispatcher's parameter order on every call. Any
    // dependency with a side-effecting constructor runs each time unless its provider caches it.
    return provideDispatcher(module, optionsProvider.get(), callProvider.get(), requestProvider.get(), syncTaskProvider.get(), dataProvider.get(), bundleProvider.get());
  }

  public static DispatcherFactory create(
      AppModule module,
      Provider<PreferenceStore> optionsProvider,
      Provider<AliexpressItemRepository> callProvider,
      Provider<FavoritesSyncManager> requestProvider,
      Provider<ItemLoader> syncTaskProvider,
      Provider<CommonRepository> dataProvider,
      Provider<AuthManager> bundleProvider) {
    return new DispatcherFactory(module, optionsProvider, callProvider, requestProvider, syncTaskProvider, dataProvider, bundleProvider);
  }

  public static ItemInteractor provideDispatcher(
      AppModule instance,
      PreferenceStore options,
      AliexpressItemRepository aliAccess,
      FavoritesSyncManager accessManager,
      ItemLoader syncTask,
      CommonRepository dataAccess,
      AuthManager authHandler) {
    // Throws NullPointerException if newDispatcher returns null.
    return Preconditions.checkNotNullFromProvides(
        instance.newDispatcher(options, aliAccess, accessManager, syncTask, dataAccess, authHandler));
  }
}
