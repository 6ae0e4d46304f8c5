/*
 * Provider that builds an AuthInteractor through AppModule.newService. It draws on the common
 * repository, the favorites sync manager, the FcmRepository, the AuthManager and a
 * FavoritesUpdater. get() resolves them and delegates to the static provideService, which enforces
 * a non-null result.
 */
package app.di2;

import javax.inject.Provider;
import dagger.internal.Preconditions;

import app.item4.CommonRepository;
import app.item4.FavoritesSyncManager;
import app.item4.FcmRepository;
import app.currency.sync.FavoritesUpdater;
import auth.AuthInteractor;
import session.AuthManager;

public final class ServiceFactory implements Provider<AuthInteractor> {
  private final AppModule module;

  private final Provider<CommonRepository> dataProvider;

  private final Provider<FavoritesSyncManager> requestProvider;

  /**
   * Despite its name, this supplies the FcmRepository passed to newService as gateway.
   */
  private final Provider<FcmRepository> converterProvider;

  private final Provider<AuthManager> bundleProvider;

  private final Provider<FavoritesUpdater> apiProvider;

  public ServiceFactory(
      AppModule module,
      Provider<CommonRepository> dataProvider,
      Provider<FavoritesSyncManager> requestProvider,
      Provider<FcmRepository> converterProvider,
      Provider<AuthManager> bundleProvider,
      Provider<FavoritesUpdater> apiProvider) {
    this.module = module;
    this.dataProvider = dataProvider;
    this.requestProvider = requestProvider;
    this.converterProvider = converterProvider;
    this.bundleProvider = bundleProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public AuthInteractor get() {
    // Resolves the five providers in newService's parameter order; each call builds a new
    // AuthInteractor through the module.
    return provideService(module, dataProvider.get(), requestProvider.get(), converterProvider.get(), bundleProvider.get(), apiProvider.get());
  }

  public static ServiceFactory create(
      AppModule module,
      Provider<CommonRepository> dataProvider,
      Provider<FavoritesSyncManager> requestProvider,
      Provider<FcmRepository> converterProvider,
      Provider<AuthManager> bundleProvider,
      Provider<FavoritesUpdater> apiProvider) {
    return new ServiceFactory(module, dataProvider, requestProvider, converterProvider, bundleProvider, apiProvider);
  }

  public static AuthInteractor provideService(
      AppModule instance,
      CommonRepository dataAccess,
      FavoritesSyncManager accessManager,
      FcmRepository gateway,
      AuthManager authHandler,
      FavoritesUpdater updateSync) {
    // Throws NullPointerException if newService returns null.
    return Preconditions.checkNotNullFromProvides(
        instance.newService(dataAccess, accessManager, gateway, authHandler, updateSync));
  }
}
