@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.probeCoroutineCreated

import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext

/**
 * Runs the block on the calling thread inside the completion's context until it first suspends.
 * A result or failure that is produced right away is handed straight to [completion].
 */
@Suppress("UNCHECKED_CAST")
fun <R, T> (suspend (R) -> T).runSuspendBlock(receiver: R, completion: Continuation<T>) {
    // Registers the coroutine with debug probes; every resume below must go through the returned
    // continuation.
    val actualCompletion = probeCoroutineCreated(completion)
    val result = try {
        val context = completion.context
        // The context's thread-local elements apply only while the block runs synchronously, and
        // the finally block restores them even if it throws.
        val oldValue = updateThreadContext(context, null)
        try {
            (this as (R, Continuation<T>) -> Any?).invoke(receiver, actualCompletion)
        } finally {
            restoreThreadContext(context, oldValue)
        }
    } catch (e: Throwable) {
        // A synchronous throw goes to the completion, never to the caller.
        actualCompletion.resumeWith(Result.failure(e))
        return
    }
    // The block resumes the completion itself later.
    if (result === COROUTINE_SUSPENDED) {
        return
    }
    actualCompletion.resumeWith(Result.success(result as T))
}
