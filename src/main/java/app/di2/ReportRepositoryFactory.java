package app.di2;

import app.item4.CurrencyProvider;
import app.item4.FcmRepository;
import settings.SettingsInteractor;

/**
 * Supplies the SettingsInteractor from CallModule.newDispatch. No result is kept, so each get()
 * calls newDispatch again.
 */
public final class ReportRepositoryFactory implements cf.a_2 {
  private final CallModule module;

  private final cf.a_2<FcmRepository> reportProvider;

  private final cf.a_2<CurrencyProvider> userProvider;

  public ReportRepositoryFactory(CallModule module, cf.a_2<FcmRepository> reportProvider,
      cf.a_2<CurrencyProvider> userProvider) {
    this.module = module;
    this.reportProvider = reportProvider;
    this.userProvider = userProvider;
  }

  public static ReportRepositoryFactory create(CallModule module,
      cf.a_2<FcmRepository> reportProvider, cf.a_2<CurrencyProvider> userProvider) {
    return new ReportRepositoryFactory(module, reportProvider, userProvider);
  }

  /**
   * Static entry point for callers that already hold the FcmRepository and the CurrencyProvider.
   */
  public static SettingsInteractor proxyProvideReportRepository(CallModule instance,
      FcmRepository report, CurrencyProvider user) {
    return pd.b_2.d(instance.newDispatch(report, user));
  }

  @Override
  public SettingsInteractor get() {
    return proxyProvideReportRepository(module, reportProvider.get(), userProvider.get());
  }
}
