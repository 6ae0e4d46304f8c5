/*
 * Supplies an app.sales SalesRepository by calling AppModule.newImageLoader with a
 * CommonRepository and the app.api SalesRepository. Two classes share the name SalesRepository
 * here: the import brings in the app.api one, which cacheProvider supplies, while the produced
 * type is written out in full. get() resolves both providers again and routes them through
 * proxyProvideNetworkClient, which throws a NullPointerException on a null result.
 */
package app.di2;

import javax.inject.Provider;
import dagger.internal.Preconditions;

import app.api.SalesRepository;
import app.item4.CommonRepository;

public final class NetworkClientFactory implements Provider<app.sales.SalesRepository> {
  private final AppModule module;

  private final Provider<CommonRepository> configProvider;

  private final Provider<SalesRepository> cacheProvider;

  public NetworkClientFactory(AppModule module, Provider<CommonRepository> configProvider,
      Provider<SalesRepository> cacheProvider) {
    this.module = module;
    this.configProvider = configProvider;
    this.cacheProvider = cacheProvider;
  }

  public static NetworkClientFactory create(AppModule module,
      Provider<CommonRepository> configProvider, Provider<SalesRepository> cacheProvider) {
    return new NetworkClientFactory(module, configProvider, cacheProvider);
  }

  public static app.sales.SalesRepository proxyProvideNetworkClient(AppModule instance,
      CommonRepository config, SalesRepository cache) {
    return Preconditions.checkNotNullFromProvides(instance.newImageLoader(config, cache));
  }

  @Override
  public app.sales.SalesRepository get() {
    return proxyProvideNetworkClient(module, configProvider.get(), cacheProvider.get());
  }
}
