/*
 * A single shared instance with no fields, tracked under "cancellation_reason_invoice".
 */
package app.analytics.events

data object InvoiceReason : AnalyticsEvent("cancellation_reason_invoice")
