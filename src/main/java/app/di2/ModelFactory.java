/*
 * Resolves a ZalridorApi, an ApolloClient and a PreferenceStore on each get() and hands them, in
 * that order, to CoreModule.provideRepository through the static proxyProvideModel. The module
 * takes these as config, cache and config2, and it passes them to the ZalridorRepository
 * constructor unchanged. The module and providers are fixed at construction and nothing is cached
 * here. A null result from the module triggers a NullPointerException in checkNotNullFromProvides.
 */
package app.di2;

import com.apollographql.apollo.ApolloClient;

import javax.inject.Provider;
import dagger.internal.Preconditions;

import app.api.ZalridorApi;
import app.api.ZalridorRepository;
import prefs.PreferenceStore;

/**
 * Supplies an ZalridorRepository through CoreModule.provideRepository, which constructs a new one
 * on every call.
 */
public final class ModelFactory implements Provider<ZalridorRepository> {
  private final CoreModule module;

  /**
   * Supplies the ZalridorApi, the first argument to provideRepository.
   */
  private final Provider<ZalridorApi> configProvider;

  /**
   * trackerProvider supplies the ApolloClient passed as the second argument. configProvider2 supplies
   * the PreferenceStore, not a second ZalridorApi.
   */
  private final Provider<ApolloClient> trackerProvider;

  private final Provider<PreferenceStore> configProvider2;

  public ModelFactory(CoreModule module, Provider<ZalridorApi> configProvider,
      Provider<ApolloClient> trackerProvider, Provider<PreferenceStore> configProvider2) {
    this.module = module;
    this.configProvider = configProvider;
    this.trackerProvider = trackerProvider;
    this.configProvider2 = configProvider2;
  }

  public static ModelFactory create(CoreModule module, Provider<ZalridorApi> configProvider,
      Provider<ApolloClient> trackerProvider, Provider<PreferenceStore> configProvider2) {
    return new ModelFactory(module, configProvider, trackerProvider, configProvider2);
  }

  public static ZalridorRepository proxyProvideModel(CoreModule instance,
      ZalridorApi config, ApolloClient tracker, PreferenceStore config2) {
    return Preconditions.checkNotNullFromProvides(instance.provideRepository(config, tracker, config2));
  }

  @Override
  public ZalridorRepository get() {
    return proxyProvideModel(module, configProvider.get(), trackerProvider.get(), configProvider2.get());
  }
}
