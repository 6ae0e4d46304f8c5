/*
 * Builds the core object graph from a set of modules and serves each object through a getter. The
 * Builder fills in default modules, and the constructor calls initialize once. initialize wires
 * fifteen DoubleCheck providers in dependency order, starting from the Android Context and the
 * PreferenceStore. Because every provider is memoized, each getter returns one instance per
 * component, created on its first request.
 */
package app.di;

import com.apollographql.apollo.ApolloClient;

import android.content.Context;

import app.di2.ZalridorApiProvider;
import app.di2.ApolloClientProvider;
import app.di2.AppConfigFactory;
import app.di2.AppConfigModule;
import app.di2.BundleFactory;
import app.di2.ClientModule;
import app.di2.ClientProviderFactory;
import app.di2.ContextFactory2;
import app.di2.ConverterFactory;
import app.di2.ConverterModule;
import app.di2.ConfigFactory2;
import app.di2.CoreModule;
import app.di2.DataFactory;
import app.di2.DataModule;
import app.di2.LocalStoreModule;
import app.di2.ManagerFactory;
import app.di2.ModelFactory;
import app.di2.NetworkFactory;
import app.di2.NetworkModule;
import app.di2.RequestFactory;
import app.di2.SessionFactory;
import app.di2.StorageFactory;
import app.di2.TrackerFactory;
import app.di2.WidgetFactory;
import app.di2.WidgetModule;

