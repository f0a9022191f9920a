/*
 * Declares the shared contract of the active and idle states, so callers can log without knowing
 * which state applies.
 */
package app.tracking.state

import app.analytics.events.AnalyticsEventWithAttributes
import app.analytics.properties.UserPropertyEvent

/**
 * Where events go under the current tracking configuration.
 */
interface TrackingState {
    fun logEvent(event: AnalyticsEventWithAttributes)

    fun setUserProperty(property: UserPropertyEvent)
}
