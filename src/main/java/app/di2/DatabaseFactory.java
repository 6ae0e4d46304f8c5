package app.di2;

import android.content.Context;
import analytics.AnalyticsTracker;
import app.utils.ReferralLinkManager;
import prefs.PreferenceStore;

/**
 * Supplies a ReferralLinkManager through DatabaseModule.provideDatabase, which constructs a new
 * one on each call. Each get() therefore passes a newly built manager to pd.b_2.d.
 */
public final class DatabaseFactory implements cf.a_2 {
  private final DatabaseModule module;

  private final cf.a_2<Context> contextProvider;

  private final cf.a_2<PreferenceStore> configProvider;

  /**
   * Despite its name, this provider supplies the AnalyticsTracker, which goes in as
   * provideDatabase's third argument.
   */
  private final cf.a_2<AnalyticsTracker> settingsProvider;

  public DatabaseFactory(DatabaseModule module, cf.a_2<Context> contextProvider,
      cf.a_2<PreferenceStore> configProvider, cf.a_2<AnalyticsTracker> settingsProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.configProvider = configProvider;
    this.settingsProvider = settingsProvider;
  }

  public static DatabaseFactory create(DatabaseModule module,
      cf.a_2<Context> contextProvider, cf.a_2<PreferenceStore> configProvider,
      cf.a_2<AnalyticsTracker> settingsProvider) {
    return new DatabaseFactory(module, contextProvider, configProvider, settingsProvider);
  }

  public static ReferralLinkManager proxyProvideDatabase(DatabaseModule instance,
      Context context, PreferenceStore config, AnalyticsTracker settings) {
    return pd.b_2.d(instance.provideDatabase(context, config, settings));
  }

  @Override
  public ReferralLinkManager get() {
    return proxyProvideDatabase(module, contextProvider.get(), configProvider.get(), settingsProvider.get());
  }
}
