/*
 * Supplies an app.item4 InstallTracker through WidgetModule.provideWidget, which constructs a new
 * one from a Context and an AnalyticsTracker on each call. get() resolves the Context and then the
 * AnalyticsTracker and passes them through the static proxyProvideWidget. That method rejects a
 * null result with a NullPointerException.
 */
package app.di2;

import javax.inject.Provider;
import dagger.internal.Preconditions;

import android.content.Context;
import analytics.AnalyticsTracker;
import app.item4.InstallTracker;

public final class WidgetFactory implements Provider<InstallTracker> {
  private final WidgetModule module;

  private final Provider<Context> contextProvider;

  /**
   * storeProvider supplies the AnalyticsTracker, which the module receives as settings.
   */
  private final Provider<AnalyticsTracker> storeProvider;

  public WidgetFactory(WidgetModule module, Provider<Context> contextProvider,
      Provider<AnalyticsTracker> storeProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.storeProvider = storeProvider;
  }

  public static WidgetFactory create(WidgetModule module, Provider<Context> contextProvider,
      Provider<AnalyticsTracker> storeProvider) {
    return new WidgetFactory(module, contextProvider, storeProvider);
  }

  public static InstallTracker proxyProvideWidget(WidgetModule instance, Context context,
      AnalyticsTracker settings) {
    return Preconditions.checkNotNullFromProvides(instance.provideWidget(context, settings));
  }

  @Override
  public InstallTracker get() {
    return proxyProvideWidget(module, contextProvider.get(), storeProvider.get());
  }
}
