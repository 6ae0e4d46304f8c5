/*
 * Wires a Context, a PreferenceStore and an AnalyticsTracker into DatabaseModule.provideDatabase,
 * which passes them to the ReferralLinkManager constructor in the same order. The factory keeps
 * the module and three providers. get() resolves context, then config, then settings and routes
 * them through the static proxyProvideDatabase, which callers holding ready values can also call
 * directly.
 */
package app.di2;

import javax.inject.Provider;
import dagger.internal.Preconditions;

import android.content.Context;
import analytics.AnalyticsTracker;
import app.utils.ReferralLinkManager;
import prefs.PreferenceStore;

/**
 * Supplies a ReferralLinkManager through DatabaseModule.provideDatabase, which constructs a new
 * one on each call. Each get() therefore passes a newly built manager to Preconditions.checkNotNullFromProvides.
 */
public final class DatabaseFactory implements Provider<ReferralLinkManager> {
  private final DatabaseModule module;

  private final Provider<Context> contextProvider;

  private final Provider<PreferenceStore> configProvider;

  /**
   * Named settingsProvider but supplies the AnalyticsTracker, which the module receives as the
   * parameter cache.
   */
  private final Provider<AnalyticsTracker> settingsProvider;

  public DatabaseFactory(DatabaseModule module, Provider<Context> contextProvider,
      Provider<PreferenceStore> configProvider, Provider<AnalyticsTracker> settingsProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.configProvider = configProvider;
    this.settingsProvider = settingsProvider;
  }

  public static DatabaseFactory create(DatabaseModule module,
      Provider<Context> contextProvider, Provider<PreferenceStore> configProvider,
      Provider<AnalyticsTracker> settingsProvider) {
    return new DatabaseFactory(module, contextProvider, configProvider, settingsProvider);
  }

  public static ReferralLinkManager proxyProvideDatabase(DatabaseModule instance,
      Context context, PreferenceStore config, AnalyticsTracker settings) {
    // A null result makes checkNotNullFromProvides throw a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideDatabase(context, config, settings));
  }

  @Override
  public ReferralLinkManager get() {
    return proxyProvideDatabase(module, contextProvider.get(), configProvider.get(), settingsProvider.get());
  }
}
