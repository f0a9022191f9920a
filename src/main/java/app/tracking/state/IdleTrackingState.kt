package app.tracking.state

import app.analytics.events.AnalyticsEvent2
import app.analytics.properties.UserPropertyEvent

/**
 * Tracking is off or not decided yet: everything is dropped.
 */
object IdleTrackingState : TrackingState {
    override fun logEvent(event: AnalyticsEvent2) = Unit

    override fun setUserProperty(property: UserPropertyEvent) = Unit
}
