/*
 * A stateless singleton that discards every event and user property, so callers can log without
 * first checking the tracking decision.
 */
package app.tracking.state

import app.analytics.events.AnalyticsEventWithAttributes
import app.analytics.properties.UserPropertyEvent

/**
 * Tracking is off or not decided yet: everything is dropped.
 */
object IdleTrackingState : TrackingState {
    override fun logEvent(event: AnalyticsEventWithAttributes) = Unit

    override fun setUserProperty(property: UserPropertyEvent) = Unit
}
