/*
 * A single shared instance with no fields, tracked under "cancellation_reason_discover".
 */
package app.analytics.events

data object DiscoverReason : AnalyticsEvent("cancellation_reason_discover")
