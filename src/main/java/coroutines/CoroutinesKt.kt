/*
 * Starts or resumes coroutines through their interceptor in a cancellable way. Any exception
 * thrown while doing so goes to the given completion instead of the caller.
 */
@file:OptIn(InternalCoroutinesApi::class)

package coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.resumeCancellableWith

public fun Continuation<Unit>.resumeSafely(completion: Continuation<*>) {
    try {
        // The continuation is dispatched through its context's interceptor. If cancellation has
        // already happened, it completes with that cancellation instead.
        intercepted().resumeCancellableWith(Result.success(Unit))
    } catch (e: Throwable) {
        completion.resumeWith(Result.failure(e))
    }
}

public fun <R, T> (suspend R.() -> T).startCoroutineCancellable(
    receiver: R,
    completion: Continuation<T>, onCancellation: ((Throwable) -> Unit)? = null
) {
    try {
        // The coroutine is created without an interceptor and then wrapped. Its first resume is
        // dispatched, and onCancellation runs if cancellation happens before it starts.
        createCoroutineUnintercepted(receiver, completion).intercepted()
            .resumeCancellableWith(Result.success(Unit), onCancellation)
    } catch (e: Throwable) {
        completion.resumeWith(Result.failure(e))
    }
}
