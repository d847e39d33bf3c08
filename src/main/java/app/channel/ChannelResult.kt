/*
 * Holds the outcome of a channel operation in a single field. A success stores the element itself,
 * a failure stores one shared Failed instance, and closed stores a Closed wrapping the cause.
 */
package app.channel

@JvmInline
value class ChannelResult<in T> @PublishedApi internal constructor(
    @PublishedApi internal val holder: Any?
) {
    open class Failed {
        override fun toString(): String = "Failed"
    }

    class Closed(@JvmField val cause: Throwable?) : Failed() {
        /**
         * Two Closed instances are equal when their causes are equal.
         */
        override fun equals(other: Any?): Boolean = other is Closed && cause == other.cause
        /**
         * A null cause hashes to 0 through Kotlin's null-safe hashCode.
         */
        override fun hashCode(): Int = cause.hashCode()
        override fun toString(): String = "Closed($cause)"
    }

    companion object {
        @Suppress("NOTHING_TO_INLINE")
        inline fun <T> success(element: T): ChannelResult<T> = ChannelResult(element)

        private val failed: Failed = Failed()

        @Suppress("NOTHING_TO_INLINE")
        inline fun <E> closed(e: Throwable?): ChannelResult<E> = ChannelResult(Closed(e))

        fun <E> failure(): ChannelResult<E> = ChannelResult(failed)
    }
}
