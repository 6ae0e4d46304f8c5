/*
 * Provides AliExpressItemLoader instances for dependency injection. It is built from one provider
 * of PreferenceStore and one of AnalyticsTracker, and each get() builds a new loader from fresh
 * values taken from those providers.
 */
package app.api;

import analytics.AnalyticsTracker;

import javax.inject.Provider;

import prefs.PreferenceStore;

public final class RepositoryProviderFactory implements Provider<AliExpressItemLoader> {

  private final Provider<PreferenceStore> firstProvider;
  private final Provider<AnalyticsTracker> secondProvider;

  public RepositoryProviderFactory(Provider<PreferenceStore> firstProvider,
      Provider<AnalyticsTracker> secondProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  public static RepositoryProviderFactory create(Provider<PreferenceStore> firstProvider,
      Provider<AnalyticsTracker> secondProvider) {
    return new RepositoryProviderFactory(firstProvider, secondProvider);
  }

  /**
   * Builds the loader straight from ready values, without providers, so callers that already hold
   * both dependencies can skip the factory.
   */
  public static AliExpressItemLoader newInstance(PreferenceStore preferenceStore,
      AnalyticsTracker analyticsTracker) {
    return new AliExpressItemLoader(preferenceStore, analyticsTracker);
  }

  /**
   * Nothing is cached: every call asks both providers again and returns a new
   * AliExpressItemLoader.
   */
  @Override public AliExpressItemLoader get() {
    return newInstance(firstProvider.get(), secondProvider.get());
  }
}
