/*
 * Supplies an AnalyticsTracker through LocalStoreModule.provideLocalStore, which constructs a new
 * tracker from a Context and a PreferenceStore each time. get() resolves the Context first, then
 * the PreferenceStore, and routes both through the static proxyProvideStorage, so every call
 * returns a fresh tracker. Keeping one shared tracker needs caching outside this class. A null
 * from the module causes a NullPointerException.
 */
package app.di2;

import javax.inject.Provider;
import dagger.internal.Preconditions;

import android.content.Context;
import analytics.AnalyticsTracker;
import prefs.PreferenceStore;

public final class StorageFactory implements Provider<AnalyticsTracker> {
  private final LocalStoreModule module;

  private final Provider<Context> contextProvider;

  private final Provider<PreferenceStore> configProvider;

  public StorageFactory(LocalStoreModule module, Provider<Context> contextProvider,
      Provider<PreferenceStore> configProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.configProvider = configProvider;
  }

  public static StorageFactory create(LocalStoreModule module,
      Provider<Context> contextProvider, Provider<PreferenceStore> configProvider) {
    return new StorageFactory(module, contextProvider, configProvider);
  }

  public static AnalyticsTracker proxyProvideStorage(LocalStoreModule instance,
      Context context, PreferenceStore prefs) {
    return Preconditions.checkNotNullFromProvides(instance.provideLocalStore(context, prefs));
  }

  @Override
  public AnalyticsTracker get() {
    return proxyProvideStorage(module, contextProvider.get(), configProvider.get());
  }
}
