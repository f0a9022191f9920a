package app.booking

import app.analytics.events.AnalyticsEvent

/** The events logged when a cluster, a marker or a pin's info window is tapped; null logs nothing. */
data class JobTriple(val area: AnalyticsEvent?, val marker: AnalyticsEvent?, val pin: AnalyticsEvent?)
