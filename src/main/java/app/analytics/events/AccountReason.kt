/*
 * A single shared instance with no fields, tracked under "cancellation_reason_account".
 */
package app.analytics.events

data object AccountReason : AnalyticsEvent("cancellation_reason_account")
