/*
 * Applies a function lazily to each element as the wrapped sequence is iterated.
 */
package sequences

@PublishedApi
internal class TransformingSequence<T, R>
constructor(private val sequence: Sequence<T>, private val transformer: (T) -> R) : Sequence<R> {

    /**
     * Each iterator call opens a fresh iterator on the source, so the transform runs again on
     * every pass.
     */
    override fun iterator(): Iterator<R> = object : MutableIterator<R> {
        val iterator = sequence.iterator()
        override fun next() = transformer(iterator.next())
        override fun hasNext() = iterator.hasNext()
        // Removal is refused because the results are read-only.
        override fun remove() {
            throw UnsupportedOperationException("Operation is not supported for read-only collection")
        }
    }
}
