/*
 * A javax.inject Provider for SettingsPresenter that holds five upstream providers and resolves
 * them only inside get(). Each get() queries every provider again and builds a new presenter. Any
 * sharing of the preference store, interactor, auth manager, tracker or referral link manager
 * comes from those providers' bindings, not from here.
 */
package settings;

import analytics.AnalyticsTracker;
import app.utils.ReferralLinkManager;
import javax.inject.Provider;
import prefs.PreferenceStore;
import session.AuthManager;

/**
 * Builds a new SettingsPresenter from the providers' current values on each get(); the component scopes it.
 */
public final class SettingsPresenterFactory implements Provider<SettingsPresenter> {
  private final Provider<PreferenceStore> preferenceStoreProvider;
  private final Provider<SettingsInteractor> interactorProvider;
  private final Provider<AuthManager> authManagerProvider;
  private final Provider<AnalyticsTracker> analyticsProvider;
  private final Provider<ReferralLinkManager> referralLinkManagerProvider;

  public SettingsPresenterFactory(Provider<PreferenceStore> preferenceStoreProvider, Provider<SettingsInteractor> interactorProvider, Provider<AuthManager> authManagerProvider, Provider<AnalyticsTracker> analyticsProvider, Provider<ReferralLinkManager> referralLinkManagerProvider) {
    this.preferenceStoreProvider = preferenceStoreProvider;
    this.interactorProvider = interactorProvider;
    this.authManagerProvider = authManagerProvider;
    this.analyticsProvider = analyticsProvider;
    this.referralLinkManagerProvider = referralLinkManagerProvider;
  }

  /**
   * Static factory that only forwards to the constructor, in the same argument order.
   */
  public static SettingsPresenterFactory create(Provider<PreferenceStore> preferenceStoreProvider, Provider<SettingsInteractor> interactorProvider, Provider<AuthManager> authManagerProvider, Provider<AnalyticsTracker> analyticsProvider, Provider<ReferralLinkManager> referralLinkManagerProvider) {
    return new SettingsPresenterFactory(preferenceStoreProvider, interactorProvider, authManagerProvider, analyticsProvider, referralLinkManagerProvider);
  }

  @Override
  public SettingsPresenter get() {
    // Providers are queried left to right, preference store first and referral link manager last,
    // and each result goes to the matching constructor parameter.
    return new SettingsPresenter(preferenceStoreProvider.get(), interactorProvider.get(), authManagerProvider.get(), analyticsProvider.get(), referralLinkManagerProvider.get());
  }
}