import analytics.AnalyticsTracker;
import session.AuthManager;
import session.UserSession;
import app.api.ZalridorApi;
import app.api.ZalridorRepository;
import app.currency.sync.FavoritesUpdater;
import app.item4.CommonRepository;
import app.item4.CurrencyProvider;
import app.item4.FavoritesSyncManager;
import app.item4.FcmRepository;
import app.item4.InstallTracker;
import app.migration.ItemRepository;
import prefs.PreferenceStore;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CoreComponentImpl implements CoreComponent {
  /**
   * Most fields back one getter below, for example clientProvider backs getCacheStore and
   * cacheProvider backs getPreferences; contextProvider and converterProvider serve only as inputs
   * to other providers.
   */
  private Provider<ItemRepository> clientProvider;

  private Provider<Context> contextProvider;

  private Provider<PreferenceStore> cacheProvider;

  private Provider<ZalridorApi> converterProvider;

  private Provider<ApolloClient> dispatcherProvider;

  private Provider<ZalridorRepository> serviceProvider;

  private Provider<AnalyticsTracker> repositoryProvider;

  private Provider<CommonRepository> storeProvider;

  private Provider<UserSession> loggerProvider;

  private Provider<FavoritesSyncManager> mapperProvider;

  private Provider<AuthManager> settingsProvider;

  private Provider<CurrencyProvider> schedulerProvider;

  private Provider<InstallTracker> sessionProvider;

  private Provider<FcmRepository> alarmProvider;

  private Provider<FavoritesUpdater> currencyProvider;

  /**
   * Private, so only Builder.build calls it, after filling in the defaults and checking that a
   * CoreModule was supplied; the modules are kept only inside the factories.
   */
  private CoreComponentImpl(CoreModule coreModuleParam, ClientModule clientModuleParam,
      ZalridorApiProvider zalridorApiProviderParam, LocalStoreModule localStoreModuleParam,
      AppConfigModule appConfigModuleParam, ConverterModule converterModuleParam,
      WidgetModule widgetModuleParam, NetworkModule networkModuleParam, DataModule dataModuleParam,
      ApolloClientProvider apolloClientProviderParam) {

    initialize(coreModuleParam, clientModuleParam, zalridorApiProviderParam, localStoreModuleParam, appConfigModuleParam, converterModuleParam, widgetModuleParam, networkModuleParam, dataModuleParam, apolloClientProviderParam);

  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each factory's get() runs at most once per component, because every provider is a DoubleCheck.
   * Assignments must stay in dependency order, since each factory receives the provider fields'
   * current values and a field used before its assignment would be null. For example,
   * currencyProvider needs cacheProvider, repositoryProvider, storeProvider, mapperProvider and
   * alarmProvider, all assigned above it.
   */
  private void initialize(final CoreModule coreModuleParam, final ClientModule clientModuleParam,
      final ZalridorApiProvider zalridorApiProviderParam,
      final LocalStoreModule localStoreModuleParam, final AppConfigModule appConfigModuleParam,
      final ConverterModule converterModuleParam, final WidgetModule widgetModuleParam,
      final NetworkModule networkModuleParam, final DataModule dataModuleParam,
      final ApolloClientProvider apolloClientProviderParam) {
    // The Context comes from CoreModule, the only module the Builder insists on; cacheProvider,
    // clientProvider, repositoryProvider, sessionProvider and alarmProvider all take it.
    this.contextProvider = DoubleCheck.provider(ContextFactory2.create(coreModuleParam));
    // The PreferenceStore is the most shared input: nine of the later providers receive it.
    this.cacheProvider = DoubleCheck.provider(AppConfigFactory.create(appConfigModuleParam, contextProvider));
    this.clientProvider = DoubleCheck.provider(ClientProviderFactory.create(coreModuleParam, contextProvider, cacheProvider));
    this.converterProvider = DoubleCheck.provider(ConfigFactory2.create(zalridorApiProviderParam));
    // The ApolloClient comes from the apollo client module and, with the ZalridorApi, feeds the
    // ZalridorRepository assigned next.
    this.dispatcherProvider = DoubleCheck.provider(TrackerFactory.create(apolloClientProviderParam));
    this.serviceProvider = DoubleCheck.provider(ModelFactory.create(coreModuleParam, converterProvider, dispatcherProvider, cacheProvider));
    this.repositoryProvider = DoubleCheck.provider(StorageFactory.create(localStoreModuleParam, contextProvider, cacheProvider));
    // The CommonRepository combines the ItemRepository, ZalridorRepository, PreferenceStore and
    // AnalyticsTracker, so it must come after all four.
    this.storeProvider = DoubleCheck.provider(DataFactory.create(dataModuleParam, clientProvider, serviceProvider, cacheProvider, repositoryProvider));
    // This starts a chain on clientModule: the UserSession is built from preferences, the
    // FavoritesSyncManager uses it, and the AuthManager uses both.
    this.loggerProvider = DoubleCheck.provider(SessionFactory.create(clientModuleParam, cacheProvider));
    this.mapperProvider = DoubleCheck.provider(RequestFactory.create(clientModuleParam, serviceProvider, clientProvider, cacheProvider, loggerProvider));
    this.settingsProvider = DoubleCheck.provider(BundleFactory.create(clientModuleParam, mapperProvider, loggerProvider, cacheProvider));
    this.schedulerProvider = DoubleCheck.provider(ConverterFactory.create(converterModuleParam, clientProvider));
    this.sessionProvider = DoubleCheck.provider(WidgetFactory.create(widgetModuleParam, contextProvider, repositoryProvider));
    // The FcmRepository needs the AuthManager, so it has to follow that chain.
    this.alarmProvider = DoubleCheck.provider(NetworkFactory.create(networkModuleParam, contextProvider, serviceProvider, clientProvider, cacheProvider, settingsProvider));
    // Assigned last because the FavoritesUpdater depends on the FcmRepository, CommonRepository,
    // FavoritesSyncManager, AnalyticsTracker and PreferenceStore.
    this.currencyProvider = DoubleCheck.provider(ManagerFactory.create(coreModuleParam, cacheProvider, repositoryProvider, storeProvider, mapperProvider, alarmProvider));
  }

  /**
   * Each getter returns its provider's memoized object, so repeated calls, including those made
   * through AppComponentImpl's adapters, yield the same instance.
   */
  @Override
  public AnalyticsTracker getDataStore() {
    return repositoryProvider.get();
  }

  @Override
  public FavoritesSyncManager getFeatureFlags() {
    return mapperProvider.get();
  }

  @Override
  public PreferenceStore getPreferences() {
    return cacheProvider.get();
  }

  @Override
  public ZalridorRepository getAnalyticsTracker() {
    return serviceProvider.get();
  }

  @Override
  public ItemRepository getCacheStore() {
    return clientProvider.get();
  }

  @Override
  public AuthManager getConfig() {
    return settingsProvider.get();
  }

  @Override
  public InstallTracker getCoreSettings() {
    return sessionProvider.get();
  }

  @Override
  public ApolloClient getSyncManager() {
    return dispatcherProvider.get();
  }

  @Override
  public FavoritesUpdater getCurrencyService() {
    return currencyProvider.get();
  }

  @Override
  public UserSession getLocalStore() {
    return loggerProvider.get();
  }

  @Override
  public CurrencyProvider getUserRepository() {
    return schedulerProvider.get();
  }

  @Override
  public FcmRepository getNetworkClient() {
    return alarmProvider.get();
  }

  @Override
  public CommonRepository getUserStore() {
    return storeProvider.get();
  }

  /**
   * Setters reject null immediately. build requires a CoreModule and throws IllegalStateException
   * without one, and every other module left unset is created with its no-argument constructor.
   * localStoreModule, networkModule and dataModule have no setter, so build always creates them.
   */
  public static final class Builder {
    private CoreModule coreModule;

    private ClientModule clientModule;

    private ZalridorApiProvider zalridorApiProvider;

    private LocalStoreModule localStoreModule;

    private AppConfigModule appConfigModule;

    private ConverterModule converterModule;

    private WidgetModule widgetModule;

    private NetworkModule networkModule;

    private DataModule dataModule;

    private ApolloClientProvider apolloClientProvider;

    private Builder() {
    }

    public Builder coreModule(CoreModule coreModule) {
      this.coreModule = Preconditions.checkNotNull(coreModule);
      return this;
    }

    public Builder clientModule(ClientModule clientModule) {
      this.clientModule = Preconditions.checkNotNull(clientModule);
      return this;
    }

    public Builder zalridorApiProvider(ZalridorApiProvider zalridorApiProvider) {
      this.zalridorApiProvider = Preconditions.checkNotNull(zalridorApiProvider);
      return this;
    }

    public Builder appConfigModule(AppConfigModule appConfigModule) {
      this.appConfigModule = Preconditions.checkNotNull(appConfigModule);
      return this;
    }

    public Builder converterModule(ConverterModule converterModule) {
      this.converterModule = Preconditions.checkNotNull(converterModule);
      return this;
    }

    public Builder widgetModule(WidgetModule widgetModule) {
      this.widgetModule = Preconditions.checkNotNull(widgetModule);
      return this;
    }

    public Builder apolloClientProvider(ApolloClientProvider apolloClientProvider) {
      this.apolloClientProvider = Preconditions.checkNotNull(apolloClientProvider);
      return this;
    }

    public CoreComponent build() {
      Preconditions.checkBuilderRequirement(coreModule, CoreModule.class);
      if (clientModule == null) {
        this.clientModule = new ClientModule();
      }
      if (zalridorApiProvider == null) {
        this.zalridorApiProvider = new ZalridorApiProvider();
      }
      if (localStoreModule == null) {
        this.localStoreModule = new LocalStoreModule();
      }
      if (appConfigModule == null) {
        this.appConfigModule = new AppConfigModule();
      }
      if (converterModule == null) {
        this.converterModule = new ConverterModule();
      }
      if (widgetModule == null) {
        this.widgetModule = new WidgetModule();
      }
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      if (dataModule == null) {
        this.dataModule = new DataModule();
      }
      if (apolloClientProvider == null) {
        this.apolloClientProvider = new ApolloClientProvider();
      }
      // Each build call creates a separate component with its own singletons; two components built
      // from one Builder share modules but not the objects.
      return new CoreComponentImpl(coreModule, clientModule, zalridorApiProvider, localStoreModule, appConfigModule, converterModule, widgetModule, networkModule, dataModule, apolloClientProvider);
    }
  }
}
