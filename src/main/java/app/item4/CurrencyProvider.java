/*
 * Passes currency requests through to ItemRepository: getCurrency returns the repository's
 * currency, and getCurrencyCode returns the code string of the repository's resolved CurrencyCode.
 */
package app.item4;

import app.migration.ItemRepository;

import com.zalridor.androidapp.model.Currency;
import com.zalridor.androidapp.model.CurrencyCode;

public class CurrencyProvider {

    private ItemRepository repository;

    public CurrencyProvider(ItemRepository repository) {
        this.repository = repository;
    }

    public Currency getCurrency() {
        return repository.getCurrency();
    }

    public String getCurrencyCode() {
        CurrencyCode currency = repository.resolveCurrencyCode();
        return currency.getCode();
    }
}
