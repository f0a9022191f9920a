/*
 * A single shared instance with no fields, tracked under "cancellation_reason_mastercard".
 */
package app.analytics.events

data object MastercardReason : AnalyticsEvent("cancellation_reason_mastercard")
