package app.analytics.events

/** The ride-ended notification's avatar for one way a ride ends. */
data object StatusF : AnalyticsEvent("ride_ended_f")
