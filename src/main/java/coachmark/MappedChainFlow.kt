/*
 * Turns each CoachmarkState the source emits into one emission of its first key, or null when its
 * key list is empty, and does not drop repeated values.
 */
package coachmark

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow that maps [CoachmarkState] to its first key.
 */
internal class MappedChainFlow(
    private val source: Flow<CoachmarkState>
) : Flow<Any?> {

    override suspend fun collect(collector: FlowCollector<Any?>) =
        source.collect(StateCollector(collector = collector))

    private class StateCollector(
        private val collector: FlowCollector<Any?>
    ) : FlowCollector<CoachmarkState> {

        override suspend fun emit(value: CoachmarkState) =
            collector.emit(value.keys.firstOrNull())
    }
}
