/*
 * Abstract slot: ObjectPool claims it by tryAcquire and resumes its takeWaiters result.
 */
package app.pool

import kotlin.coroutines.Continuation

/**
 * Slot stored by [ObjectPool].
 */
internal abstract class PoolSlot<F> {
    abstract fun tryAcquire(pool: F): Boolean
    abstract fun takeWaiters(pool: F): Array<Continuation<Unit>?>
}
