/*
 * A single shared instance with no fields, tracked under "cancellation_icon_a".
 */
package app.analytics.events

data object CancellationIconA : AnalyticsEvent("cancellation_icon_a")
