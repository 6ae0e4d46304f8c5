package app.di2;

import android.content.Context;
import analytics.AnalyticsTracker;
import prefs.PreferenceStore;

/**
 * Supplies an AnalyticsTracker through LocalStoreModule, which constructs a new tracker on every
 * call.
 */
public final class StorageFactory implements cf.a_2 {
  private final LocalStoreModule module;

  private final cf.a_2<Context> contextProvider;

  private final cf.a_2<PreferenceStore> configProvider;

  public StorageFactory(LocalStoreModule module, cf.a_2<Context> contextProvider,
      cf.a_2<PreferenceStore> configProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.configProvider = configProvider;
  }

  public static StorageFactory create(LocalStoreModule module,
      cf.a_2<Context> contextProvider, cf.a_2<PreferenceStore> configProvider) {
    return new StorageFactory(module, contextProvider, configProvider);
  }

  public static AnalyticsTracker proxyProvideStorage(LocalStoreModule instance,
      Context context, PreferenceStore prefs) {
    return pd.b_2.d(instance.provideLocalStore(context, prefs));
  }

  @Override
  public AnalyticsTracker get() {
    // The Context is resolved before the PreferenceStore, matching provideLocalStore's parameter
    // order.
    return proxyProvideStorage(module, contextProvider.get(), configProvider.get());
  }
}
