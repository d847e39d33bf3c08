package app.channel

import kotlinx.coroutines.internal.b0_2
import kotlinx.coroutines.internal.o

abstract class SendElement<E> : o(), Sender<E> {

    /**
     * Always reports OFFER_SUCCESS.
     */
    override val result: b0_2
        get() = ChannelSymbols.OFFER_SUCCESS

    abstract fun onClosed(closed: ClosedSend<*>)
}
