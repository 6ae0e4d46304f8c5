package app.di2;

import app.item4.CurrencyProvider;
import app.migration.ItemRepository;

/**
 * On every get() this pulls the ItemRepository from its provider and builds a new CurrencyProvider
 * through ConverterModule.
 */
public final class ConverterFactory implements cf.a_2<CurrencyProvider> {
  private final ConverterModule module;

  private final cf.a_2<ItemRepository> sourceProvider;

  public ConverterFactory(ConverterModule module, cf.a_2<ItemRepository> sourceProvider) {
    this.module = module;
    this.sourceProvider = sourceProvider;
  }

  @Override
  public CurrencyProvider get() {
    return provideConverter(module, sourceProvider.get());
  }

  public static ConverterFactory create(
      ConverterModule module, cf.a_2<ItemRepository> sourceProvider) {
    return new ConverterFactory(module, sourceProvider);
  }

  /**
   * Callable directly when the ItemRepository is already resolved.
   */
  public static CurrencyProvider provideConverter(ConverterModule instance, ItemRepository source) {
    return pd.b_2.d(
        instance.newConverter(source));
  }
}
