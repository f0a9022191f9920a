package app.analytics.events

data object ReasonB : AnalyticsEvent("cancellation_note_reason_b")
