/*
 * Builds and holds the object graph that fills fragment fields from one AppComponent.
 * Builder.build checks that an AppComponent was supplied and adds a default CallModule. The
 * constructor then calls initialize, which wires small adapter providers that read from the
 * AppComponent into cached presenter and loader providers. Each public inject overload hands its
 * fragment to a matching populate method, which passes values to static setter helpers. Tracker
 * and settings values come straight from the AppComponent on every call. Presenters come from the
 * cached providers, so fragments injected by the same component share one presenter of each kind;
 * sales.SalesFragment is the exception and gets a fresh one each time.
 */
package app.di;

import javax.inject.Provider;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import app.base.BaseFragmentInjector;
import app.base.FragmentPresenterInjector;
import app.di2.CallModule;
import app.di2.CallRegistryFactory;
import app.di2.ReportRepositoryFactory;
import app.di3.DataSourceInjector;
import app.di3.SellerInfoFragment;
import app.history.FavouritesFragment;
import app.history.FavouritesFragmentInjector;
import app.history.HistoryFragment;
import app.history.HistoryInteractor;
import app.history.HistoryPresenter;
import app.history.HistoryPresenterFactory;
import app.home.introduction.HistoryIntroductionFragment;
import app.home.introduction.SalesPresenter;
import app.home.introduction.SalesPresenterFactory;
import app.item.fragment.ItemFragment;
import app.item.pricehistory.PriceHistoryFragment;
import app.item.similar.SimilarItemsFragment;
import app.item4.AliexpressItemRepository;
import app.item4.CurrencyProvider;
import app.item4.FcmRepository;
import app.sales.SalesFragment;
import app.sales.SalesFragmentPresenter;
import app.sales.SalesFragmentPresenterFactory;
import app.sales.SalesRepository;
import app.utils.ReferralLinkManager;
import analytics.AnalyticsTracker;
import auth.EmailSignInFragment;
import auth.EmailSignInFragmentInjector;
import auth.RegistrationFragment;
import auth.RegistrationFragmentInjector;
import auth.RestorePasswordFragment;
import auth.RestorePasswordFragmentInjector;
import auth.SignInFragment;
import auth.SignInFragmentInjector;
import clipboard.ClipboardPopupFragment;
import clipboard.ClipboardPopupFragmentInjector;
import clipboard.ClipboardPresenter;
import clipboard.ClipboardPresenterFactory;
import clipboard.ItemLoader;
import error.ErrorSomethingWrongFragment;
import error.ErrorSomethingWrongFragmentInjector;
import home.HomeFragment;
import home.HomeInteractor;
import home.HomePresenter;
import home.HomePresenterFactory;
import home2.HomeTabsFragment;
import prefs.PreferenceStore;
import review.ReviewFragment;
import search.SearchFragment;
import search.SearchPresenter;
import search.SearchPresenterFactory;
import search.SearchViewModel;
import session.AuthManager;
import settings.SettingsFragment;
import settings.SettingsInteractor;
import settings.SettingsPresenter;
import settings.SettingsPresenterFactory;

