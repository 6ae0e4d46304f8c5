/*
 * A javax.inject Provider for StatisticsRepository that keeps one provider for each of its two
 * constructor arguments and reads them only in get(). Every get() builds a new repository from a
 * CommonRepository and an ItemRepository, so those stores are shared only if their own providers
 * return shared instances.
 */
package statistics;

import app.item4.CommonRepository;
import app.migration.ItemRepository;
import javax.inject.Provider;

/**
 * Builds a new StatisticsRepository from the providers' current values on each get(); the component scopes it.
 */
public final class StatisticsRepositoryFactory implements Provider<StatisticsRepository> {
  private final Provider<CommonRepository> commonRepositoryProvider;
  private final Provider<ItemRepository> itemRepositoryProvider;

  public StatisticsRepositoryFactory(Provider<CommonRepository> commonRepositoryProvider, Provider<ItemRepository> itemRepositoryProvider) {
    this.commonRepositoryProvider = commonRepositoryProvider;
    this.itemRepositoryProvider = itemRepositoryProvider;
  }

  public static StatisticsRepositoryFactory create(Provider<CommonRepository> commonRepositoryProvider, Provider<ItemRepository> itemRepositoryProvider) {
    return new StatisticsRepositoryFactory(commonRepositoryProvider, itemRepositoryProvider);
  }

  @Override
  public StatisticsRepository get() {
    return new StatisticsRepository(commonRepositoryProvider.get(), itemRepositoryProvider.get());
  }
}
