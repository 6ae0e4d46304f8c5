/*
 * Builds a main-thread dispatcher over an async Handler when possible, using reflection to reach
 * the async factory or constructor depending on API level.
 */
package dispatch.android

import android.os.Build
import android.os.Handler
import android.os.Looper

/**
 * Null if creating the handler or dispatcher throws.
 */
public val dispatcher: MainDispatcherBase? = runCatching {
    HandlerDispatcher(createHandler(Looper.getMainLooper(), true))
}.getOrNull()

/**
 * Non-async requests and API levels below Jelly Bean get a plain Handler.
 */
public fun createHandler(looper: Looper, async: Boolean): Handler { return when {
    async && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN -> when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ->
            Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java).invoke(null, looper) as Handler
        else -> try {
            // Only this lookup is guarded, so a failing newInstance still throws.
            Handler::class.java.getDeclaredConstructor(
                Looper::class.java,
                Handler.Callback::class.java,
                Boolean::class.javaPrimitiveType
            )
        } catch (e: NoSuchMethodException) {
            // No hidden async constructor: fall back to a plain handler
            return Handler(looper)
        }.newInstance(looper, null, true)
    }

    else -> Handler(looper)
} }
