package app.pool

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Continuation with an empty context that ignores its result.
 */
private object EmptyContinuation : Continuation<Any> {
    /**
     * No context elements are available, and any result passed to resumeWith is ignored.
     */
    override val context: CoroutineContext = EmptyCoroutineContext
    override fun resumeWith(result: Result<Any>) = Unit
}
