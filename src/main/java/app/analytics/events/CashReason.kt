/*
 * A single shared instance with no fields, tracked under "cancellation_reason_cash".
 */
package app.analytics.events

data object CashReason : AnalyticsEvent("cancellation_reason_cash")