public final class ComponentImpl implements Injector {
  /**
   * Final, so every adapter provider and populate method reads from the same AppComponent that was
   * given to the builder.
   */
  private final AppComponent dependencies;
  /**
   * Set once in initialize and never reassigned. Those wrapped in DoubleCheck create their value
   * on the first get() and return that same instance afterwards. The plain adapter providers ask
   * the AppComponent again on every get().
   */
  private Provider<PreferenceStore> preferenceStoreProvider;
  private Provider<HomeInteractor> homeInteractorProvider;
  private Provider<AuthManager> authManagerProvider;
  private Provider<HomePresenter> homePresenterProvider;
  private Provider<home2.HomeInteractor> home2InteractorProvider;
  private Provider<AnalyticsTracker> analyticsTrackerProvider;
  private Provider<home2.HomePresenter> home2PresenterProvider;
  private Provider<SalesRepository> salesRepositoryProvider;
  private Provider<SalesPresenter> salesPresenterProvider;
  private Provider<HistoryInteractor> historyInteractorProvider;
  private Provider<HistoryPresenter> historyPresenterProvider;
  private Provider<SalesFragmentPresenter> salesFragmentPresenterProvider;
  private Provider<SearchViewModel> searchViewModelProvider;
  private Provider<SearchPresenter> searchPresenterProvider;
  private Provider<FcmRepository> fcmRepositoryProvider;
  private Provider<CurrencyProvider> currencyProviderProvider;
  private Provider<SettingsInteractor> settingsInteractorProvider;
  private Provider<ReferralLinkManager> referralLinkManagerProvider;
  private Provider<SettingsPresenter> settingsPresenterProvider;
  private Provider<AliexpressItemRepository> itemRepositoryProvider;
  private Provider<ItemLoader> itemLoaderProvider;
  private Provider<ClipboardPresenter> clipboardPresenterProvider;
  /**
   * Private, so instances come only through Builder.build, which has already rejected a missing
   * AppComponent. The field is stored first, though initialize reads the parameter directly.
   */
  private ComponentImpl(CallModule callModule, AppComponent appComponent) {
    this.dependencies = appComponent;
    initialize(callModule, appComponent);
  }
  
  /**
   * Callers set the AppComponent with setDependencies and then call build; skipping
   * setDependencies makes build throw.
   */
  public static Builder builder() {
    return new Builder();
  }
  
  /**
   * Only links providers and calls no get(), so nothing is read from the AppComponent until a
   * fragment is injected. Order matters: each DoubleCheck line passes provider fields by value.
   * Every field it uses must therefore be assigned on an earlier line, or the factory would
   * receive null instead of a provider.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final CallModule callModule, final AppComponent appComponent) {
    this.preferenceStoreProvider = new PreferenceStoreProvider(appComponent);
    this.homeInteractorProvider = new HomeInteractorProvider(appComponent);
    this.authManagerProvider = new AuthManagerProvider(appComponent);
    // Cached, so every home.HomeFragment injected by this component gets the same HomePresenter.
    this.homePresenterProvider = DoubleCheck.provider(HomePresenterFactory.create(preferenceStoreProvider, homeInteractorProvider, authManagerProvider));
    this.home2InteractorProvider = new Home2InteractorProvider(appComponent);
    this.analyticsTrackerProvider = new AnalyticsTrackerProvider(appComponent);
    // A separate cached presenter for home2.HomeFragment. It reuses the same auth manager and
    // analytics adapters as the settings presenter but holds its own instance.
    this.home2PresenterProvider = DoubleCheck.provider(home2.HomePresenterFactory.create(home2InteractorProvider, authManagerProvider, analyticsTrackerProvider));
    this.salesRepositoryProvider = new SalesRepositoryProvider(appComponent);
    // salesRepositoryProvider feeds two distinct cached presenters. This one goes to
    // HistoryIntroductionFragment and the one built three lines down goes to
    // app.sales.SalesFragment, so they are separate objects over the same repository source.
    this.salesPresenterProvider = DoubleCheck.provider(SalesPresenterFactory.create(salesRepositoryProvider));
    this.historyInteractorProvider = new HistoryInteractorProvider(appComponent);
    // One HistoryPresenter per component, handed to both HistoryFragment and FavouritesFragment,
    // so those two fragments share its state.
    this.historyPresenterProvider = DoubleCheck.provider(HistoryPresenterFactory.create(historyInteractorProvider));
    this.salesFragmentPresenterProvider = DoubleCheck.provider(SalesFragmentPresenterFactory.create(salesRepositoryProvider));
    this.searchViewModelProvider = new SearchViewModelProvider(appComponent);
    this.searchPresenterProvider = DoubleCheck.provider(SearchPresenterFactory.create(searchViewModelProvider, analyticsTrackerProvider));
    this.fcmRepositoryProvider = new FcmRepositoryProvider(appComponent);
    this.currencyProviderProvider = new CurrencyProviderProvider(appComponent);
    // The settings interactor is built from the CallModule plus the FCM and currency adapters, and
    // it is cached. It must be assigned before settingsPresenterProvider, which receives this
    // provider and so gets one interactor.
    this.settingsInteractorProvider = DoubleCheck.provider(ReportRepositoryFactory.create(callModule, fcmRepositoryProvider, currencyProviderProvider));
    this.referralLinkManagerProvider = new ReferralLinkManagerProvider(appComponent);
    // Takes five providers; preferenceStoreProvider and authManagerProvider are the same objects
    // the home presenter factory received.
    this.settingsPresenterProvider = DoubleCheck.provider(SettingsPresenterFactory.create(preferenceStoreProvider, settingsInteractorProvider, authManagerProvider, analyticsTrackerProvider, referralLinkManagerProvider));
    this.itemRepositoryProvider = new ItemRepositoryProvider(appComponent);
    // The item loader is built from the CallModule, the preference store and the item repository
    // adapter, and it is cached. It must be assigned before clipboardPresenterProvider, its only
    // consumer here.
    this.itemLoaderProvider = DoubleCheck.provider(CallRegistryFactory.create(callModule, preferenceStoreProvider, itemRepositoryProvider));
    this.clipboardPresenterProvider = DoubleCheck.provider(ClipboardPresenterFactory.create(itemLoaderProvider));
  }
  
  /**
   * Base setters run first, then the registration-specific ones. Each value is fetched from the
   * AppComponent on this call. checkNotNullFromComponent throws NullPointerException if a getter
   * returns null, which leaves the fragment partly filled by the setters that already ran.
   */
  private RegistrationFragment populateRegistrationFragment(RegistrationFragment instance) {
    // The tracker slot receives getDataStore() and the settings slot getPreferences(); the same
    // pair opens most populate methods below.
    BaseFragmentInjector.setTracker(instance, Preconditions.checkNotNullFromComponent(dependencies.getDataStore()));
    BaseFragmentInjector.setSettings(instance, Preconditions.checkNotNullFromComponent(dependencies.getPreferences()));
    // The auth manager slot is filled from getConfig(), the same getter AuthManagerProvider reads.
    RegistrationFragmentInjector.setAuthManager(instance, Preconditions.checkNotNullFromComponent(dependencies.getConfig()));
    RegistrationFragmentInjector.setApiService(instance, Preconditions.checkNotNullFromComponent(dependencies.getApiService()));
    return instance;
  }
  
