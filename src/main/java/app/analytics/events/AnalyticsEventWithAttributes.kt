package app.analytics.events

/**
 * An analytics event on its way to the tracker, with its attributes.
 */
data class AnalyticsEventWithAttributes(val event: AnalyticsEvent, val attributes: List<Attribute>)
