/*
 * Supplies the app.item4 SearchRepository through ApiModule.provideSession, fed by five providers:
 * an ItemRepository, a ZalridorRepository, the app.api SearchRepository, a PreferenceStore and an
 * AnalyticsTracker. The import makes a bare SearchRepository mean the app.api type, so the
 * produced type is always written as app.item4.SearchRepository. Construction stores the module
 * and providers. Each get() resolves all five in order and passes them through the static
 * proxyProvideSession, which throws a NullPointerException if the module returns null.
 */
package app.di2;

import javax.inject.Provider;
import dagger.internal.Preconditions;

import app.api.ZalridorRepository;
import app.api.SearchRepository;
import app.migration.ItemRepository;
import analytics.AnalyticsTracker;
import prefs.PreferenceStore;

public final class SessionFactory2 implements Provider<app.item4.SearchRepository> {
  private final ApiModule module;

  private final Provider<ItemRepository> authProvider;

  private final Provider<ZalridorRepository> tokenProvider;

  /**
   * profileProvider supplies the app.api SearchRepository, not the app.item4 type this factory
   * produces.
   */
  private final Provider<SearchRepository> profileProvider;

  private final Provider<PreferenceStore> configProvider;

  /**
   * storageProvider supplies the AnalyticsTracker, the last argument to provideSession.
   */
  private final Provider<AnalyticsTracker> storageProvider;

  public SessionFactory2(ApiModule module, Provider<ItemRepository> authProvider,
      Provider<ZalridorRepository> tokenProvider, Provider<SearchRepository> profileProvider,
      Provider<PreferenceStore> configProvider, Provider<AnalyticsTracker> storageProvider) {
    this.module = module;
    this.authProvider = authProvider;
    this.tokenProvider = tokenProvider;
    this.profileProvider = profileProvider;
    this.configProvider = configProvider;
    this.storageProvider = storageProvider;
  }

  public static SessionFactory2 create(ApiModule module,
      Provider<ItemRepository> authProvider, Provider<ZalridorRepository> tokenProvider,
      Provider<SearchRepository> profileProvider, Provider<PreferenceStore> configProvider,
      Provider<AnalyticsTracker> storageProvider) {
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
    return Preconditions.checkNotNullFromProvides(instance.provideSession(auth, token, profile, config, storage));
  }

  @Override
  public app.item4.SearchRepository get() {
    return proxyProvideSession(module, authProvider.get(), tokenProvider.get(), profileProvider.get(), configProvider.get(), storageProvider.get());
  }
}
