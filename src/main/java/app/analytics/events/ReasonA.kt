/*
 * A single shared instance with no fields, tracked under "cancellation_reason_a".
 */
package app.analytics.events

data object ReasonA : AnalyticsEvent("cancellation_reason_a")
