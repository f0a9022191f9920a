package app.analytics.events

data object CancellationIconA : AnalyticsEvent("cancellation_note_icon_a")
