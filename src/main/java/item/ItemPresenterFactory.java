/*
 * A javax.inject Provider for app.item3.ItemPresenter that keeps five upstream providers and
 * resolves none of them until get(). Each get() asks every provider once more and hands the
 * results to a new presenter, so whether presenters share an interactor, tracker or link manager
 * depends only on how those providers are bound.
 */
package item;

import analytics.AnalyticsTracker;
import app.item3.ItemInteractor;
import app.item3.ItemPresenter;
import app.utils.ReferralLinkManager;
import javax.inject.Provider;
import prefs.PreferenceStore;
import session.AuthManager;

/**
 * Builds a new ItemPresenter from the providers' current values on each get(); the component scopes it.
 */
public final class ItemPresenterFactory implements Provider<ItemPresenter> {
  private final Provider<ItemInteractor> itemInteractorProvider;
  private final Provider<AuthManager> authManagerProvider;
  private final Provider<AnalyticsTracker> analyticsProvider;
  private final Provider<ReferralLinkManager> referralLinkManagerProvider;
  private final Provider<PreferenceStore> preferenceStoreProvider;

  public ItemPresenterFactory(Provider<ItemInteractor> itemInteractorProvider, Provider<AuthManager> authManagerProvider, Provider<AnalyticsTracker> analyticsProvider, Provider<ReferralLinkManager> referralLinkManagerProvider, Provider<PreferenceStore> preferenceStoreProvider) {
    this.itemInteractorProvider = itemInteractorProvider;
    this.authManagerProvider = authManagerProvider;
    this.analyticsProvider = analyticsProvider;
    this.referralLinkManagerProvider = referralLinkManagerProvider;
    this.preferenceStoreProvider = preferenceStoreProvider;
  }

  /**
   * Static factory with the same argument order as the constructor; it only forwards them.
   */
  public static ItemPresenterFactory create(Provider<ItemInteractor> itemInteractorProvider, Provider<AuthManager> authManagerProvider, Provider<AnalyticsTracker> analyticsProvider, Provider<ReferralLinkManager> referralLinkManagerProvider, Provider<PreferenceStore> preferenceStoreProvider) {
    return new ItemPresenterFactory(itemInteractorProvider, authManagerProvider, analyticsProvider, referralLinkManagerProvider, preferenceStoreProvider);
  }

  @Override
  public ItemPresenter get() {
    // The order must match ItemPresenter's constructor: interactor, auth manager, analytics
    // tracker, referral link manager, preference store. The providers are queried left to right in
    // that order.
    return new ItemPresenter(itemInteractorProvider.get(), authManagerProvider.get(), analyticsProvider.get(), referralLinkManagerProvider.get(), preferenceStoreProvider.get());
  }
}
