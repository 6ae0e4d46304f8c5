/*
 * Provider that builds the clipboard ItemLoader through CallModule.newRetryCall. It is fed a
 * preference store and an AliexpressItemRepository, such as one from CallFactory. The static
 * provideRetryCall performs the module call plus a null check.
 */
package app.di2;

import javax.inject.Provider;
import dagger.internal.Preconditions;

import app.item4.AliexpressItemRepository;
import clipboard.ItemLoader;
import prefs.PreferenceStore;

public final class CallRegistryFactory implements Provider<ItemLoader> {
  private final CallModule module;

  private final Provider<PreferenceStore> optionsProvider;

  private final Provider<AliexpressItemRepository> callProvider;

  public CallRegistryFactory(
      CallModule module,
      Provider<PreferenceStore> optionsProvider,
      Provider<AliexpressItemRepository> callProvider) {
    this.module = module;
    this.optionsProvider = optionsProvider;
    this.callProvider = callProvider;
  }

  @Override
  public ItemLoader get() {
    // Pulls the preference store first, then the repository, on each call, and produces a new
    // loader through the module.
    return provideRetryCall(module, optionsProvider.get(), callProvider.get());
  }

  public static CallRegistryFactory create(
      CallModule module,
      Provider<PreferenceStore> optionsProvider,
      Provider<AliexpressItemRepository> callProvider) {
    return new CallRegistryFactory(module, optionsProvider, callProvider);
  }

  public static ItemLoader provideRetryCall(
      CallModule instance,
      PreferenceStore options,
      AliexpressItemRepository aliAccess) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(
        instance.newRetryCall(options, aliAccess));
  }
}