  /**
   * Same four values in the same order as populateRegistrationFragment, set through
   * SignInFragmentInjector.
   */
  private SignInFragment populateSignInFragment(SignInFragment instance) {
    BaseFragmentInjector.setTracker(instance, Preconditions.checkNotNullFromComponent(dependencies.getDataStore()));
    BaseFragmentInjector.setSettings(instance, Preconditions.checkNotNullFromComponent(dependencies.getPreferences()));
    SignInFragmentInjector.setAuthManager(instance, Preconditions.checkNotNullFromComponent(dependencies.getConfig()));
    SignInFragmentInjector.setApiService(instance, Preconditions.checkNotNullFromComponent(dependencies.getApiService()));
    return instance;
  }
  
  /**
   * Only the two base values are set; this fragment gets no presenter or extra field.
   */
  private PriceHistoryFragment populatePriceHistoryFragment(PriceHistoryFragment instance) {
    BaseFragmentInjector.setTracker(instance, Preconditions.checkNotNullFromComponent(dependencies.getDataStore()));
    BaseFragmentInjector.setSettings(instance, Preconditions.checkNotNullFromComponent(dependencies.getPreferences()));
    return instance;
  }
  
  /**
   * Skips the base setters. The presenter comes from the cached clipboard provider, whose first
   * get() also builds the item loader; the tracker comes from getDataStore().
   */
  private ClipboardPopupFragment populateClipboardPopupFragment(ClipboardPopupFragment instance) {
    ClipboardPopupFragmentInjector.setPresenter(instance, clipboardPresenterProvider.get());
    ClipboardPopupFragmentInjector.setTracker(instance, Preconditions.checkNotNullFromComponent(dependencies.getDataStore()));
    return instance;
  }
  
