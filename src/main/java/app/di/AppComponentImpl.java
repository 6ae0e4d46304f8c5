/*
 * Implements AppComponent as a hand-wired graph of javax.inject Providers. The Builder collects
 * modules and a CoreComponent, and the constructor runs initialize once. initialize chains
 * factories so that each provider receives the providers it depends on. Most are wrapped in
 * DoubleCheck, so each object is built on the first get() and reused for the life of this
 * component. Objects owned by the core component are reached through small adapter providers that
 * call a CoreComponent getter on each get(), and the getters and inject methods read from these
 * providers or straight from the core component.
 */
package app.di;

import com.apollographql.apollo.ApolloClient;

import android.content.Context;

import com.zalridor.androidapp.data.CurrencyRatesWorker;
import com.zalridor.androidapp.util.firebase.FcmService;
import com.zalridor.androidapp.view.StartActivity;
import com.zalridor.androidapp.view.about.AboutActivity;
import com.zalridor.androidapp.view.analyticsPermission.AnalyticsPermissionActivity;
import com.zalridor.androidapp.view.auth.AuthActivity;
import com.zalridor.androidapp.view.cleardata.ClearDataActivity;
import com.zalridor.androidapp.view.instruction.InstructionActivity;
import com.zalridor.androidapp.view.item.ItemActivity;
import com.zalridor.androidapp.view.navigation.NavigationActivity;
import com.zalridor.androidapp.view.support.SupportActivity;

import app.utils.ReferralLinkManager;

import app.api.ZalridorRepository;
import app.api.AliExpressItemLoader;
import app.api.TorlaVoScraper;
import app.api.RepositoryProviderFactory;
import app.api.SalesApi;
import app.api.SearchApi;
import app.api.SearchRepository;
import app.migration.ItemRepository;
import app.item4.AliexpressItemRepository;
import app.item4.CommonRepository;
import app.item4.CurrencyProvider;
import app.item4.FavoritesSyncManager;
import app.item4.FcmRepository;
import app.item4.InstallTracker;
import app.item4.ItemLoader;
import app.item4.SupportSender;
import app.sales.SalesRepository;
import app.history.HistoryInteractor;
import app.item3.ItemInteractor;
import app.item3.ItemPresenter;
import app.currency.sync.CurrencyRateSync;
import app.currency.sync.FavoritesUpdater;
import app.currency.sync.WorkerInjector;
import home.HomeInteractor;
import search.SearchViewModel;
import app.base.BaseActivityInjector;
import app.base.ActivityPresenterInjector;
import app.instruction.InstructionActivitySetter;
import app.support.SupportActivitySetter;
import app.item.viewmodel.InteractorViewModel;
import app.storage.LocalDataWrapper;
import analytics.AnalyticsTracker;
import session.AuthManager;
import session.UserSession;
import prefs.PreferenceStore;
import auth.AuthInteractor;
import auth.ConfirmEmailPresenter;

import app.di2.AppModule;
import app.di2.ApiFactory;
import app.di2.ApiModule;
import app.di2.AnalyticsFactory;
import app.di2.CallFactory;
import app.di2.ConfigFactory;
import app.di2.ConfigRepositoryFactory;
import app.di2.ContextFactory;
import app.di2.DatabaseFactory;
import app.di2.DatabaseModule;
import app.di2.DispatcherFactory;
import app.di2.FormatterFactory;
import app.di2.FormatterModule;
import app.di2.NetworkClientFactory;
import app.di2.PriceRepositoryFactory;
import app.di2.RepositoryFactory;
import app.di2.SalesApiProvider;
import app.di2.SearchApiProvider;
import app.di2.ServiceFactory;
import app.di2.ServiceProviderFactory;
import app.di2.SessionFactory2;
import app.di2.SettingsFactory;
import app.di2.StreamFactory;
import app.di2.SyncTaskFactory;
import app.di2.UserProviderFactory;

