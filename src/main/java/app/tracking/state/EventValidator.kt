package app.tracking.state

import app.analytics.events.AnalyticsEvent2

interface EventValidator {
    fun isValid(event: AnalyticsEvent2): Boolean
}