  /**
   * Gets the same cached HistoryPresenter as HistoryFragment, then an auth manager read from
   * getConfig().
   */
  private FavouritesFragment populateFavouritesFragment(FavouritesFragment instance) {
    BaseFragmentInjector.setTracker(instance, Preconditions.checkNotNullFromComponent(dependencies.getDataStore()));
    BaseFragmentInjector.setSettings(instance, Preconditions.checkNotNullFromComponent(dependencies.getPreferences()));
    FragmentPresenterInjector.setPresenter(instance, historyPresenterProvider.get());
    FavouritesFragmentInjector.setAuthManager(instance, Preconditions.checkNotNullFromComponent(dependencies.getConfig()));
    return instance;
  }
  
  /**
   * Besides the base values, sets feature flags from getFeatureFlags(); there is no presenter.
   */
  private RestorePasswordFragment populateRestorePasswordFragment(RestorePasswordFragment instance) {
    BaseFragmentInjector.setTracker(instance, Preconditions.checkNotNullFromComponent(dependencies.getDataStore()));
    BaseFragmentInjector.setSettings(instance, Preconditions.checkNotNullFromComponent(dependencies.getPreferences()));
    RestorePasswordFragmentInjector.setFeatureFlags(instance, Preconditions.checkNotNullFromComponent(dependencies.getFeatureFlags()));
    return instance;
  }
  
  /**
   * The app.sales.SalesFragment overload, chosen over the sales.SalesFragment one by the
   * argument's declared type. It receives the cached SalesFragmentPresenter.
   */
  private SalesFragment populateSalesFragment(SalesFragment instance) {
    BaseFragmentInjector.setTracker(instance, Preconditions.checkNotNullFromComponent(dependencies.getDataStore()));
    BaseFragmentInjector.setSettings(instance, Preconditions.checkNotNullFromComponent(dependencies.getPreferences()));
    FragmentPresenterInjector.setPresenter(instance, salesFragmentPresenterProvider.get());
    return instance;
  }
  
  /**
   * The presenter comes from the cached search provider, which is built from the search view model
   * and analytics adapters.
   */
  private SearchFragment populateSearchFragment(SearchFragment instance) {
    BaseFragmentInjector.setTracker(instance, Preconditions.checkNotNullFromComponent(dependencies.getDataStore()));
    BaseFragmentInjector.setSettings(instance, Preconditions.checkNotNullFromComponent(dependencies.getPreferences()));
    FragmentPresenterInjector.setPresenter(instance, searchPresenterProvider.get());
    return instance;
  }
  
  /**
   * The referral link manager slot is filled from getHttpClient(), the same getter
   * ReferralLinkManagerProvider reads.
   */
  private ErrorSomethingWrongFragment populateErrorSomethingWrongFragment(ErrorSomethingWrongFragment instance) {
    BaseFragmentInjector.setTracker(instance, Preconditions.checkNotNullFromComponent(dependencies.getDataStore()));
    BaseFragmentInjector.setSettings(instance, Preconditions.checkNotNullFromComponent(dependencies.getPreferences()));
    ErrorSomethingWrongFragmentInjector.setReferralLinkManager(instance, Preconditions.checkNotNullFromComponent(dependencies.getHttpClient()));
    return instance;
  }
  
  /**
   * Unlike the other presenter fragments, each injection here gets a new presenter from
   * createSalesPresenter, so two injected instances share no presenter state.
   */
  private sales.SalesFragment populateSalesFragment(sales.SalesFragment instance) {
    BaseFragmentInjector.setTracker(instance, Preconditions.checkNotNullFromComponent(dependencies.getDataStore()));
    BaseFragmentInjector.setSettings(instance, Preconditions.checkNotNullFromComponent(dependencies.getPreferences()));
    FragmentPresenterInjector.setPresenter(instance, createSalesPresenter());
    return instance;
  }
  
