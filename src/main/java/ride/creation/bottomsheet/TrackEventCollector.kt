/*
 * Flow collector that hands each emitted analytics event straight to logEvent. It is a single
 * stateless object, so one instance is shared.
 */
package ride.creation.bottomsheet

import app.analytics.events.AnalyticsEvent
import app.tracking.logEvent
import kotlinx.coroutines.flow.FlowCollector

internal object TrackEventCollector : FlowCollector<AnalyticsEvent> {
    override suspend fun emit(value: AnalyticsEvent) {
        logEvent(value)
    }
}
