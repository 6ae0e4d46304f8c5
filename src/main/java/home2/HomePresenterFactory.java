/*
 * A javax.inject Provider for home2.HomePresenter, parallel to the one in package home but fed an
 * interactor, an auth manager and an analytics tracker instead of a preference store. The three
 * providers are read only inside get(), which asks them again on every call.
 */
package home2;

import analytics.AnalyticsTracker;
import javax.inject.Provider;
import session.AuthManager;

/**
 * Builds a new home2.HomePresenter from the providers' current values on each get(); the component scopes it.
 */
public final class HomePresenterFactory implements Provider<HomePresenter> {
  private final Provider<HomeInteractor> interactorProvider;
  private final Provider<AuthManager> authManagerProvider;
  private final Provider<AnalyticsTracker> analyticsProvider;

  public HomePresenterFactory(Provider<HomeInteractor> interactorProvider, Provider<AuthManager> authManagerProvider, Provider<AnalyticsTracker> analyticsProvider) {
    this.interactorProvider = interactorProvider;
    this.authManagerProvider = authManagerProvider;
    this.analyticsProvider = analyticsProvider;
  }

  public static HomePresenterFactory create(Provider<HomeInteractor> interactorProvider, Provider<AuthManager> authManagerProvider, Provider<AnalyticsTracker> analyticsProvider) {
    return new HomePresenterFactory(interactorProvider, authManagerProvider, analyticsProvider);
  }

  @Override
  public HomePresenter get() {
    // Java evaluates arguments left to right, so the providers are queried in constructor order.
    return new HomePresenter(interactorProvider.get(), authManagerProvider.get(), analyticsProvider.get());
  }
}
