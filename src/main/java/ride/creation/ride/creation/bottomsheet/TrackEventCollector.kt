package ride.creation.bottomsheet

import app.analytics.events.CancellationReason
import app.tracking.logEvent
import kotlinx.coroutines.flow.FlowCollector

/**
 * Stateless singleton, so every collection can share it; each value is logged on arrival.
 */
internal object TrackEventCollector : FlowCollector<CancellationReason> {
    override suspend fun emit(value: CancellationReason) {
        logEvent(value)
    }
}
