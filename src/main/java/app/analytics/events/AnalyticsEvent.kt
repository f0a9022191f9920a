package app.analytics.events

/**
 * An event for the analytics tracker; name is what the tracker reports.
 */
abstract class AnalyticsEvent(val name: String)
