package app.di2;

import app.api.SalesApi;
import app.api.SalesRepository;

/**
 * Supplies the app.api SalesRepository from AppModule.newCredentials. Each get() first resolves
 * the SalesApi and then calls newCredentials again.
 */
public final class PriceRepositoryFactory implements cf.a_2 {
  private final AppModule module;

  private final cf.a_2<SalesApi> priceProvider;

  public PriceRepositoryFactory(AppModule module, cf.a_2<SalesApi> priceProvider) {
    this.module = module;
    this.priceProvider = priceProvider;
  }

  public static PriceRepositoryFactory create(AppModule module,
      cf.a_2<SalesApi> priceProvider) {
    return new PriceRepositoryFactory(module, priceProvider);
  }

  public static SalesRepository proxyProvidePriceRepository(AppModule instance,
      SalesApi price) {
    return pd.b_2.d(instance.newCredentials(price));
  }

  @Override
  public SalesRepository get() {
    return proxyProvidePriceRepository(module, priceProvider.get());
  }
}
