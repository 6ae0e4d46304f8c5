/*
 * Overridable hooks that attach a suppressed exception through a reflectively found
 * Throwable.addSuppressed and supply a Random. The file-level suppression is what lets the code
 * construct the standard library's internal FallbackThreadLocalRandom.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package throwable

import java.lang.reflect.Method
import kotlin.random.FallbackThreadLocalRandom
import kotlin.random.Random

open class SuppressionHelper {

    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        // When the lookup found no such method, the safe call skips invoke, so the exception is
        // simply not attached.
        AddSuppressedHolder.addSuppressedMethod?.invoke(cause, exception)
    }

    open fun createStrategy(): Random {
        return FallbackThreadLocalRandom()
    }

    private object AddSuppressedHolder {
        /**
         * The holder object is initialised on first access, so the reflective lookup runs once and
         * its result is reused.
         */
        val addSuppressedMethod: Method? =
            Throwable::class.java.methods.firstOrNull { method ->
                method.name == "addSuppressed" && method.parameterTypes.single() == Throwable::class.java
            }

        init {
            Throwable::class.java.methods.firstOrNull { method ->
                method.name == "getSuppressed"
            }
        }
    }
}
