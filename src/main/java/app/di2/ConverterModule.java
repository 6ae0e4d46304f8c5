/*
 * Builds the CurrencyProvider around an ItemRepository; ConverterFactory calls this.
 */
package app.di2;

import app.item4.CurrencyProvider;
import app.migration.ItemRepository;

public
class ConverterModule {

    // Factory Method

    CurrencyProvider newConverter(ItemRepository source) {
        return new CurrencyProvider(source);
    }
}
