/*
 * Supplies an app.migration ItemRepository through CoreModule.provideClient, which builds a new
 * one from a Context and a PreferenceStore on every call. get() resolves the Context first and the
 * PreferenceStore second, then delegates to proxyProvideClient. That static method takes values
 * that are already resolved, so it works without the providers. checkNotNullFromProvides rejects a
 * null from the module with a NullPointerException.
 */
package app.di2;

import javax.inject.Provider;
import dagger.internal.Preconditions;

import android.content.Context;
import app.migration.ItemRepository;
import prefs.PreferenceStore;

public final class ClientProviderFactory implements Provider<ItemRepository> {
  private final CoreModule module;

  private final Provider<Context> contextProvider;

  private final Provider<PreferenceStore> configProvider;

  public ClientProviderFactory(CoreModule module, Provider<Context> contextProvider,
      Provider<PreferenceStore> configProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.configProvider = configProvider;
  }

  public static ClientProviderFactory create(CoreModule module,
      Provider<Context> contextProvider, Provider<PreferenceStore> configProvider) {
    return new ClientProviderFactory(module, contextProvider, configProvider);
  }

  public static ItemRepository proxyProvideClient(CoreModule instance, Context context,
      PreferenceStore config) {
    return Preconditions.checkNotNullFromProvides(instance.provideClient(context, config));
  }

  @Override
  public ItemRepository get() {
    return proxyProvideClient(module, contextProvider.get(), configProvider.get());
  }
}
