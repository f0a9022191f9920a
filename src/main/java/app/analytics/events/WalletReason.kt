/*
 * A single shared instance with no fields, tracked under "cancellation_reason_wallet".
 */
package app.analytics.events

data object WalletReason : AnalyticsEvent("cancellation_reason_wallet")
