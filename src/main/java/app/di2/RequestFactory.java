package app.di2;

import app.api.ZalridorRepository;
import app.item4.FavoritesSyncManager;
import app.migration.ItemRepository;
import prefs.PreferenceStore;
import session.UserSession;

/**
 * Builds through ClientModule.newRequest, which routes to buildRequest, so an override there also
 * applies here.
 */
public final class RequestFactory implements cf.a_2<FavoritesSyncManager> {
  private final ClientModule module;

  private final cf.a_2<ZalridorRepository> configProvider;

  private final cf.a_2<ItemRepository> converterProvider;

  private final cf.a_2<PreferenceStore> optionsProvider;

  private final cf.a_2<UserSession> sessionProvider;

  public RequestFactory(
      ClientModule module,
      cf.a_2<ZalridorRepository> configProvider,
      cf.a_2<ItemRepository> converterProvider,
      cf.a_2<PreferenceStore> optionsProvider,
      cf.a_2<UserSession> sessionProvider) {
    this.module = module;
    this.configProvider = configProvider;
    this.converterProvider = converterProvider;
    this.optionsProvider = optionsProvider;
    this.sessionProvider = sessionProvider;
  }

  /**
   * Every call resolves the four providers again. This session provider and the one given to
   * BundleFactory decide whether the sync manager and the AuthManager see the same UserSession.
   */
  @Override
  public FavoritesSyncManager get() {
    return provideRequest(module, configProvider.get(), converterProvider.get(), optionsProvider.get(), sessionProvider.get());
  }

  public static RequestFactory create(
      ClientModule module,
      cf.a_2<ZalridorRepository> configProvider,
      cf.a_2<ItemRepository> converterProvider,
      cf.a_2<PreferenceStore> optionsProvider,
      cf.a_2<UserSession> sessionProvider) {
    return new RequestFactory(module, configProvider, converterProvider, optionsProvider, sessionProvider);
  }

  /**
   * The backend repository comes before the ItemRepository here. That is the reverse of
   * DataFactory, so a swapped argument would not compile, but swapped providers in create would
   * not either.
   */
  public static FavoritesSyncManager provideRequest(
      ClientModule instance,
      ZalridorRepository config,
      ItemRepository converter,
      PreferenceStore options,
      UserSession session) {
    return pd.b_2.d(
        instance.newRequest(config, converter, options, session));
  }
}
