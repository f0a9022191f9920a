package app.analytics.events

data object ReasonA : AnalyticsEvent("cancellation_note_reason_a")