  /**
   * Shares the single instance in historyPresenterProvider with FavouritesFragment.
   */
  private HistoryFragment populateHistoryFragment(HistoryFragment instance) {
    BaseFragmentInjector.setTracker(instance, Preconditions.checkNotNullFromComponent(dependencies.getDataStore()));
    BaseFragmentInjector.setSettings(instance, Preconditions.checkNotNullFromComponent(dependencies.getPreferences()));
    FragmentPresenterInjector.setPresenter(instance, historyPresenterProvider.get());
    return instance;
  }
  
  /**
   * The data source slot is filled from getHttpClient(), the getter the error fragment also uses.
   */
  private SellerInfoFragment populateSellerInfoFragment(SellerInfoFragment instance) {
    BaseFragmentInjector.setTracker(instance, Preconditions.checkNotNullFromComponent(dependencies.getDataStore()));
    BaseFragmentInjector.setSettings(instance, Preconditions.checkNotNullFromComponent(dependencies.getPreferences()));
    DataSourceInjector.setDataSource(instance, Preconditions.checkNotNullFromComponent(dependencies.getHttpClient()));
    return instance;
  }
  
  /**
   * The first get() on settingsPresenterProvider also builds the cached settings interactor; later
   * settings fragments reuse both.
   */
  private SettingsFragment populateSettingsFragment(SettingsFragment instance) {
    BaseFragmentInjector.setTracker(instance, Preconditions.checkNotNullFromComponent(dependencies.getDataStore()));
    BaseFragmentInjector.setSettings(instance, Preconditions.checkNotNullFromComponent(dependencies.getPreferences()));
    FragmentPresenterInjector.setPresenter(instance, settingsPresenterProvider.get());
    return instance;
  }
  
  /**
   * Receives the cached app.home.introduction SalesPresenter, not either of the sales-fragment
   * presenters.
   */
  private HistoryIntroductionFragment populateHistoryIntroductionFragment(HistoryIntroductionFragment instance) {
    BaseFragmentInjector.setTracker(instance, Preconditions.checkNotNullFromComponent(dependencies.getDataStore()));
    BaseFragmentInjector.setSettings(instance, Preconditions.checkNotNullFromComponent(dependencies.getPreferences()));
    FragmentPresenterInjector.setPresenter(instance, salesPresenterProvider.get());
    return instance;
  }
  
  /**
   * Only the base values are set; the home2 presenter goes to home2.HomeFragment, not to this tabs
   * fragment.
   */
  private HomeTabsFragment populateHomeTabsFragment(HomeTabsFragment instance) {
    BaseFragmentInjector.setTracker(instance, Preconditions.checkNotNullFromComponent(dependencies.getDataStore()));
    BaseFragmentInjector.setSettings(instance, Preconditions.checkNotNullFromComponent(dependencies.getPreferences()));
    return instance;
  }
  
  /**
   * The home.HomeFragment overload; the home2.HomeFragment overload near the end uses
   * home2PresenterProvider instead.
   */
  private HomeFragment populateHomeFragment(HomeFragment instance) {
    BaseFragmentInjector.setTracker(instance, Preconditions.checkNotNullFromComponent(dependencies.getDataStore()));
    BaseFragmentInjector.setSettings(instance, Preconditions.checkNotNullFromComponent(dependencies.getPreferences()));
    FragmentPresenterInjector.setPresenter(instance, homePresenterProvider.get());
    return instance;
  }
  
  /**
   * Same value set as sign-in and registration, set through EmailSignInFragmentInjector.
   */
  private EmailSignInFragment populateEmailSignInFragment(EmailSignInFragment instance) {
    BaseFragmentInjector.setTracker(instance, Preconditions.checkNotNullFromComponent(dependencies.getDataStore()));
    BaseFragmentInjector.setSettings(instance, Preconditions.checkNotNullFromComponent(dependencies.getPreferences()));
    EmailSignInFragmentInjector.setAuthManager(instance, Preconditions.checkNotNullFromComponent(dependencies.getConfig()));
    EmailSignInFragmentInjector.setApiService(instance, Preconditions.checkNotNullFromComponent(dependencies.getApiService()));
    return instance;
  }
  
