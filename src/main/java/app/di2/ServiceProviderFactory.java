/*
 * Supplies a home2.HomeInteractor through AppModule.newEventBus, which takes five inputs: a
 * CommonRepository, a PreferenceStore, an AnalyticsTracker, an AuthManager and an app.item4
 * SearchRepository. The factory stores the module and five providers. Each get() resolves all of
 * them in that order and passes them to the static proxyProvideService, which can also be called
 * directly with ready values. A null from the module makes checkNotNullFromProvides throw a
 * NullPointerException.
 */
package app.di2;

import javax.inject.Provider;
import dagger.internal.Preconditions;

import analytics.AnalyticsTracker;
import app.item4.CommonRepository;
import app.item4.SearchRepository;
import home2.HomeInteractor;
import prefs.PreferenceStore;
import session.AuthManager;

public final class ServiceProviderFactory implements Provider<HomeInteractor> {
  private final AppModule module;

  private final Provider<CommonRepository> clientProvider;

  private final Provider<PreferenceStore> configProvider;

  /**
   * cacheProvider supplies the AnalyticsTracker.
   */
  private final Provider<AnalyticsTracker> cacheProvider;

  /**
   * storageProvider supplies the AuthManager, which newEventBus receives as storage.
   */
  private final Provider<AuthManager> storageProvider;

  private final Provider<SearchRepository> sessionProvider;

  public ServiceProviderFactory(AppModule module, Provider<CommonRepository> clientProvider,
      Provider<PreferenceStore> configProvider, Provider<AnalyticsTracker> cacheProvider,
      Provider<AuthManager> storageProvider, Provider<SearchRepository> sessionProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.configProvider = configProvider;
    this.cacheProvider = cacheProvider;
    this.storageProvider = storageProvider;
    this.sessionProvider = sessionProvider;
  }

  public static ServiceProviderFactory create(AppModule module,
      Provider<CommonRepository> clientProvider, Provider<PreferenceStore> configProvider,
      Provider<AnalyticsTracker> cacheProvider, Provider<AuthManager> storageProvider,
      Provider<SearchRepository> sessionProvider) {
    return new ServiceProviderFactory(module, clientProvider, configProvider, cacheProvider, storageProvider, sessionProvider);
  }

  public static HomeInteractor proxyProvideService(AppModule instance,
      CommonRepository client, PreferenceStore config, AnalyticsTracker cache,
      AuthManager storage, SearchRepository session) {
    return Preconditions.checkNotNullFromProvides(instance.newEventBus(client, config, cache, storage, session));
  }

  @Override
  public HomeInteractor get() {
    // Java evaluates arguments left to right, so the providers run in parameter order and any side
    // effects of building one input happen before the next is built.
    return proxyProvideService(module, clientProvider.get(), configProvider.get(), cacheProvider.get(), storageProvider.get(), sessionProvider.get());
  }
}
