package app.analytics.events

data object CancellationIconB : AnalyticsEvent("cancellation_note_icon_b")
