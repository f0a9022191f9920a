package app.tracking.state

import app.analytics.events.AnalyticsEvent2
import app.analytics.properties.UserPropertyEvent

/**
 * Where events go under the current tracking configuration.
 */
interface TrackingState {
    fun logEvent(event: AnalyticsEvent2)

    fun setUserProperty(property: UserPropertyEvent)
}
