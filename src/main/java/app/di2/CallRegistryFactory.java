package app.di2;

import app.item4.AliexpressItemRepository;
import clipboard.ItemLoader;
import prefs.PreferenceStore;

/**
 * Produces the clipboard ItemLoader through CallModule.newRetryCall. Building one resolves
 * callProvider and thus the whole AliexpressItemRepository chain.
 */
public final class CallRegistryFactory implements cf.a_2<ItemLoader> {
  private final CallModule module;

  private final cf.a_2<PreferenceStore> optionsProvider;

  private final cf.a_2<AliexpressItemRepository> callProvider;

  public CallRegistryFactory(
      CallModule module,
      cf.a_2<PreferenceStore> optionsProvider,
      cf.a_2<AliexpressItemRepository> callProvider) {
    this.module = module;
    this.optionsProvider = optionsProvider;
    this.callProvider = callProvider;
  }

  @Override
  public ItemLoader get() {
    return provideRetryCall(module, optionsProvider.get(), callProvider.get());
  }

  public static CallRegistryFactory create(
      CallModule module,
      cf.a_2<PreferenceStore> optionsProvider,
      cf.a_2<AliexpressItemRepository> callProvider) {
    return new CallRegistryFactory(module, optionsProvider, callProvider);
  }

  /**
   * Options come before the repository, matching CallModule.newRetryCall.
   */
  public static ItemLoader provideRetryCall(
      CallModule instance,
      PreferenceStore options,
      AliexpressItemRepository aliAccess) {
    return pd.b_2.d(
        instance.newRetryCall(options, aliAccess));
  }
}
