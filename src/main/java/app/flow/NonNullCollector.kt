/*
 * Passes each non-null value on to the wrapped collector as a CallbackResult, dropping nulls.
 */
package app.flow

import kotlinx.coroutines.flow.FlowCollector

class NonNullCollector(
    private val collector: FlowCollector<CallbackResult>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value != null) {
            collector.emit(value as CallbackResult)
        }
    }
}
