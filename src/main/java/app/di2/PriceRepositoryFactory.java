/*
 * Supplies the app.api SalesRepository by passing the SalesApi from priceProvider to
 * AppModule.newCredentials. get() asks priceProvider for a SalesApi on every call and goes through
 * the static proxyProvidePriceRepository. There, checkNotNullFromProvides turns a null result into
 * a NullPointerException.
 */
package app.di2;

import javax.inject.Provider;
import dagger.internal.Preconditions;

import app.api.SalesApi;
import app.api.SalesRepository;

public final class PriceRepositoryFactory implements Provider<SalesRepository> {
  private final AppModule module;

  private final Provider<SalesApi> priceProvider;

  public PriceRepositoryFactory(AppModule module, Provider<SalesApi> priceProvider) {
    this.module = module;
    this.priceProvider = priceProvider;
  }

  public static PriceRepositoryFactory create(AppModule module,
      Provider<SalesApi> priceProvider) {
    return new PriceRepositoryFactory(module, priceProvider);
  }

  public static SalesRepository proxyProvidePriceRepository(AppModule instance,
      SalesApi price) {
    return Preconditions.checkNotNullFromProvides(instance.newCredentials(price));
  }

  @Override
  public SalesRepository get() {
    return proxyProvidePriceRepository(module, priceProvider.get());
  }
}
