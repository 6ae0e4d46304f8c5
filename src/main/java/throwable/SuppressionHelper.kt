package throwable

import java.lang.reflect.Method
import suppression.DefaultSuppressionStrategy
import suppression.SuppressionStrategy

open class SuppressionHelper {

    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        // Does nothing when the method was not found.
        AddSuppressedHolder.addSuppressedMethod?.invoke(cause, exception)
    }

    open fun createStrategy(): SuppressionStrategy {
        return DefaultSuppressionStrategy()
    }

    /**
     * The lookup runs once, on first use; addSuppressedMethod is null when Throwable has no
     * addSuppressed(Throwable).
     */
    private object AddSuppressedHolder {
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
