package app.di2;

import app.item4.CommonRepository;
import app.item4.FavoritesSyncManager;
import app.item4.FcmRepository;
import app.currency.sync.FavoritesUpdater;
import auth.AuthInteractor;
import session.AuthManager;

/**
 * Field names follow the module method names, not the types. converterProvider yields the
 * FcmRepository, bundleProvider the AuthManager, and apiProvider the FavoritesUpdater.
 */
public final class ServiceFactory implements cf.a_2<AuthInteractor> {
  private final AppModule module;

  private final cf.a_2<CommonRepository> dataProvider;

  private final cf.a_2<FavoritesSyncManager> requestProvider;

  private final cf.a_2<FcmRepository> converterProvider;

  private final cf.a_2<AuthManager> bundleProvider;

  private final cf.a_2<FavoritesUpdater> apiProvider;

  public ServiceFactory(
      AppModule module,
      cf.a_2<CommonRepository> dataProvider,
      cf.a_2<FavoritesSyncManager> requestProvider,
      cf.a_2<FcmRepository> converterProvider,
      cf.a_2<AuthManager> bundleProvider,
      cf.a_2<FavoritesUpdater> apiProvider) {
    this.module = module;
    this.dataProvider = dataProvider;
    this.requestProvider = requestProvider;
    this.converterProvider = converterProvider;
    this.bundleProvider = bundleProvider;
    this.apiProvider = apiProvider;
  }

  /**
   * Calls all five providers on each get(), in constructor order. Nothing is cached here, so any
   * sharing of instances is decided by the providers.
   */
  @Override
  public AuthInteractor get() {
    return provideService(module, dataProvider.get(), requestProvider.get(), converterProvider.get(), bundleProvider.get(), apiProvider.get());
  }

  public static ServiceFactory create(
      AppModule module,
      cf.a_2<CommonRepository> dataProvider,
      cf.a_2<FavoritesSyncManager> requestProvider,
      cf.a_2<FcmRepository> converterProvider,
      cf.a_2<AuthManager> bundleProvider,
      cf.a_2<FavoritesUpdater> apiProvider) {
    return new ServiceFactory(module, dataProvider, requestProvider, converterProvider, bundleProvider, apiProvider);
  }

  /**
   * Parameter order follows AppModule.newService. Keep the two in step when adding dependencies.
   */
  public static AuthInteractor provideService(
      AppModule instance,
      CommonRepository dataAccess,
      FavoritesSyncManager accessManager,
      FcmRepository gateway,
      AuthManager authHandler,
      FavoritesUpdater updateSync) {
    return pd.b_2.d(
        instance.newService(dataAccess, accessManager, gateway, authHandler, updateSync));
  }
}
