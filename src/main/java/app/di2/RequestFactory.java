/*
 * Provider that builds a FavoritesSyncManager through ClientModule.newRequest, which delegates to
 * buildRequest. It needs the config and item repositories, preferences and a UserSession, such as
 * one from SessionFactory. get() resolves all four and the static provideRequest checks the result
 * for null.
 */
package app.di2;

import javax.inject.Provider;
import dagger.internal.Preconditions;

import app.api.ZalridorRepository;
import app.item4.FavoritesSyncManager;
import app.migration.ItemRepository;
import prefs.PreferenceStore;
import session.UserSession;

public final class RequestFactory implements Provider<FavoritesSyncManager> {
  private final ClientModule module;

  private final Provider<ZalridorRepository> configProvider;

  private final Provider<ItemRepository> converterProvider;

  private final Provider<PreferenceStore> optionsProvider;

  private final Provider<UserSession> sessionProvider;

  public RequestFactory(
      ClientModule module,
      Provider<ZalridorRepository> configProvider,
      Provider<ItemRepository> converterProvider,
      Provider<PreferenceStore> optionsProvider,
      Provider<UserSession> sessionProvider) {
    this.module = module;
    this.configProvider = configProvider;
    this.converterProvider = converterProvider;
    this.optionsProvider = optionsProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public FavoritesSyncManager get() {
    // Resolves config, converter, options and session, in that order, on every call.
    return provideRequest(module, configProvider.get(), converterProvider.get(), optionsProvider.get(), sessionProvider.get());
  }

  public static RequestFactory create(
      ClientModule module,
      Provider<ZalridorRepository> configProvider,
      Provider<ItemRepository> converterProvider,
      Provider<PreferenceStore> optionsProvider,
      Provider<UserSession> sessionProvider) {
    return new RequestFactory(module, configProvider, converterProvider, optionsProvider, sessionProvider);
  }

  public static FavoritesSyncManager provideRequest(
      ClientModule instance,
      ZalridorRepository config,
      ItemRepository converter,
      PreferenceStore options,
      UserSession session) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(
        instance.newRequest(config, converter, options, session));
  }
}
