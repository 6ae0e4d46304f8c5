/*
 * Provider that builds an FcmRepository through NetworkModule.newNetwork. It needs the Android
 * Context, the config and item repositories, preferences and the AuthManager. get() resolves each
 * provider and passes the values to the static provideNetwork, which rejects a null result.
 */
package app.di2;

import javax.inject.Provider;
import dagger.internal.Preconditions;

import android.content.Context;
import app.api.ZalridorRepository;
import app.item4.FcmRepository;
import app.migration.ItemRepository;
import prefs.PreferenceStore;
import session.AuthManager;

public final class NetworkFactory implements Provider<FcmRepository> {
  private final NetworkModule module;

  /**
   * Supplies the Context, for example the one ContextFactory exposes from AppModule.
   */
  private final Provider<Context> contextProvider;

  private final Provider<ZalridorRepository> configProvider;

  private final Provider<ItemRepository> converterProvider;

  private final Provider<PreferenceStore> optionsProvider;

  private final Provider<AuthManager> bundleProvider;

  public NetworkFactory(
      NetworkModule module,
      Provider<Context> contextProvider,
      Provider<ZalridorRepository> configProvider,
      Provider<ItemRepository> converterProvider,
      Provider<PreferenceStore> optionsProvider,
      Provider<AuthManager> bundleProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.configProvider = configProvider;
    this.converterProvider = converterProvider;
    this.optionsProvider = optionsProvider;
    this.bundleProvider = bundleProvider;
  }

  @Override
  public FcmRepository get() {
    // Resolves context, config, converter, options and authHandler in that order; the order
    // matches newNetwork's parameters.
    return provideNetwork(module, contextProvider.get(), configProvider.get(), converterProvider.get(), optionsProvider.get(), bundleProvider.get());
  }

  public static NetworkFactory create(
      NetworkModule module,
      Provider<Context> contextProvider,
      Provider<ZalridorRepository> configProvider,
      Provider<ItemRepository> converterProvider,
      Provider<PreferenceStore> optionsProvider,
      Provider<AuthManager> bundleProvider) {
    return new NetworkFactory(module, contextProvider, configProvider, converterProvider, optionsProvider, bundleProvider);
  }

  public static FcmRepository provideNetwork(
      NetworkModule instance,
      Context context,
      ZalridorRepository config,
      ItemRepository converter,
      PreferenceStore options,
      AuthManager authHandler) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(
        instance.newNetwork(context, config, converter, options, authHandler));
  }
}
