/*
 * A single shared instance with no fields, tracked under "cancellation_reason_prepaid".
 */
package app.analytics.events

data object PrepaidReason : AnalyticsEvent("cancellation_reason_prepaid")
