/*
 * Supplies a settings.SettingsInteractor by calling CallModule.newDispatch with an FcmRepository
 * and a CurrencyProvider, taken in that order from reportProvider and userProvider. The module and
 * both providers are fixed when the factory is built through the constructor or create. Each get()
 * resolves both again and routes them through the static proxyProvideReportRepository.
 * checkNotNullFromProvides turns a null from newDispatch into a NullPointerException.
 */
package app.di2;

import javax.inject.Provider;
import dagger.internal.Preconditions;

import app.item4.CurrencyProvider;
import app.item4.FcmRepository;
import settings.SettingsInteractor;

public final class ReportRepositoryFactory implements Provider<SettingsInteractor> {
  private final CallModule module;

  private final Provider<FcmRepository> reportProvider;

  private final Provider<CurrencyProvider> userProvider;

  public ReportRepositoryFactory(CallModule module, Provider<FcmRepository> reportProvider,
      Provider<CurrencyProvider> userProvider) {
    this.module = module;
    this.reportProvider = reportProvider;
    this.userProvider = userProvider;
  }

  public static ReportRepositoryFactory create(CallModule module,
      Provider<FcmRepository> reportProvider, Provider<CurrencyProvider> userProvider) {
    return new ReportRepositoryFactory(module, reportProvider, userProvider);
  }

  public static SettingsInteractor proxyProvideReportRepository(CallModule instance,
      FcmRepository report, CurrencyProvider user) {
    return Preconditions.checkNotNullFromProvides(instance.newDispatch(report, user));
  }

  @Override
  public SettingsInteractor get() {
    return proxyProvideReportRepository(module, reportProvider.get(), userProvider.get());
  }
}
