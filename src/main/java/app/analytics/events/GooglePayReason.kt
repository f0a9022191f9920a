/*
 * A single shared instance with no fields, tracked under "cancellation_reason_google_pay".
 */
package app.analytics.events

data object GooglePayReason : AnalyticsEvent("cancellation_reason_google_pay")
