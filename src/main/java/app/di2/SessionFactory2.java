package app.di2;

import app.api.ZalridorRepository;
import app.api.SearchRepository;
import app.migration.ItemRepository;
import analytics.AnalyticsTracker;
import prefs.PreferenceStore;

/**
 * Supplies the app.item4 SearchRepository built by ApiModule.provideSession. All five providers
 * are resolved on each get(), left to right.
 */
public final class SessionFactory2 implements cf.a_2 {
  private final ApiModule module;

  private final cf.a_2<ItemRepository> authProvider;

  private final cf.a_2<ZalridorRepository> tokenProvider;

  private final cf.a_2<SearchRepository> profileProvider;

  private final cf.a_2<PreferenceStore> configProvider;

  private final cf.a_2<AnalyticsTracker> storageProvider;

  public SessionFactory2(ApiModule module, cf.a_2<ItemRepository> authProvider,
      cf.a_2<ZalridorRepository> tokenProvider, cf.a_2<SearchRepository> profileProvider,
      cf.a_2<PreferenceStore> configProvider, cf.a_2<AnalyticsTracker> storageProvider) {
    this.module = module;
    this.authProvider = authProvider;
    this.tokenProvider = tokenProvider;
    this.profileProvider = profileProvider;
    this.configProvider = configProvider;
    this.storageProvider = storageProvider;
  }

  public static SessionFactory2 create(ApiModule module,
      cf.a_2<ItemRepository> authProvider, cf.a_2<ZalridorRepository> tokenProvider,
      cf.a_2<SearchRepository> profileProvider, cf.a_2<PreferenceStore> configProvider,
      cf.a_2<AnalyticsTracker> storageProvider) {
    return new SessionFactory2(module, authProvider, tokenProvider, profileProvider, configProvider, storageProvider);
  }

  /**
   * Two SearchRepository types meet here: the parameter profile is the app.api one and the result
   * is the app.item4 one. Field names do not follow the types: authProvider supplies
   * ItemRepository and tokenProvider supplies ZalridorRepository.
   */
  public static app.item4.SearchRepository proxyProvideSession(ApiModule instance,
      ItemRepository auth, ZalridorRepository token, SearchRepository profile,
      PreferenceStore config, AnalyticsTracker storage) {
    return pd.b_2.d(instance.provideSession(auth, token, profile, config, storage));
  }

  @Override
  public app.item4.SearchRepository get() {
    return proxyProvideSession(module, authProvider.get(), tokenProvider.get(), profileProvider.get(), configProvider.get(), storageProvider.get());
  }
}
