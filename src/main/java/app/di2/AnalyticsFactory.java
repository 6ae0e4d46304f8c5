package app.di2;

import analytics.AnalyticsTracker;
import app.item4.CommonRepository;
import app.item4.SearchRepository;
import prefs.PreferenceStore;
import search.SearchViewModel;

/**
 * Supplies the SearchViewModel from AppModule.newMetrics. Each get() resolves all four providers
 * and calls newMetrics again.
 */
public final class AnalyticsFactory implements cf.a_2 {
  private final AppModule module;

  private final cf.a_2<CommonRepository> configProvider;

  private final cf.a_2<SearchRepository> sessionProvider;

  private final cf.a_2<AnalyticsTracker> settingsProvider;

  /**
   * configProvider2 supplies the PreferenceStore, while configProvider supplies a
   * CommonRepository. Keep them apart when reordering arguments.
   */
  private final cf.a_2<PreferenceStore> configProvider2;

  public AnalyticsFactory(AppModule module, cf.a_2<CommonRepository> configProvider,
      cf.a_2<SearchRepository> sessionProvider, cf.a_2<AnalyticsTracker> settingsProvider,
      cf.a_2<PreferenceStore> configProvider2) {
    this.module = module;
    this.configProvider = configProvider;
    this.sessionProvider = sessionProvider;
    this.settingsProvider = settingsProvider;
    this.configProvider2 = configProvider2;
  }

  public static AnalyticsFactory create(AppModule module,
      cf.a_2<CommonRepository> configProvider,
      cf.a_2<SearchRepository> sessionProvider, cf.a_2<AnalyticsTracker> settingsProvider,
      cf.a_2<PreferenceStore> configProvider2) {
    return new AnalyticsFactory(module, configProvider, sessionProvider, settingsProvider, configProvider2);
  }

  public static SearchViewModel proxyProvideAnalytics(AppModule instance,
      CommonRepository config, SearchRepository session, AnalyticsTracker settings,
      PreferenceStore config2) {
    // Argument order follows newMetrics: CommonRepository, SearchRepository, AnalyticsTracker,
    // then PreferenceStore.
    return pd.b_2.d(instance.newMetrics(config, session, settings, config2));
  }

  @Override
  public SearchViewModel get() {
    return proxyProvideAnalytics(module, configProvider.get(), sessionProvider.get(), settingsProvider.get(), configProvider2.get());
  }
}
