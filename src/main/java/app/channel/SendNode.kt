/*
 * Base node for queued senders. resumeSend does nothing unless a subclass overrides it.
 */
package app.channel

import kotlinx.coroutines.internal.b0_2
import kotlinx.coroutines.internal.o

abstract class SendNode : o() {
    abstract val pollResult:Any?
    abstract fun tryResumeSend(desc:o.b_2):b0_2
    abstract fun completeResumeSend()
    open fun resumeSend() {}
}
