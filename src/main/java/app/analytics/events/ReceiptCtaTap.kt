/*
 * A single shared instance with no fields, tracked under "receipt_cta_tap".
 */
package app.analytics.events

data object ReceiptCtaTap : AnalyticsEvent("receipt_cta_tap")
