/*
 * Provider that builds a CurrencyProvider through ConverterModule.newConverter. Its only input is
 * an ItemRepository, resolved from sourceProvider on each get(). The static provideConverter adds
 * the null check.
 */
package app.di2;

import javax.inject.Provider;
import dagger.internal.Preconditions;

import app.item4.CurrencyProvider;
import app.migration.ItemRepository;

public final class ConverterFactory implements Provider<CurrencyProvider> {
  private final ConverterModule module;

  private final Provider<ItemRepository> sourceProvider;

  public ConverterFactory(ConverterModule module, Provider<ItemRepository> sourceProvider) {
    this.module = module;
    this.sourceProvider = sourceProvider;
  }

  @Override
  public CurrencyProvider get() {
    return provideConverter(module, sourceProvider.get());
  }

  public static ConverterFactory create(
      ConverterModule module, Provider<ItemRepository> sourceProvider) {
    return new ConverterFactory(module, sourceProvider);
  }

  public static CurrencyProvider provideConverter(ConverterModule instance, ItemRepository source) {
    // Throws NullPointerException if newConverter returns null.
    return Preconditions.checkNotNullFromProvides(
        instance.newConverter(source));
  }
}
