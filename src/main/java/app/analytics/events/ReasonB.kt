/*
 * A single shared instance with no fields, tracked under "cancellation_reason_b".
 */
package app.analytics.events

data object ReasonB : AnalyticsEvent("cancellation_reason_b")
