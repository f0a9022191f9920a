/*
 * A single shared instance with no fields, tracked under "cancellation_reason_external".
 */
package app.analytics.events

data object ExternalReason : AnalyticsEvent("cancellation_reason_external")
