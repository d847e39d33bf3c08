/*
 * Wraps a sequence so that only the first iterator call succeeds.
 */
package sequences

import java.util.concurrent.atomic.AtomicReference

internal class ConstrainedOnceSequence<T>(sequence: Sequence<T>) : Sequence<T> {
    private val reference = AtomicReference(sequence)

    override fun iterator(): Iterator<T> {
        // getAndSet swaps in null atomically, so even concurrent callers obtain at most one
        // iterator.
        val sequence = reference.getAndSet(null) ?: throw IllegalStateException("This sequence can be consumed only once.")
        return sequence.iterator()
    }
}
