package app.pool

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Growable array of slots that are handed out and released under a lock.
 *
 * Subclasses create the slots and the arrays that hold them.
 */
internal abstract class ObjectPool<S : PoolSlot<*>> {
    private var items: Array<S?>? = null
    private var inUse = 0
    private var nextIndex = 0

    protected abstract fun newArray(size: Int): Array<S?>

    protected abstract fun createItem(): S

    @Suppress("UNCHECKED_CAST")
    protected fun acquire(): S = synchronized(this) {
        var current = items
        if (current == null) {
            current = newArray(2)
            items = current
        } else if (inUse >= current.size) {
            current = current.copyOf(current.size * 2)
            items = current
        }

        val buffer = current
        var index = nextIndex
        var slot: S
        // Walk the ring from the last position until a slot accepts this pool.
        do {
            // Empty positions get a slot created on first visit and stored, so later scans reuse
            // it.
            slot = buffer[index] ?: createItem().also { buffer[index] = it }
            index++
            if (index >= buffer.size) {
                index = 0
            }
        } while (!(slot as PoolSlot<ObjectPool<S>>).tryAcquire(this))
        nextIndex = index
        inUse++
        slot
    }

    @Suppress("UNCHECKED_CAST")
    protected fun release(slot: S) {
        var waiters: Array<Continuation<Unit>?>
        synchronized(this) {
            inUse--
            if (inUse == 0) {
                nextIndex = 0
            }
            waiters = (slot as PoolSlot<ObjectPool<S>>).takeWaiters(this)
        }

        // Waiters are resumed after the lock is released, so their code never runs while holding
        // it.
        waiters.forEach { it?.resume(Unit) }
    }

    protected fun getItems(): Array<S?>? = items
}
