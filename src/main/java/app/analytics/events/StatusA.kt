package app.analytics.events

/** The ride-ended notification's avatar for one way a ride ends. */
data object StatusA : AnalyticsEvent("ride_ended_a")
