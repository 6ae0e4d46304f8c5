package app.di2;

import android.content.Context;
import analytics.AnalyticsTracker;
import app.item4.InstallTracker;

/**
 * Supplies an InstallTracker through WidgetModule, which constructs a new one on every call.
 */
public final class WidgetFactory implements cf.a_2 {
  private final WidgetModule module;

  private final cf.a_2<Context> contextProvider;

  /**
   * Despite its name, storeProvider supplies the AnalyticsTracker. It is resolved after the
   * Context.
   */
  private final cf.a_2<AnalyticsTracker> storeProvider;

  public WidgetFactory(WidgetModule module, cf.a_2<Context> contextProvider,
      cf.a_2<AnalyticsTracker> storeProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.storeProvider = storeProvider;
  }

  public static WidgetFactory create(WidgetModule module, cf.a_2<Context> contextProvider,
      cf.a_2<AnalyticsTracker> storeProvider) {
    return new WidgetFactory(module, contextProvider, storeProvider);
  }

  public static InstallTracker proxyProvideWidget(WidgetModule instance, Context context,
      AnalyticsTracker settings) {
    return pd.b_2.d(instance.provideWidget(context, settings));
  }

  @Override
  public InstallTracker get() {
    return proxyProvideWidget(module, contextProvider.get(), storeProvider.get());
  }
}
