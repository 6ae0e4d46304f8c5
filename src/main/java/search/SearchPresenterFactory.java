/*
 * A javax.inject Provider for SearchPresenter with two upstream providers, read only inside get().
 * interactorProvider supplies a SearchViewModel, which becomes the presenter's first argument; the
 * analytics tracker is its second.
 */
package search;

import analytics.AnalyticsTracker;
import javax.inject.Provider;

/**
 * Builds a new SearchPresenter from the providers' current values on each get(); the component scopes it.
 */
public final class SearchPresenterFactory implements Provider<SearchPresenter> {
  private final Provider<SearchViewModel> interactorProvider;
  private final Provider<AnalyticsTracker> analyticsProvider;

  public SearchPresenterFactory(Provider<SearchViewModel> interactorProvider, Provider<AnalyticsTracker> analyticsProvider) {
    this.interactorProvider = interactorProvider;
    this.analyticsProvider = analyticsProvider;
  }

  /**
   * Static equivalent of the constructor; no instance is reused between calls.
   */
  public static SearchPresenterFactory create(Provider<SearchViewModel> interactorProvider, Provider<AnalyticsTracker> analyticsProvider) {
    return new SearchPresenterFactory(interactorProvider, analyticsProvider);
  }

  @Override
  public SearchPresenter get() {
    return new SearchPresenter(interactorProvider.get(), analyticsProvider.get());
  }
}
