/*
 * Logs each stream error by printing its stack trace, without recovering from it.
 */
package app.currency.sync

import io.reactivex.functions.Consumer

internal val ErrorLogger =
    Consumer<Throwable> { throwable ->
        throwable.printStackTrace()
    }
