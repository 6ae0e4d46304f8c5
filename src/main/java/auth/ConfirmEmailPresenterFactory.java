/*
 * Dagger factory for ConfirmEmailPresenter: each get() takes one value from each of the three
 * providers and passes them to a new presenter. Whether instances are shared is up to the
 * providers and the component, not this class.
 */
package auth;

import analytics.AnalyticsTracker;
import dagger.internal.Factory;
import javax.inject.Provider;
import session.AuthManager;

/**
 * Builds the ConfirmEmailPresenter that AuthActivity receives, from the interactor, tracker and
 * AuthManager providers.
 */
public final class ConfirmEmailPresenterFactory implements Factory<ConfirmEmailPresenter> {
  private final Provider<AuthInteractor> interactorProvider;

  private final Provider<AnalyticsTracker> analyticsProvider;

  private final Provider<AuthManager> authManagerProvider;

  public ConfirmEmailPresenterFactory(Provider<AuthInteractor> interactorProvider,
      Provider<AnalyticsTracker> analyticsProvider, Provider<AuthManager> authManagerProvider) {
    this.interactorProvider = interactorProvider;
    this.analyticsProvider = analyticsProvider;
    this.authManagerProvider = authManagerProvider;
  }

  /**
   * Static entry point that is equivalent to the constructor.
   */
  public static ConfirmEmailPresenterFactory create(Provider<AuthInteractor> interactorProvider,
      Provider<AnalyticsTracker> analyticsProvider, Provider<AuthManager> authManagerProvider) {
    return new ConfirmEmailPresenterFactory(interactorProvider, analyticsProvider, authManagerProvider);
  }

  @Override
  public ConfirmEmailPresenter get() {
    // Argument order must follow the presenter constructor: interactor, tracker, then AuthManager.
    return new ConfirmEmailPresenter(interactorProvider.get(), analyticsProvider.get(), authManagerProvider.get());
  }
}
