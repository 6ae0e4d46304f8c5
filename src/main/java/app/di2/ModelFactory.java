package app.di2;

import app.api.ZalridorApi;
import app.api.ZalridorRepository;
import prefs.PreferenceStore;

/**
 * Supplies an ZalridorRepository through CoreModule.provideRepository, which constructs a new one
 * on every call.
 */
public final class ModelFactory implements cf.a_2 {
  private final CoreModule module;

  private final cf.a_2<ZalridorApi> configProvider;

  /**
   * trackerProvider supplies the r4.b_2 passed as the second argument. configProvider2 supplies
   * the PreferenceStore, not a second ZalridorApi.
   */
  private final cf.a_2<r4.b_2> trackerProvider;

  private final cf.a_2<PreferenceStore> configProvider2;

  public ModelFactory(CoreModule module, cf.a_2<ZalridorApi> configProvider,
      cf.a_2<r4.b_2> trackerProvider, cf.a_2<PreferenceStore> configProvider2) {
    this.module = module;
    this.configProvider = configProvider;
    this.trackerProvider = trackerProvider;
    this.configProvider2 = configProvider2;
  }

  public static ModelFactory create(CoreModule module, cf.a_2<ZalridorApi> configProvider,
      cf.a_2<r4.b_2> trackerProvider, cf.a_2<PreferenceStore> configProvider2) {
    return new ModelFactory(module, configProvider, trackerProvider, configProvider2);
  }

  public static ZalridorRepository proxyProvideModel(CoreModule instance,
      ZalridorApi config, r4.b_2 tracker, PreferenceStore config2) {
    return pd.b_2.d(instance.provideRepository(config, tracker, config2));
  }

  @Override
  public ZalridorRepository get() {
    return proxyProvideModel(module, configProvider.get(), trackerProvider.get(), configProvider2.get());
  }
}
