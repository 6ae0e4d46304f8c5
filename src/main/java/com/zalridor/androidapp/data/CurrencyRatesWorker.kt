/*
 * Runs the currency rate sync as a WorkManager job and turns its outcome into a WorkManager
 * result. Each run builds a fresh dependency component from the app's core component and injects
 * itself before starting the sync. The sync blocks the worker thread until it ends: completion
 * gives success, while an error is logged, reported and gives retry.
 */
package com.zalridor.androidapp.data

import android.annotation.SuppressLint
import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.zalridor.androidapp.App
import app.crash.CrashReporter
import app.currency.sync.CurrencyRateSync
import app.di.AppComponentImpl
import javax.inject.Inject
import app.log.Log2
import app.di2.AppModule
import app.di2.FormatterModule
import app.di2.SearchApiProvider

class CurrencyRatesWorker(appContext: Context, workerParams: WorkerParameters) : Worker(
    appContext, workerParams
) {

    @Inject
    lateinit var currencyRatesManager: CurrencyRateSync

    @SuppressLint("CheckResult")
    override fun doWork(): Result {
        val component = AppComponentImpl.builder()
            .coreComponent(App.app.appComponent)
            .appModule(AppModule(applicationContext))
            .formatterModule(FormatterModule())
            .coreComponent(App.app.appComponent)
            .searchApiProvider(SearchApiProvider())
            .build()
        // Must come before the sync, because currencyRatesManager is lateinit and stays unset
        // until this injection runs.
        component.injectCurrencyRatesWorker(this)


        // Stays failure unless one of the callbacks below has run; the sync is awaited before return.
        var result: Result = Result.failure()
        currencyRatesManager.syncRates().doOnComplete {
                result = Result.success()
            }.doOnError {
                result = Result.retry()
                Log2.error(it)
                CrashReporter.log2("Rates not loaded")
                CrashReporter.reportThrowable(it)
            }.onErrorComplete().blockingAwait()
        return result
    }

    companion object
}
