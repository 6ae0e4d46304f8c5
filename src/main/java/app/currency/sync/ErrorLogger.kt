package app.currency.sync

import xd.d_2

/**
 * Prints each error's stack trace to standard error and does not rethrow it.
 */
internal val ErrorLogger =
    d_2<Throwable> { throwable ->
        throwable.printStackTrace()
    }
