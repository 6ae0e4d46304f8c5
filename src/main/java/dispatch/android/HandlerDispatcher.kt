/*
 * Coroutine dispatcher that posts blocks to an Android Handler; its immediate variant skips
 * posting when the code is already on the handler's looper thread.
 */
package dispatch.android

import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.InternalCoroutinesApi
import kotlin.coroutines.CoroutineContext

public class HandlerDispatcher private constructor(
    private val handler: Handler,
    private val name: String?,
    private val isImmediate: Boolean
) : MainDispatcherBase() {
    /**
     * An immediate instance points at itself, and a regular one stores the immediate twin created
     * below.
     */
    @Volatile
    private var _immediate: HandlerDispatcher? = if (isImmediate) this else null

    private val immediateDispatcher: HandlerDispatcher = _immediate
        ?: HandlerDispatcher(handler, name, true).also { this._immediate = it }

    public constructor(handler: Handler, name: String? = null) : this(handler, name, false)

    override val immediate: HandlerDispatcher get() = immediateDispatcher

    /**
     * Equality and hash use only handler identity, so a dispatcher and its immediate twin compare
     * equal.
     */
    override fun equals(other: Any?): Boolean = other is HandlerDispatcher && other.handler === handler

    override fun hashCode(): Int = System.identityHashCode(handler)

    @OptIn(InternalCoroutinesApi::class)
    override fun toString(): String = toStringInternalImpl()
        ?: (name ?: handler.toString()).let { if (isImmediate) "$it.immediate" else it }

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        handler.post(block)
    }

    /**
     * Regular dispatchers always post; immediate ones post only when the current thread's looper
     * differs.
     */
    override fun isDispatchNeeded(context: CoroutineContext): Boolean = !isImmediate || Looper.myLooper() != handler.looper
}
