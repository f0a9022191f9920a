/*
 * A single shared instance with no fields, tracked under "cancellation_reason_amex".
 */
package app.analytics.events

data object AmexReason : AnalyticsEvent("cancellation_reason_amex")
