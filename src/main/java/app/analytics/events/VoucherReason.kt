/*
 * A single shared instance with no fields, tracked under "cancellation_reason_voucher".
 */
package app.analytics.events

data object VoucherReason : AnalyticsEvent("cancellation_reason_voucher")
