package app.channel

import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlinx.coroutines.internal.j0_2
import kotlinx.coroutines.internal.v_2

/**
 * Holds at most one element. A new send replaces any buffered value, and the replaced value goes
 * to onUndeliveredElement.
 */
open class ConflatedChannel<E>(
    onUndeliveredElement: ((E) -> Unit)?
) : AbstractSendChannel<E>(onUndeliveredElement) {

    private val lock = ReentrantLock()
    private var value: Any? = ChannelSymbols.EMPTY

    // returns the exception of the undelivered-element handler for the replaced value, if any
    private fun updateValueLocked(element: E): j0_2? {
        val old = value
        // EMPTY means nothing was buffered, so nothing is dropped and the handler is not called.
        val result = if (old === ChannelSymbols.EMPTY) {
            null
        } else {
            // A handler failure is returned rather than thrown, so the value is still replaced
            // before the caller throws it.
            onUndeliveredElement?.let { v_2.d(it, old) }
        }
        value = element // update value with the new element
        return result
    }

    protected final override val isBufferAlwaysEmpty: Boolean get() = false
    protected final override val isBufferEmpty: Boolean get() =
        lock.withLock { value === ChannelSymbols.EMPTY }

    protected override val bufferDebugString: String get() =
        lock.withLock { "(value=$value)" }

    protected override fun offerInternal(element: E): Any? {
        var receive: Sender<E>? = null
        lock.withLock {
            // A closed channel rejects the element before it is handed off or buffered.
            closedForSend?.let { return it }
            // if there is no element in the buffer
            if (value === ChannelSymbols.EMPTY) {
                while (true) {
                    receive = takeFirstSender()
                    when (receive) {
                        null -> break // break when there's no receiver
                        is ClosedSend<*> -> return receive
                        else -> {
                            // A null from tryResume means this node was no longer waiting, so the
                            // loop takes the next node.
                            if (receive!!.tryResume(element, null) != null)
                                break // break normally when receiver resumed successfully
                        }
                    }
                }
            }
            // No waiting node accepted the element, so it is buffered, replacing any older value.
            if (receive == null) {
                updateValueLocked(element)?.let { throw it }
                return ChannelSymbols.OFFER_SUCCESS
            }
        }
        // Complete outside of the lock
        receive!!.completeResume(element)
        // For a SendElement, result is OFFER_SUCCESS.
        return receive!!.result
    }

    /**
     * Enqueueing under the same lock keeps this from interleaving with offerInternal's check of
     * value.
     */
    protected override fun enqueueReceive(receive: SendElement<in E>): Boolean =
        lock.withLock { super.enqueueReceive(receive) }


    protected override fun pollInternal(): Any? {
        lock.withLock {
            // Taking the value resets the buffer to EMPTY, so each element is polled at most once.
            val result = value
            // check for close while we're holding the lock
            if (result === ChannelSymbols.EMPTY) return closedForSend ?: ChannelSymbols.POLL_FAILED
            value = ChannelSymbols.EMPTY
            return result
        }
    }

}
