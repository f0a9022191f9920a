/*
 * Declares the check that decides whether an analytics event may be sent.
 */
package app.tracking.state

import app.analytics.events.AnalyticsEventWithAttributes

interface EventValidator {
    fun isValid(event: AnalyticsEventWithAttributes): Boolean
}
