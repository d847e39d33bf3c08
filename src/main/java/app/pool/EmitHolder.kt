package app.pool

import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.FlowCollector

/**
 * Holds a reference to [FlowCollector.emit] typed as a three-argument function
 * that takes the continuation explicitly.
 */
internal object EmitHolder {
    /**
     * On the JVM a suspend function takes its continuation as an extra last argument. A call may
     * return the suspended marker instead of Unit.
     */
    @Suppress("UNCHECKED_CAST")
    val emitter: Function3<FlowCollector<Any?>, Any?, Continuation<Unit>, Any?> =
        FlowCollector<Any?>::emit as Function3<FlowCollector<Any?>, Any?, Continuation<Unit>, Any?>
}
