/*
 * Marks a channel as closed inside its queue. Every resume attempt returns the same marker and
 * completes nothing, and result and pollResult return this node itself, so callers can detect
 * closing by type.
 */
package app.channel

import f8.k0_2
import kotlinx.coroutines.internal.b0_2
import kotlinx.coroutines.internal.o

class ClosedSend<in E>(
    @JvmField val closeCause: Throwable?
) : SendNode(), Sender<E> {

    override fun tryResumeSend(desc: o.b_2):b0_2 {
        return f8.m_2.a
    }

    override fun completeResumeSend() {
    }

    /**
     * With no cause, this falls back to a fresh "Channel was closed" exception.
     */
    val sendException: Throwable
        get() = closeCause ?: ClosedSendChannelException("Channel was closed")

    val receiveException: Throwable
        get() = closeCause ?: ClosedReceiveChannelException("Channel was closed")

    override fun tryResume(element: E, desc: o.b_2?): b0_2? {
        return f8.m_2.a
    }

    override fun completeResume(element: E) {
    }

    override val result: ClosedSend<*>
        get() = this

    override val pollResult: ClosedSend<*>
        get() = this

    override fun toString(): String = "Closed@${k0_2.b(this)}[$closeCause]"
}
