/*
 * Passes each non-null value on to the wrapped collector as a CallbackEvent, dropping nulls.
 */
package app.flow

import kotlinx.coroutines.flow.FlowCollector

class NullSafeCollector(
    private val collector: FlowCollector<CallbackEvent>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value != null) {
            collector.emit(value as CallbackEvent)
        }
    }
}
