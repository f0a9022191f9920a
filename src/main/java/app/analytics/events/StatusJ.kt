package app.analytics.events

/** The ride-ended notification's avatar for one way a ride ends. */
data object StatusJ : AnalyticsEvent("ride_ended_j")