import fcm.FcmServiceInjector;
import navigation.NavigationActivitySetter;
import start.StartActivityInjector;
import statistics.StatisticsRepositoryFactory;
import item.ItemPresenterFactory;
import auth.ConfirmEmailPresenterFactory;
import cleardata.InteractorViewModelFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AppComponentImpl implements AppComponent {
  /**
   * All Provider fields are assigned only in initialize, which the constructor calls, so they are
   * non-null once construction returns.
   */
  private Provider<Context> contextProvider;

  private Provider<CommonRepository> commonRepositoryProvider;

  private Provider<FavoritesSyncManager> favoritesSyncManagerProvider;

  private Provider<PreferenceStore> preferenceStoreProvider;

  private Provider<AnalyticsTracker> analyticsTrackerProvider;

  private Provider<AuthManager> authManagerProvider;

  private Provider<FavoritesUpdater> favoritesUpdaterProvider;

  private Provider<ItemRepository> itemRepositoryProvider;

  private Provider<ZalridorRepository> zalridorRepositoryProvider;

  private Provider<AliExpressItemLoader> aliExpressItemLoaderProvider;

  private Provider<CurrencyRateSync> currencyRateSyncProvider;

  private Provider<HomeInteractor> homeInteractorProvider;

  private Provider<ApolloClient> apolloClientProvider;

  private Provider<SearchApi> searchApiProvider;

  private Provider<SearchRepository> searchRepositoryProvider;

  private Provider<app.item4.SearchRepository> searchRepoProvider;

  private Provider<home2.HomeInteractor> searchInteractorProvider;

  private Provider<AliexpressItemRepository> aliexpressItemRepositoryProvider;

  private Provider<TorlaVoScraper> torlaVoScraperProvider;

  private Provider<ItemLoader> itemLoaderProvider;

  private Provider<ItemInteractor> itemInteractorProvider;

  private Provider<HistoryInteractor> historyInteractorProvider;

  private Provider<SalesApi> salesApiProvider;

  private Provider<app.api.SalesRepository> apiSalesRepositoryProvider;

  private Provider<SalesRepository> salesRepositoryProvider;

  private Provider<ReferralLinkManager> httpClientProvider;

  private Provider<ItemPresenter> itemStoreProvider;

  private Provider<SupportSender> supportProvider;

  private Provider<SearchViewModel> ratesRepositoryProvider;

  private Provider<FcmRepository> accountRepositoryProvider;

  private Provider<AuthInteractor> apiServiceProvider;

  private Provider<ConfirmEmailPresenter> authServiceProvider;

  /**
   * Inject methods and the pass-through getters call this object directly instead of going through
   * the adapter providers.
   */
  private final CoreComponent coreComponent;

  /**
   * Private, so instances come only from Builder.build, which has already replaced every missing
   * optional module with a default and rejected a missing AppModule or CoreComponent.
   */
  private AppComponentImpl(AppModule appModuleParam, SearchApiProvider searchApiProviderParam,
      SalesApiProvider salesApiProviderParam, DatabaseModule databaseModuleParam,
      FormatterModule formatterModuleParam, ApiModule apiModuleParam,
      CoreComponent coreComponentParam) {

    // Stored for the inject methods and getters; initialize receives the same object as a
    // parameter for its adapter providers.
    this.coreComponent = coreComponentParam;
    initialize(appModuleParam, searchApiProviderParam, salesApiProviderParam, databaseModuleParam, formatterModuleParam, apiModuleParam, coreComponentParam);

  }

  /**
   * Each call yields an independent Builder, and each component built from it owns its own cached
   * instances.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here: each factory receives the current value of the provider fields it depends
   * on, so a field must be assigned above any statement that passes it. For example,
   * itemStoreProvider is built from itemInteractorProvider, which in turn needs
   * aliexpressItemRepositoryProvider and itemLoaderProvider, so all three are assigned first;
   * moving one below its user would hand the factory a null provider.
   */
  private void initialize(final AppModule appModuleParam,
      final SearchApiProvider searchApiProviderParam,
      final SalesApiProvider salesApiProviderParam,
      final DatabaseModule databaseModuleParam, final FormatterModule formatterModuleParam,
      final ApiModule apiModuleParam, final CoreComponent coreComponentParam) {
    // DoubleCheck.provider memoizes: the wrapped provider's get() runs only on the first call,
    // under a lock, and later calls return the same object, which makes these component-scoped
    // singletons.
    this.contextProvider = DoubleCheck.provider(ContextFactory.create(appModuleParam));
    // The adapter providers assigned here are not wrapped in DoubleCheck; each get() asks the core
    // component again, so sharing depends on how the core component scopes its objects.
    this.commonRepositoryProvider = new GetUserStoreProvider(coreComponentParam);
    this.favoritesSyncManagerProvider = new GetFeatureFlagsProvider(coreComponentParam);
    this.preferenceStoreProvider = new GetPreferencesProvider(coreComponentParam);
    this.analyticsTrackerProvider = new GetDataStoreProvider(coreComponentParam);
    this.authManagerProvider = new GetConfigProvider(coreComponentParam);
    this.favoritesUpdaterProvider = new GetCurrencyServiceProvider(coreComponentParam);
    this.itemRepositoryProvider = new GetCacheStoreProvider(coreComponentParam);
    this.zalridorRepositoryProvider = new GetAnalyticsTrackerProvider(coreComponentParam);
    // The first app-level scoped provider; it reads the preference and analytics adapters assigned
    // just above, so those assignments must stay before it.
    this.aliExpressItemLoaderProvider = DoubleCheck.provider(RepositoryProviderFactory.create(preferenceStoreProvider, analyticsTrackerProvider));
    // The CurrencyRateSync from this provider feeds homeInteractorProvider and is also handed to
    // CurrencyRatesWorker injection, so both draw on one cached instance.
    this.currencyRateSyncProvider = DoubleCheck.provider(ApiFactory.create(appModuleParam, itemRepositoryProvider, zalridorRepositoryProvider, aliExpressItemLoaderProvider, preferenceStoreProvider, analyticsTrackerProvider));
    this.homeInteractorProvider = DoubleCheck.provider(StreamFactory.create(appModuleParam, commonRepositoryProvider, favoritesSyncManagerProvider, preferenceStoreProvider, analyticsTrackerProvider, authManagerProvider, favoritesUpdaterProvider, currencyRateSyncProvider));
    // The ApolloClient is taken from the core component rather than built here;
    // ConfigRepositoryFactory then combines it with the SearchApi from the search module.
    this.apolloClientProvider = new GetSyncManagerProvider(coreComponentParam);
    this.searchApiProvider = DoubleCheck.provider(SettingsFactory.create(searchApiProviderParam));
    this.searchRepositoryProvider = DoubleCheck.provider(ConfigRepositoryFactory.create(appModuleParam, apolloClientProvider, searchApiProvider));
    // searchRepoProvider, the app.item4 SearchRepository, is built on top of the app.api
    // SearchRepository assigned above and is shared by searchInteractorProvider and
    // ratesRepositoryProvider.
    this.searchRepoProvider = DoubleCheck.provider(SessionFactory2.create(apiModuleParam, itemRepositoryProvider, zalridorRepositoryProvider, searchRepositoryProvider, preferenceStoreProvider, analyticsTrackerProvider));
    this.searchInteractorProvider = DoubleCheck.provider(ServiceProviderFactory.create(appModuleParam, commonRepositoryProvider, preferenceStoreProvider, analyticsTrackerProvider, authManagerProvider, searchRepoProvider));
    // The AliexpressItemRepository takes the AliExpressItemLoader and the app.api
    // SearchRepository; its cached instance is returned by getAccountRepository, given to
    // itemInteractorProvider and injected into FcmService.
    this.aliexpressItemRepositoryProvider = DoubleCheck.provider(CallFactory.create(appModuleParam, itemRepositoryProvider, zalridorRepositoryProvider, analyticsTrackerProvider, aliExpressItemLoaderProvider, searchRepositoryProvider));
    this.torlaVoScraperProvider = DoubleCheck.provider(ConfigFactory.create(appModuleParam));
    // The TorlaVoScraper provider assigned just above is used only here; the resulting ItemLoader
    // is shared by itemInteractorProvider and FcmService injection.
    this.itemLoaderProvider = DoubleCheck.provider(SyncTaskFactory.create(appModuleParam, itemRepositoryProvider, zalridorRepositoryProvider, preferenceStoreProvider, analyticsTrackerProvider, torlaVoScraperProvider));
    this.itemInteractorProvider = DoubleCheck.provider(DispatcherFactory.create(appModuleParam, preferenceStoreProvider, aliexpressItemRepositoryProvider, favoritesSyncManagerProvider, itemLoaderProvider, commonRepositoryProvider, authManagerProvider));
    this.historyInteractorProvider = DoubleCheck.provider(RepositoryFactory.create(appModuleParam, commonRepositoryProvider, favoritesSyncManagerProvider, preferenceStoreProvider, analyticsTrackerProvider, authManagerProvider, favoritesUpdaterProvider));
    // The sales chain runs from the SalesApi to the app.api SalesRepository to the app-level
    // SalesRepository returned by getDatabase, each step taking the provider before it.
    this.salesApiProvider = DoubleCheck.provider(UserProviderFactory.create(salesApiProviderParam));
    this.apiSalesRepositoryProvider = DoubleCheck.provider(PriceRepositoryFactory.create(appModuleParam, salesApiProvider));
    this.salesRepositoryProvider = DoubleCheck.provider(NetworkClientFactory.create(appModuleParam, commonRepositoryProvider, apiSalesRepositoryProvider));
    // httpClientProvider holds the ReferralLinkManager; one cached instance goes to the
    // ItemPresenter factory, InstructionActivity, NavigationActivity and getHttpClient.
    this.httpClientProvider = DoubleCheck.provider(DatabaseFactory.create(databaseModuleParam, contextProvider, preferenceStoreProvider, analyticsTrackerProvider));
    // Because this provider is component-scoped, every ItemActivity injected by this component
    // receives the same ItemPresenter.
    this.itemStoreProvider = DoubleCheck.provider(ItemPresenterFactory.create(itemInteractorProvider, authManagerProvider, analyticsTrackerProvider, httpClientProvider, preferenceStoreProvider));
    // Depends only on the formatter module; the resulting SupportSender is injected into
    // SupportActivity.
    this.supportProvider = DoubleCheck.provider(FormatterFactory.create(formatterModuleParam));
    this.ratesRepositoryProvider = DoubleCheck.provider(AnalyticsFactory.create(appModuleParam, commonRepositoryProvider, searchRepoProvider, analyticsTrackerProvider, preferenceStoreProvider));
    // This adapter is assigned late, but it still has to precede the AuthInteractor factory that
    // is its only user.
    this.accountRepositoryProvider = new GetNetworkClientProvider(coreComponentParam);
    this.apiServiceProvider = DoubleCheck.provider(ServiceFactory.create(appModuleParam, commonRepositoryProvider, favoritesSyncManagerProvider, accountRepositoryProvider, authManagerProvider, favoritesUpdaterProvider));
    // The ConfirmEmailPresenter is given apiServiceProvider, the same cached provider that
    // getApiService reads.
    this.authServiceProvider = DoubleCheck.provider(ConfirmEmailPresenterFactory.create(apiServiceProvider, analyticsTrackerProvider, authManagerProvider));
    // The scoped provider is built but not stored.
    DoubleCheck.provider(StatisticsRepositoryFactory.create(commonRepositoryProvider, itemRepositoryProvider));
  }

  /**
   * Every activity injector first sets the tracker and settings through BaseActivityInjector, then
   * any activity-specific member; About and AnalyticsPermission need only those two. Both values
   * are fetched from the core component at injection time and checked, so a null from the core
   * component throws NullPointerException here.
   */
  private AboutActivity injectAboutActivity2(AboutActivity instance) {
    BaseActivityInjector.setTracker(instance, Preconditions.checkNotNullFromComponent(coreComponent.getDataStore()));
    BaseActivityInjector.setSettings(instance, Preconditions.checkNotNullFromComponent(coreComponent.getPreferences()));
    return instance;
  }

  private AnalyticsPermissionActivity injectAnalyticsPermissionActivity2(
      AnalyticsPermissionActivity instance) {
    BaseActivityInjector.setTracker(instance, Preconditions.checkNotNullFromComponent(coreComponent.getDataStore()));
    BaseActivityInjector.setSettings(instance, Preconditions.checkNotNullFromComponent(coreComponent.getPreferences()));
    return instance;
  }

  private AuthActivity injectAuthActivity2(AuthActivity instance) {
    BaseActivityInjector.setTracker(instance, Preconditions.checkNotNullFromComponent(coreComponent.getDataStore()));
    BaseActivityInjector.setSettings(instance, Preconditions.checkNotNullFromComponent(coreComponent.getPreferences()));
    // The presenter is the component-scoped ConfirmEmailPresenter, so a recreated AuthActivity
    // receives the same presenter instance.
    ActivityPresenterInjector.setPresenter(instance, authServiceProvider.get());
    return instance;
  }

  private ClearDataActivity injectClearDataActivity2(ClearDataActivity instance) {
    BaseActivityInjector.setTracker(instance, Preconditions.checkNotNullFromComponent(coreComponent.getDataStore()));
    BaseActivityInjector.setSettings(instance, Preconditions.checkNotNullFromComponent(coreComponent.getPreferences()));
    // Unlike the other activities, ClearDataActivity gets a fresh InteractorViewModel on each
    // injection, built by newClearDataHelper around a new LocalDataWrapper.
    InteractorViewModelFactory.injectViewModel(instance, newClearDataHelper());
    return instance;
  }

  private CurrencyRatesWorker injectCurrencyRatesWorker2(CurrencyRatesWorker instance) {
    // The worker receives only the cached CurrencyRateSync; no tracker or settings are set on it.
    WorkerInjector.injectDependency(instance, currencyRateSyncProvider.get());
    return instance;
  }

  private FcmService injectFcmService2(FcmService instance) {
    // FcmService mixes sources: the common repository and analytics come straight from the core
    // component, while the AliexpressItemRepository and ItemLoader come from this component's
    // cached providers and are shared with the rest of the graph.
    FcmServiceInjector.setCommonRepository(instance, Preconditions.checkNotNullFromComponent(coreComponent.getUserStore()));
    FcmServiceInjector.setAliexpressRepository(instance, aliexpressItemRepositoryProvider.get());
    FcmServiceInjector.setProductRepository(instance, itemLoaderProvider.get());
    FcmServiceInjector.setAnalytics(instance, Preconditions.checkNotNullFromComponent(coreComponent.getDataStore()));
    return instance;
  }

  private InstructionActivity injectInstructionActivity2(InstructionActivity instance) {
    BaseActivityInjector.setTracker(instance, Preconditions.checkNotNullFromComponent(coreComponent.getDataStore()));
    BaseActivityInjector.setSettings(instance, Preconditions.checkNotNullFromComponent(coreComponent.getPreferences()));
    // InstructionActivity and NavigationActivity both receive the ReferralLinkManager from
    // httpClientProvider, one shared instance.
    InstructionActivitySetter.setInstructionConfig(instance, httpClientProvider.get());
    return instance;
  }

  private ItemActivity injectItemActivity2(ItemActivity instance) {
    BaseActivityInjector.setTracker(instance, Preconditions.checkNotNullFromComponent(coreComponent.getDataStore()));
    BaseActivityInjector.setSettings(instance, Preconditions.checkNotNullFromComponent(coreComponent.getPreferences()));
    // ItemActivity receives the cached ItemPresenter through the same setter AuthActivity uses for
    // its presenter.
    ActivityPresenterInjector.setPresenter(instance, itemStoreProvider.get());
    return instance;
  }

  private NavigationActivity injectNavigationActivity2(NavigationActivity instance) {
    BaseActivityInjector.setTracker(instance, Preconditions.checkNotNullFromComponent(coreComponent.getDataStore()));
    BaseActivityInjector.setSettings(instance, Preconditions.checkNotNullFromComponent(coreComponent.getPreferences()));
    NavigationActivitySetter.setReferralLinkManager(instance, httpClientProvider.get());
    return instance;
  }

  private StartActivity injectStartActivity2(StartActivity instance) {
    BaseActivityInjector.setTracker(instance, Preconditions.checkNotNullFromComponent(coreComponent.getDataStore()));
    BaseActivityInjector.setSettings(instance, Preconditions.checkNotNullFromComponent(coreComponent.getPreferences()));
    // The statistics repository set here is the core component's InstallTracker, fetched and
    // null-checked at injection time.
    StartActivityInjector.setStatisticsRepository(instance, Preconditions.checkNotNullFromComponent(coreComponent.getCoreSettings()));
    return instance;
  }

  private SupportActivity injectSupportActivity2(SupportActivity instance) {
    BaseActivityInjector.setTracker(instance, Preconditions.checkNotNullFromComponent(coreComponent.getDataStore()));
    BaseActivityInjector.setSettings(instance, Preconditions.checkNotNullFromComponent(coreComponent.getPreferences()));
    // The SupportSender is component-scoped, so every SupportActivity gets the same instance.
    SupportActivitySetter.setSupportConfig(instance, supportProvider.get());
    return instance;
  }

  /**
   * Returns the same SearchViewModel on every call for the life of this component.
   */
  @Override
  public SearchViewModel getRatesRepository() {
    return ratesRepositoryProvider.get();
  }

  /**
   * The public inject methods only delegate to the private helpers and drop their return value;
   * each helper returns the instance it was given.
   */
  @Override
  public void inject(NavigationActivity navigationActivity) {
    injectNavigationActivity2(navigationActivity);
  }

  @Override
  public void inject(InstructionActivity instructionActivity) {
    injectInstructionActivity2(instructionActivity);
  }

  @Override
  public void injectStartActivity(StartActivity startActivity) {
    injectStartActivity2(startActivity);
  }

  @Override
  public AuthInteractor getApiService() {
    // Component-scoped, so repeated calls return the same AuthInteractor that the
    // ConfirmEmailPresenter's provider resolves to.
    return apiServiceProvider.get();
  }

  @Override
  public void injectAuth(AuthActivity authActivity) {
    injectAuthActivity2(authActivity);
  }

  @Override
  public void injectAnalyticsPermission(AnalyticsPermissionActivity analyticsPermissionActivity) {
    injectAnalyticsPermissionActivity2(analyticsPermissionActivity);
  }

  @Override
  public void injectAbout(AboutActivity aboutActivity) {
    injectAboutActivity2(aboutActivity);
  }

  @Override
  public void inject(ItemActivity itemActivity) {
    injectItemActivity2(itemActivity);
  }

  @Override
  public void injectCurrencyRatesWorker(CurrencyRatesWorker instance) {
    injectCurrencyRatesWorker2(instance);
  }

  @Override
  public void inject(ClearDataActivity clearDataActivity) {
    injectClearDataActivity2(clearDataActivity);
  }

  @Override
  public void inject(SupportActivity supportActivity) {
    injectSupportActivity2(supportActivity);
  }

  @Override
  public void injectFcmService(FcmService instance) {
    injectFcmService2(instance);
  }

  @Override
  public ReferralLinkManager getHttpClient() {
    return httpClientProvider.get();
  }

  /**
   * This getter and the other CoreComponent getters re-expose the core component's objects without
   * caching them here. Each call asks the core component again and throws NullPointerException if
   * it returns null.
   */
  @Override
  public AnalyticsTracker getDataStore() {
    return Preconditions.checkNotNullFromComponent(coreComponent.getDataStore());
  }

  @Override
  public PreferenceStore getPreferences() {
    return Preconditions.checkNotNullFromComponent(coreComponent.getPreferences());
  }

  @Override
  public ItemRepository getCacheStore() {
    return Preconditions.checkNotNullFromComponent(coreComponent.getCacheStore());
  }

  @Override
  public ApolloClient getSyncManager() {
    return Preconditions.checkNotNullFromComponent(coreComponent.getSyncManager());
  }

  @Override
  public ZalridorRepository getAnalyticsTracker() {
    return Preconditions.checkNotNullFromComponent(coreComponent.getAnalyticsTracker());
  }

  @Override
  public HomeInteractor getNotifier() {
    // Returns the home.HomeInteractor from StreamFactory, cached on the first call; it was given
    // the same CurrencyRateSync provider that workers are injected from.
    return homeInteractorProvider.get();
  }

  @Override
  public FavoritesUpdater getCurrencyService() {
    return Preconditions.checkNotNullFromComponent(coreComponent.getCurrencyService());
  }

  @Override
  public UserSession getLocalStore() {
    return Preconditions.checkNotNullFromComponent(coreComponent.getLocalStore());
  }

  @Override
  public CurrencyProvider getUserRepository() {
    return Preconditions.checkNotNullFromComponent(coreComponent.getUserRepository());
  }

  @Override
  public InstallTracker getCoreSettings() {
    return Preconditions.checkNotNullFromComponent(coreComponent.getCoreSettings());
  }

  @Override
  public SalesRepository getDatabase() {
    // Cached after the first call, so later calls never reach the sales factories again.
    return salesRepositoryProvider.get();
  }

  @Override
  public FcmRepository getNetworkClient() {
    return Preconditions.checkNotNullFromComponent(coreComponent.getNetworkClient());
  }

  @Override
  public AuthManager getConfig() {
    return Preconditions.checkNotNullFromComponent(coreComponent.getConfig());
  }

  @Override
  public FavoritesSyncManager getFeatureFlags() {
    return Preconditions.checkNotNullFromComponent(coreComponent.getFeatureFlags());
  }

  @Override
  public CommonRepository getUserStore() {
    return Preconditions.checkNotNullFromComponent(coreComponent.getUserStore());
  }

  @Override
  public HistoryInteractor getItemStore() {
    return historyInteractorProvider.get();
  }

  @Override
  public AliexpressItemRepository getAccountRepository() {
    return aliexpressItemRepositoryProvider.get();
  }

  @Override
  public home2.HomeInteractor getSessionManager() {
    // Returns the home2 HomeInteractor built over searchRepoProvider, cached like the other scoped
    // objects.
    return searchInteractorProvider.get();
  }

  /**
   * Unscoped: each call wraps the core component's ItemRepository in a new LocalDataWrapper.
   */
  public LocalDataWrapper newApiClient() {
    return new LocalDataWrapper(Preconditions.checkNotNullFromComponent(coreComponent.getCacheStore()));
  }

  /**
   * Also unscoped: each call builds a new InteractorViewModel over a new LocalDataWrapper, and
   * ClearDataActivity injection relies on this.
   */
  public InteractorViewModel newClearDataHelper() {
    return new InteractorViewModel(newApiClient());
  }

  /**
   * Adapts one CoreComponent getter to a Provider so that factories can take core objects like any
   * other dependency. The other nested Get*Provider classes follow the same pattern, calling one
   * core getter per get() and rejecting null. Each class is named after the core getter it calls,
   * not the field it is stored in.
   */
  private static final class GetUserStoreProvider implements Provider<CommonRepository> {
    private final CoreComponent coreComponent;

    GetUserStoreProvider(CoreComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    @Override
    public CommonRepository get() {
      return Preconditions.checkNotNullFromComponent(coreComponent.getUserStore());
    }
  }

  private static final class GetFeatureFlagsProvider implements Provider<FavoritesSyncManager> {
    private final CoreComponent coreComponent;

    GetFeatureFlagsProvider(CoreComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    @Override
    public FavoritesSyncManager get() {
      return Preconditions.checkNotNullFromComponent(coreComponent.getFeatureFlags());
    }
  }

  private static final class GetPreferencesProvider implements Provider<PreferenceStore> {
    private final CoreComponent coreComponent;

    GetPreferencesProvider(CoreComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    @Override
    public PreferenceStore get() {
      return Preconditions.checkNotNullFromComponent(coreComponent.getPreferences());
    }
  }

  private static final class GetDataStoreProvider implements Provider<AnalyticsTracker> {
    private final CoreComponent coreComponent;

    GetDataStoreProvider(CoreComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    @Override
    public AnalyticsTracker get() {
      return Preconditions.checkNotNullFromComponent(coreComponent.getDataStore());
    }
  }

  private static final class GetConfigProvider implements Provider<AuthManager> {
    private final CoreComponent coreComponent;

    GetConfigProvider(CoreComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    @Override
    public AuthManager get() {
      return Preconditions.checkNotNullFromComponent(coreComponent.getConfig());
    }
  }

  private static final class GetCurrencyServiceProvider implements Provider<FavoritesUpdater> {
    private final CoreComponent coreComponent;

    GetCurrencyServiceProvider(CoreComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    @Override
    public FavoritesUpdater get() {
      return Preconditions.checkNotNullFromComponent(coreComponent.getCurrencyService());
    }
  }

  private static final class GetCacheStoreProvider implements Provider<ItemRepository> {
    private final CoreComponent coreComponent;

    GetCacheStoreProvider(CoreComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    @Override
    public ItemRepository get() {
      return Preconditions.checkNotNullFromComponent(coreComponent.getCacheStore());
    }
  }

  private static final class GetAnalyticsTrackerProvider implements Provider<ZalridorRepository> {
    private final CoreComponent coreComponent;

    GetAnalyticsTrackerProvider(CoreComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    @Override
    public ZalridorRepository get() {
      return Preconditions.checkNotNullFromComponent(coreComponent.getAnalyticsTracker());
    }
  }

  private static final class GetSyncManagerProvider implements Provider<ApolloClient> {
    private final CoreComponent coreComponent;

    GetSyncManagerProvider(CoreComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    @Override
    public ApolloClient get() {
      return Preconditions.checkNotNullFromComponent(coreComponent.getSyncManager());
    }
  }

  private static final class GetNetworkClientProvider implements Provider<FcmRepository> {
    private final CoreComponent coreComponent;

    GetNetworkClientProvider(CoreComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    @Override
    public FcmRepository get() {
      return Preconditions.checkNotNullFromComponent(coreComponent.getNetworkClient());
    }
  }

  /**
   * Setters replace any earlier value and reject a null argument at once with
   * NullPointerException, rather than waiting until build.
   */
  public static final class Builder {
    private AppModule appModule;

    private SearchApiProvider searchApiProviderModule;

    private SalesApiProvider salesApiProviderModule;

    private DatabaseModule databaseModule;

    private FormatterModule formatterModule;

    private ApiModule apiModule;

    private CoreComponent coreComponent;

    private Builder() {
    }

    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder searchApiProvider(SearchApiProvider searchApiProviderModule) {
      this.searchApiProviderModule = Preconditions.checkNotNull(searchApiProviderModule);
      return this;
    }

    public Builder salesApiProvider(SalesApiProvider salesApiProviderModule) {
      this.salesApiProviderModule = Preconditions.checkNotNull(salesApiProviderModule);
      return this;
    }

    public Builder formatterModule(FormatterModule formatterModule) {
      this.formatterModule = Preconditions.checkNotNull(formatterModule);
      return this;
    }

    public Builder coreComponent(CoreComponent coreComponent) {
      this.coreComponent = Preconditions.checkNotNull(coreComponent);
      return this;
    }

    /**
     * AppModule and CoreComponent are mandatory, and checkBuilderRequirement throws
     * IllegalStateException naming whichever class is missing. Any other module left unset is
     * created with its no-argument constructor; databaseModule and apiModule have no setter, so
     * build always creates them.
     */
    public AppComponent build() {
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      if (searchApiProviderModule == null) {
        this.searchApiProviderModule = new SearchApiProvider();
      }
      if (salesApiProviderModule == null) {
        this.salesApiProviderModule = new SalesApiProvider();
      }
      if (databaseModule == null) {
        this.databaseModule = new DatabaseModule();
      }
      if (formatterModule == null) {
        this.formatterModule = new FormatterModule();
      }
      if (apiModule == null) {
        this.apiModule = new ApiModule();
      }
      Preconditions.checkBuilderRequirement(coreComponent, CoreComponent.class);
      // Each build call creates a new component with its own cached objects, even when the same
      // modules are reused.
      return new AppComponentImpl(appModule, searchApiProviderModule, salesApiProviderModule, databaseModule, formatterModule, apiModule, coreComponent);
    }
  }
}
