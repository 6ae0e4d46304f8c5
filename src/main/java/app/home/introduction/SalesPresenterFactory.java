package app.home.introduction;

import app.sales.SalesRepository;
import javax.inject.Provider;

/**
 * Builds a new SalesPresenter for the home introduction from the providers' current values on each get(); the component scopes it.
 */
public final class SalesPresenterFactory implements Provider<SalesPresenter> {
  private final Provider<SalesRepository> salesRepositoryProvider;

  public SalesPresenterFactory(Provider<SalesRepository> salesRepositoryProvider) {
    this.salesRepositoryProvider = salesRepositoryProvider;
  }

  public static SalesPresenterFactory create(Provider<SalesRepository> salesRepositoryProvider) {
    return new SalesPresenterFactory(salesRepositoryProvider);
  }

  @Override
  public SalesPresenter get() {
    return new SalesPresenter(salesRepositoryProvider.get());
  }
}
