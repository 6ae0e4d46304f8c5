package app.api;

import analytics.AnalyticsTracker;

import prefs.PreferenceStore;

/**
 * get asks both providers again and builds a new loader on every call. No instance is cached.
 */
public final class RepositoryProviderFactory implements cf.a_2<AliExpressItemLoader> {

  private final cf.a_2<PreferenceStore> firstProvider;
  private final cf.a_2<AnalyticsTracker> secondProvider;

  public RepositoryProviderFactory(cf.a_2<PreferenceStore> firstProvider,
      cf.a_2<AnalyticsTracker> secondProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  public static RepositoryProviderFactory create(cf.a_2<PreferenceStore> firstProvider,
      cf.a_2<AnalyticsTracker> secondProvider) {
    return new RepositoryProviderFactory(firstProvider, secondProvider);
  }

  /**
   * Builds the loader from ready values without going through any provider.
   */
  public static AliExpressItemLoader newInstance(PreferenceStore preferenceStore,
      AnalyticsTracker analyticsTracker) {
    return new AliExpressItemLoader(preferenceStore, analyticsTracker);
  }

  @Override public AliExpressItemLoader get() {
    return newInstance(firstProvider.get(), secondProvider.get());
  }
}
