/*
 * A javax.inject Provider for home.HomePresenter that holds three upstream providers and resolves
 * none of them until get(). Each call to get() asks every provider again and passes the results to
 * the presenter's constructor in this order: preference store, interactor, auth manager.
 */
package home;

import javax.inject.Provider;
import prefs.PreferenceStore;
import session.AuthManager;

/**
 * Builds a new home.HomePresenter from the providers' current values on each get(); the component scopes it.
 */
public final class HomePresenterFactory implements Provider<HomePresenter> {
  private final Provider<PreferenceStore> preferenceStoreProvider;
  private final Provider<HomeInteractor> interactorProvider;
  private final Provider<AuthManager> authManagerProvider;

  public HomePresenterFactory(Provider<PreferenceStore> preferenceStoreProvider, Provider<HomeInteractor> interactorProvider, Provider<AuthManager> authManagerProvider) {
    this.preferenceStoreProvider = preferenceStoreProvider;
    this.interactorProvider = interactorProvider;
    this.authManagerProvider = authManagerProvider;
  }

  /**
   * Static twin of the constructor, so callers need not use new; it adds no caching.
   */
  public static HomePresenterFactory create(Provider<PreferenceStore> preferenceStoreProvider, Provider<HomeInteractor> interactorProvider, Provider<AuthManager> authManagerProvider) {
    return new HomePresenterFactory(preferenceStoreProvider, interactorProvider, authManagerProvider);
  }

  @Override
  public HomePresenter get() {
    return new HomePresenter(preferenceStoreProvider.get(), interactorProvider.get(), authManagerProvider.get());
  }
}
