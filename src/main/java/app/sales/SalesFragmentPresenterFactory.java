package app.sales;

import javax.inject.Provider;

/**
 * Builds a new SalesFragmentPresenter from the providers' current values on each get(); the component scopes it.
 */
public final class SalesFragmentPresenterFactory implements Provider<SalesFragmentPresenter> {
  private final Provider<SalesRepository> salesRepositoryProvider;

  public SalesFragmentPresenterFactory(Provider<SalesRepository> salesRepositoryProvider) {
    this.salesRepositoryProvider = salesRepositoryProvider;
  }

  public static SalesFragmentPresenterFactory create(Provider<SalesRepository> salesRepositoryProvider) {
    return new SalesFragmentPresenterFactory(salesRepositoryProvider);
  }

  @Override
  public SalesFragmentPresenter get() {
    return new SalesFragmentPresenter(salesRepositoryProvider.get());
  }
}
