/*
 * A single shared instance with no fields, tracked under "cancellation_reason_jcb".
 */
package app.analytics.events

data object JcbReason : AnalyticsEvent("cancellation_reason_jcb")
