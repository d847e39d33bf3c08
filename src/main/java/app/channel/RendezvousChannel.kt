/*
 * A channel with no buffer, whose buffer-empty checks always report true.
 */
package app.channel

open class RendezvousChannel<E>(
    onUndeliveredElement: ((E)->Unit)?
) : AbstractSendChannel<E>(onUndeliveredElement) {

    override fun offerInternal(element: E): Any? {
        while (true) {
            // Tries the base offer first. OFFER_FAILED falls through to sendBuffered.
            val result = super.offerInternal(element)
            when {
                result === ChannelSymbols.OFFER_SUCCESS -> return ChannelSymbols.OFFER_SUCCESS
                result === ChannelSymbols.OFFER_FAILED -> {}
                result is ClosedSend<*> -> return result
                else -> error("Invalid offerInternal result $result")
            }
            // A null from sendBuffered means success. A ClosedSend is returned to the caller, and
            // anything else loops and tries again.
            val receive = sendBuffered(element) ?: return ChannelSymbols.OFFER_SUCCESS
            if (receive is ClosedSend<*>) return receive
        }
    }

    protected final override val isBufferAlwaysEmpty: Boolean get() = true
    protected final override val isBufferEmpty: Boolean get() = true
}
