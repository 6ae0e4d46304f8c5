package app.di2;

import android.content.Context;
import app.migration.ItemRepository;
import prefs.PreferenceStore;

/**
 * Supplies an ItemRepository through CoreModule.provideClient, which constructs a new one on every
 * call.
 */
public final class ClientProviderFactory implements cf.a_2 {
  private final CoreModule module;

  private final cf.a_2<Context> contextProvider;

  private final cf.a_2<PreferenceStore> configProvider;

  public ClientProviderFactory(CoreModule module, cf.a_2<Context> contextProvider,
      cf.a_2<PreferenceStore> configProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.configProvider = configProvider;
  }

  public static ClientProviderFactory create(CoreModule module,
      cf.a_2<Context> contextProvider, cf.a_2<PreferenceStore> configProvider) {
    return new ClientProviderFactory(module, contextProvider, configProvider);
  }

  public static ItemRepository proxyProvideClient(CoreModule instance, Context context,
      PreferenceStore config) {
    return pd.b_2.d(instance.provideClient(context, config));
  }

  @Override
  public ItemRepository get() {
    // The Context is resolved before the PreferenceStore, matching provideClient's parameter
    // order.
    return proxyProvideClient(module, contextProvider.get(), configProvider.get());
  }
}
