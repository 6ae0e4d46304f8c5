/*
 * Builds a search.SearchViewModel by calling AppModule.newMetrics with a CommonRepository, an
 * app.item4 SearchRepository, an AnalyticsTracker and a PreferenceStore. The constructor or the
 * static create stores the module and four providers. get() takes one value from each provider in
 * that order and hands them to proxyProvideAnalytics. That static method can also be called
 * directly with values already in hand. If newMetrics returns null, Dagger's
 * Preconditions.checkNotNullFromProvides throws a NullPointerException instead of returning null.
 */
package app.di2;

import javax.inject.Provider;
import dagger.internal.Preconditions;

import analytics.AnalyticsTracker;
import app.item4.CommonRepository;
import app.item4.SearchRepository;
import prefs.PreferenceStore;
import search.SearchViewModel;

public final class AnalyticsFactory implements Provider<SearchViewModel> {
  private final AppModule module;

  private final Provider<CommonRepository> configProvider;

  private final Provider<SearchRepository> sessionProvider;

  private final Provider<AnalyticsTracker> settingsProvider;

  private final Provider<PreferenceStore> configProvider2;

  public AnalyticsFactory(AppModule module, Provider<CommonRepository> configProvider,
      Provider<SearchRepository> sessionProvider, Provider<AnalyticsTracker> settingsProvider,
      Provider<PreferenceStore> configProvider2) {
    this.module = module;
    this.configProvider = configProvider;
    this.sessionProvider = sessionProvider;
    this.settingsProvider = settingsProvider;
    this.configProvider2 = configProvider2;
  }

  public static AnalyticsFactory create(AppModule module,
      Provider<CommonRepository> configProvider,
      Provider<SearchRepository> sessionProvider, Provider<AnalyticsTracker> settingsProvider,
      Provider<PreferenceStore> configProvider2) {
    return new AnalyticsFactory(module, configProvider, sessionProvider, settingsProvider, configProvider2);
  }

  public static SearchViewModel proxyProvideAnalytics(AppModule instance,
      CommonRepository config, SearchRepository session, AnalyticsTracker settings,
      PreferenceStore config2) {
    return Preconditions.checkNotNullFromProvides(instance.newMetrics(config, session, settings, config2));
  }

  @Override
  public SearchViewModel get() {
    // Every call asks each provider again; whether the same instances come back depends on the
    // providers passed in, not on this class.
    return proxyProvideAnalytics(module, configProvider.get(), sessionProvider.get(), settingsProvider.get(), configProvider2.get());
  }
}
