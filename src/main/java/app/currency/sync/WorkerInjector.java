/*
 * Sets a CurrencyRatesWorker's currencyRatesManager field to the given sync from outside.
 */
package app.currency.sync;

import com.zalridor.androidapp.data.CurrencyRatesWorker;

public final class WorkerInjector {
    public static void injectDependency(CurrencyRatesWorker worker, CurrencyRateSync currencyRateSync) {
        worker.currencyRatesManager = currencyRateSync;
    }
}