  /**
   * Only the two base values are set.
   */
  private ItemFragment populateItemFragment(ItemFragment instance) {
    BaseFragmentInjector.setTracker(instance, Preconditions.checkNotNullFromComponent(dependencies.getDataStore()));
    BaseFragmentInjector.setSettings(instance, Preconditions.checkNotNullFromComponent(dependencies.getPreferences()));
    return instance;
  }
  
  /**
   * Only the two base values are set.
   */
  private ReviewFragment populateReviewFragment(ReviewFragment instance) {
    BaseFragmentInjector.setTracker(instance, Preconditions.checkNotNullFromComponent(dependencies.getDataStore()));
    BaseFragmentInjector.setSettings(instance, Preconditions.checkNotNullFromComponent(dependencies.getPreferences()));
    return instance;
  }
  
  /**
   * Only the two base values are set.
   */
  private SimilarItemsFragment populateSimilarItemsFragment(SimilarItemsFragment instance) {
    BaseFragmentInjector.setTracker(instance, Preconditions.checkNotNullFromComponent(dependencies.getDataStore()));
    BaseFragmentInjector.setSettings(instance, Preconditions.checkNotNullFromComponent(dependencies.getPreferences()));
    return instance;
  }
  
  /**
   * Builds a new sales.SalesPresenter on every call from getDatabase() and getDataStore(). Unlike
   * the providers set in initialize, nothing is cached, and a null from either getter throws
   * NullPointerException.
   */
  private sales.SalesPresenter createSalesPresenter() {
    return new sales.SalesPresenter(Preconditions.checkNotNullFromComponent(dependencies.getDatabase()), Preconditions.checkNotNullFromComponent(dependencies.getDataStore()));
  }
  
  /**
   * Each inject overload only delegates to its populate method and drops the returned fragment.
   * Which overload runs is fixed at compile time by the argument's declared type.
   */
  @Override
  public void inject(RegistrationFragment fragment) {
    populateRegistrationFragment(fragment);
  }
  
  @Override
  public void inject(SignInFragment fragment) {
    populateSignInFragment(fragment);
  }
  
  @Override
  public void inject(PriceHistoryFragment fragment) {
    populatePriceHistoryFragment(fragment);
  }
  
  @Override
  public void inject(ClipboardPopupFragment fragment) {
    populateClipboardPopupFragment(fragment);
  }
  
  @Override
  public void inject(FavouritesFragment fragment) {
    populateFavouritesFragment(fragment);
  }
  
  @Override
  public void inject(RestorePasswordFragment fragment) {
    populateRestorePasswordFragment(fragment);
  }
  
  @Override
  public void inject(SalesFragment fragment) {
    populateSalesFragment(fragment);
  }
  
  @Override
  public void inject(SearchFragment fragment) {
    populateSearchFragment(fragment);
  }
  
  @Override
  public void inject(ErrorSomethingWrongFragment fragment) {
    populateErrorSomethingWrongFragment(fragment);
  }
  
  /**
   * Routes to the sales.SalesFragment populate overload, which creates a fresh presenter.
   */
  @Override
  public void inject(sales.SalesFragment fragment) {
    populateSalesFragment(fragment);
  }
  
  @Override
  public void inject(HistoryFragment fragment) {
    populateHistoryFragment(fragment);
  }
  
  @Override
  public void inject(SellerInfoFragment fragment) {
    populateSellerInfoFragment(fragment);
  }
  
  @Override
  public void inject(SettingsFragment fragment) {
    populateSettingsFragment(fragment);
  }
  
  @Override
  public void inject(HistoryIntroductionFragment fragment) {
    populateHistoryIntroductionFragment(fragment);
  }
  
