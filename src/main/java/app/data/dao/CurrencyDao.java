/*
 * Declares currency storage: insert returning a row id, update, list all, and lookup by code.
 */
package app.data.dao;

import app.model.CurrencyInfo;

import java.util.List;

public interface CurrencyDao {
    long insertCurrency(CurrencyInfo currencyInfo);

    void updateCurrency(CurrencyInfo currencyInfo);

    List<CurrencyInfo> getAllCurrencies();

    CurrencyInfo getCurrency(String currencyCode);
}
