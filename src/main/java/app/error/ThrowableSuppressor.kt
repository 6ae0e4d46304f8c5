/*
 * Forwards each suppressed exception to the cause's own suppressed list.
 */
package app.error

import throwable.SuppressionHelper

open class ThrowableSuppressor() : SuppressionHelper() {
    override fun addSuppressed(cause: Throwable, exception: Throwable) {
        cause.addSuppressed(exception)
    }
}