  @Override
  public void inject(HomeTabsFragment fragment) {
    populateHomeTabsFragment(fragment);
  }
  
  @Override
  public void inject(HomeFragment fragment) {
    populateHomeFragment(fragment);
  }
  
  @Override
  public void inject(EmailSignInFragment fragment) {
    populateEmailSignInFragment(fragment);
  }
  
  @Override
  public void inject(ItemFragment fragment) {
    populateItemFragment(fragment);
  }
  
  @Override
  public void inject(ReviewFragment fragment) {
    populateReviewFragment(fragment);
  }
  
  @Override
  public void inject(SimilarItemsFragment fragment) {
    populateSimilarItemsFragment(fragment);
  }
  
  /**
   * Reaches the home2.HomeFragment populate overload below, not the home.HomeFragment one.
   */
  @Override
  public void inject(home2.HomeFragment fragment) {
    populateHomeFragment(fragment);
  }
  
  /**
   * Sets the cached home2 presenter, so every home2.HomeFragment injected by this component shares
   * one instance.
   */
  private home2.HomeFragment populateHomeFragment(home2.HomeFragment instance) {
    BaseFragmentInjector.setTracker(instance, Preconditions.checkNotNullFromComponent(dependencies.getDataStore()));
    BaseFragmentInjector.setSettings(instance, Preconditions.checkNotNullFromComponent(dependencies.getPreferences()));
    FragmentPresenterInjector.setPresenter(instance, home2PresenterProvider.get());
    return instance;
  }
  
  /**
   * appModule has no setter, so the first build call creates a CallModule. A second build on the
   * same builder reuses that module, and the two components then share it.
   */
  public static final class Builder {
    private CallModule appModule;
    private AppComponent dependencies;
    private Builder() {
    }
    
    /**
     * Throws NullPointerException on null; calling it again replaces the earlier AppComponent.
     */
    public Builder setDependencies(AppComponent dependencies) {
      this.dependencies = Preconditions.checkNotNull(dependencies);
      return this;
    }
    
    /**
     * checkBuilderRequirement throws IllegalStateException if setDependencies was never called.
     */
    public Injector build() {
      if(appModule == null) {
        this.appModule = new CallModule();
      }
      Preconditions.checkBuilderRequirement(dependencies, AppComponent.class);
      return new ComponentImpl(appModule, dependencies);
    }
  }
  
  /**
   * Each adapter provider from here on wraps the AppComponent and calls one of its getters on
   * every get(), with no caching of its own. Caching happens only where initialize wraps a factory
   * in DoubleCheck. A null from the getter throws NullPointerException.
   */
  private static final class PreferenceStoreProvider implements Provider<PreferenceStore> {
    private final AppComponent dependencies;
    PreferenceStoreProvider(AppComponent dependencies) {
      this.dependencies = dependencies;
    }
    
    @Override
    public PreferenceStore get() {
      // Reads getPreferences(), the same getter whose value the base settings setter receives.
      return Preconditions.checkNotNullFromComponent(dependencies.getPreferences());
    }
  }
  
  private static final class HomeInteractorProvider implements Provider<HomeInteractor> {
    private final AppComponent dependencies;
    HomeInteractorProvider(AppComponent dependencies) {
      this.dependencies = dependencies;
    }
    
    @Override
    public HomeInteractor get() {
      // A HomeInteractor is obtained from getNotifier(); only the home presenter uses it.
      return Preconditions.checkNotNullFromComponent(dependencies.getNotifier());
    }
  }
  
  private static final class AuthManagerProvider implements Provider<AuthManager> {
    private final AppComponent dependencies;
    AuthManagerProvider(AppComponent dependencies) {
      this.dependencies = dependencies;
    }
    
    @Override
    public AuthManager get() {
      // Reads getConfig(); shared by the home, home2 and settings presenters.
      return Preconditions.checkNotNullFromComponent(dependencies.getConfig());
    }
  }
  
