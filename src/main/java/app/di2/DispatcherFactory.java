package app.di2;

import app.item3.ItemInteractor;
import app.item4.AliexpressItemRepository;
import app.item4.CommonRepository;
import app.item4.FavoritesSyncManager;
import app.item4.ItemLoader;
import prefs.PreferenceStore;
import session.AuthManager;

/**
 * Produces an ItemInteractor. callProvider yields the AliexpressItemRepository, as from
 * CallFactory, and syncTaskProvider the app.item4 ItemLoader.
 */
public final class DispatcherFactory implements cf.a_2<ItemInteractor> {
  private final AppModule module;

  private final cf.a_2<PreferenceStore> optionsProvider;

  private final cf.a_2<AliexpressItemRepository> callProvider;

  private final cf.a_2<FavoritesSyncManager> requestProvider;

  private final cf.a_2<ItemLoader> syncTaskProvider;

  private final cf.a_2<CommonRepository> dataProvider;

  private final cf.a_2<AuthManager> bundleProvider;

  public DispatcherFactory(
      AppModule module,
      cf.a_2<PreferenceStore> optionsProvider,
      cf.a_2<AliexpressItemRepository> callProvider,
      cf.a_2<FavoritesSyncManager> requestProvider,
      cf.a_2<ItemLoader> syncTaskProvider,
      cf.a_2<CommonRepository> dataProvider,
      cf.a_2<AuthManager> bundleProvider) {
    this.module = module;
    this.optionsProvider = optionsProvider;
    this.callProvider = callProvider;
    this.requestProvider = requestProvider;
    this.syncTaskProvider = syncTaskProvider;
    this.dataProvider = dataProvider;
    this.bundleProvider = bundleProvider;
  }

  /**
   * Options come first here, unlike most factories, because AppModule.newDispatcher and the
   * ItemInteractor constructor take them first.
   */
  @Override
  public ItemInteractor get() {
    return provideDispatcher(module, optionsProvider.get(), callProvider.get(), requestProvider.get(), syncTaskProvider.get(), dataProvider.get(), bundleProvider.get());
  }

  public static DispatcherFactory create(
      AppModule module,
      cf.a_2<PreferenceStore> optionsProvider,
      cf.a_2<AliexpressItemRepository> callProvider,
      cf.a_2<FavoritesSyncManager> requestProvider,
      cf.a_2<ItemLoader> syncTaskProvider,
      cf.a_2<CommonRepository> dataProvider,
      cf.a_2<AuthManager> bundleProvider) {
    return new DispatcherFactory(module, optionsProvider, callProvider, requestProvider, syncTaskProvider, dataProvider, bundleProvider);
  }

  /**
   * Parameter order must match AppModule.newDispatcher exactly.
   */
  public static ItemInteractor provideDispatcher(
      AppModule instance,
      PreferenceStore options,
      AliexpressItemRepository aliAccess,
      FavoritesSyncManager accessManager,
      ItemLoader syncTask,
      CommonRepository dataAccess,
      AuthManager authHandler) {
    return pd.b_2.d(
        instance.newDispatcher(options, aliAccess, accessManager, syncTask, dataAccess, authHandler));
  }
}
