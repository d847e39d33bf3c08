/*
 * Flow collector that accepts any value and discards it immediately.
 */
package app.pool

import kotlinx.coroutines.flow.FlowCollector

internal object NoopCollector : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) = Unit
}