  private static final class Home2InteractorProvider implements Provider<home2.HomeInteractor> {
    private final AppComponent dependencies;
    Home2InteractorProvider(AppComponent dependencies) {
      this.dependencies = dependencies;
    }
    
    @Override
    public home2.HomeInteractor get() {
      // Reads getSessionManager(); used only by the home2 presenter.
      return Preconditions.checkNotNullFromComponent(dependencies.getSessionManager());
    }
  }
  
  private static final class AnalyticsTrackerProvider implements Provider<AnalyticsTracker> {
    private final AppComponent dependencies;
    AnalyticsTrackerProvider(AppComponent dependencies) {
      this.dependencies = dependencies;
    }
    
    @Override
    public AnalyticsTracker get() {
      // Reads getDataStore(), the getter the base tracker setter also uses; it feeds the home2,
      // search and settings presenters.
      return Preconditions.checkNotNullFromComponent(dependencies.getDataStore());
    }
  }
  
  private static final class SalesRepositoryProvider implements Provider<SalesRepository> {
    private final AppComponent dependencies;
    SalesRepositoryProvider(AppComponent dependencies) {
      this.dependencies = dependencies;
    }
    
    @Override
    public SalesRepository get() {
      // Reads getDatabase(); used by both sales-related presenter providers.
      return Preconditions.checkNotNullFromComponent(dependencies.getDatabase());
    }
  }
  
  private static final class HistoryInteractorProvider implements Provider<HistoryInteractor> {
    private final AppComponent dependencies;
    HistoryInteractorProvider(AppComponent dependencies) {
      this.dependencies = dependencies;
    }
    
    @Override
    public HistoryInteractor get() {
      // Reads getItemStore() for the shared history presenter.
      return Preconditions.checkNotNullFromComponent(dependencies.getItemStore());
    }
  }
  
  private static final class SearchViewModelProvider implements Provider<SearchViewModel> {
    private final AppComponent dependencies;
    SearchViewModelProvider(AppComponent dependencies) {
      this.dependencies = dependencies;
    }
    
    @Override
    public SearchViewModel get() {
      // Reads getRatesRepository(); besides analytics, the only input to the search presenter.
      return Preconditions.checkNotNullFromComponent(dependencies.getRatesRepository());
    }
  }
  
  private static final class FcmRepositoryProvider implements Provider<FcmRepository> {
    private final AppComponent dependencies;
    FcmRepositoryProvider(AppComponent dependencies) {
      this.dependencies = dependencies;
    }
    
    @Override
    public FcmRepository get() {
      // Reads getNetworkClient() for the settings interactor.
      return Preconditions.checkNotNullFromComponent(dependencies.getNetworkClient());
    }
  }
  
  private static final class CurrencyProviderProvider implements Provider<CurrencyProvider> {
    private final AppComponent dependencies;
    CurrencyProviderProvider(AppComponent dependencies) {
      this.dependencies = dependencies;
    }
    
    @Override
    public CurrencyProvider get() {
      // Reads getUserRepository() for the settings interactor.
      return Preconditions.checkNotNullFromComponent(dependencies.getUserRepository());
    }
  }
  
  private static final class ReferralLinkManagerProvider implements Provider<ReferralLinkManager> {
    private final AppComponent dependencies;
    ReferralLinkManagerProvider(AppComponent dependencies) {
      this.dependencies = dependencies;
    }
    
    @Override
    public ReferralLinkManager get() {
      // Reads getHttpClient(), the same getter the error and seller-info fragments use directly.
      return Preconditions.checkNotNullFromComponent(dependencies.getHttpClient());
    }
  }
  
  private static final class ItemRepositoryProvider implements Provider<AliexpressItemRepository> {
    private final AppComponent dependencies;
    ItemRepositoryProvider(AppComponent dependencies) {
      this.dependencies = dependencies;
    }
    
    @Override
    public AliexpressItemRepository get() {
      // Reads getAccountRepository() for the item loader behind the clipboard presenter.
      return Preconditions.checkNotNullFromComponent(dependencies.getAccountRepository());
    }
  }
}
