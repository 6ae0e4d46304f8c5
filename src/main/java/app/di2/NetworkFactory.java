package app.di2;

import android.content.Context;
import app.api.ZalridorRepository;
import app.item4.FcmRepository;
import app.migration.ItemRepository;
import prefs.PreferenceStore;
import session.AuthManager;

/**
 * Depends on the AuthManager provider, which in turn needs a FavoritesSyncManager and a
 * UserSession, so all three must be wired before this.
 */
public final class NetworkFactory implements cf.a_2<FcmRepository> {
  private final NetworkModule module;

  private final cf.a_2<Context> contextProvider;

  private final cf.a_2<ZalridorRepository> configProvider;

  private final cf.a_2<ItemRepository> converterProvider;

  private final cf.a_2<PreferenceStore> optionsProvider;

  private final cf.a_2<AuthManager> bundleProvider;

  public NetworkFactory(
      NetworkModule module,
      cf.a_2<Context> contextProvider,
      cf.a_2<ZalridorRepository> configProvider,
      cf.a_2<ItemRepository> converterProvider,
      cf.a_2<PreferenceStore> optionsProvider,
      cf.a_2<AuthManager> bundleProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.configProvider = configProvider;
    this.converterProvider = converterProvider;
    this.optionsProvider = optionsProvider;
    this.bundleProvider = bundleProvider;
  }

  /**
   * contextProvider can be a ContextFactory, which returns the Context held by AppModule.
   */
  @Override
  public FcmRepository get() {
    return provideNetwork(module, contextProvider.get(), configProvider.get(), converterProvider.get(), optionsProvider.get(), bundleProvider.get());
  }

  public static NetworkFactory create(
      NetworkModule module,
      cf.a_2<Context> contextProvider,
      cf.a_2<ZalridorRepository> configProvider,
      cf.a_2<ItemRepository> converterProvider,
      cf.a_2<PreferenceStore> optionsProvider,
      cf.a_2<AuthManager> bundleProvider) {
    return new NetworkFactory(module, contextProvider, configProvider, converterProvider, optionsProvider, bundleProvider);
  }

  public static FcmRepository provideNetwork(
      NetworkModule instance,
      Context context,
      ZalridorRepository config,
      ItemRepository converter,
      PreferenceStore options,
      AuthManager authHandler) {
    return pd.b_2.d(
        instance.newNetwork(context, config, converter, options, authHandler));
  }
}
