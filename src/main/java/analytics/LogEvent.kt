package analytics

import app.analytics.events.AnalyticsEvent

/** Logs this event with the app's tracker. */
fun AnalyticsEvent.logEvent() = app.tracking.logEvent(this)
