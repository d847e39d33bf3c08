package app.pool

import kotlin.coroutines.CoroutineContext

/**
 * Coroutine context that carries an exception while delegating all context
 * operations to the supplied base context.
 */
internal class ExceptionContext(
    @JvmField val cause: Throwable,
    private val base: CoroutineContext,
) : CoroutineContext {
    /**
     * Lookups go only to base, so cause is never found as an element and is reachable only through
     * this type.
     */
    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? =
        base[key]

    /**
     * plus and minusKey return base-derived contexts, so cause is dropped from their results.
     */
    override fun plus(context: CoroutineContext): CoroutineContext = base.plus(context)

    override fun <R> fold(
        initial: R,
        operation: (R, CoroutineContext.Element) -> R,
    ): R = base.fold(initial, operation)

    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext = base.minusKey(key)
}
