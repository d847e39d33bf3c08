package app.pool

import kotlin.coroutines.Continuation

/**
 * Shared empty waiter array.
 */
internal object EmptyWaiters {
    /**
     * A single zero-length array shared by all users, so returning no waiters needs no allocation.
     */
    @JvmField
    val Empty: Array<Continuation<Unit>?> = arrayOfNulls(0)
}
