package app.history;

import javax.inject.Provider;

/**
 * Builds a new HistoryPresenter from the providers' current values on each get(); the component scopes it.
 */
public final class HistoryPresenterFactory implements Provider<HistoryPresenter> {
  private final Provider<HistoryInteractor> historyInteractorProvider;

  public HistoryPresenterFactory(Provider<HistoryInteractor> historyInteractorProvider) {
    this.historyInteractorProvider = historyInteractorProvider;
  }

  public static HistoryPresenterFactory create(Provider<HistoryInteractor> historyInteractorProvider) {
    return new HistoryPresenterFactory(historyInteractorProvider);
  }

  @Override
  public HistoryPresenter get() {
    return new HistoryPresenter(historyInteractorProvider.get());
  }
}
