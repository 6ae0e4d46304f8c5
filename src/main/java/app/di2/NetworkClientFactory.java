package app.di2;

import app.api.SalesRepository;
import app.item4.CommonRepository;

public final class NetworkClientFactory implements cf.a_2 {
  private final AppModule module;

  private final cf.a_2<CommonRepository> configProvider;

  private final cf.a_2<SalesRepository> cacheProvider;

  public NetworkClientFactory(AppModule module, cf.a_2<CommonRepository> configProvider,
      cf.a_2<SalesRepository> cacheProvider) {
    this.module = module;
    this.configProvider = configProvider;
    this.cacheProvider = cacheProvider;
  }

  public static NetworkClientFactory create(AppModule module,
      cf.a_2<CommonRepository> configProvider, cf.a_2<SalesRepository> cacheProvider) {
    return new NetworkClientFactory(module, configProvider, cacheProvider);
  }

  /**
   * Takes an app.api SalesRepository and returns an app.sales SalesRepository. These same-named
   * types come from different packages and cannot stand in for each other.
   */
  public static app.sales.SalesRepository proxyProvideNetworkClient(AppModule instance,
      CommonRepository config, SalesRepository cache) {
    return pd.b_2.d(instance.newImageLoader(config, cache));
  }

  @Override
  public app.sales.SalesRepository get() {
    // The CommonRepository is resolved before the SalesRepository.
    return proxyProvideNetworkClient(module, configProvider.get(), cacheProvider.get());
  }
}
