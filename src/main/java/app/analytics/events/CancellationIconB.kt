/*
 * A single shared instance with no fields, tracked under "cancellation_icon_b".
 */
package app.analytics.events

data object CancellationIconB : AnalyticsEvent("cancellation_icon_b")
