/*
 * A single shared instance with no fields, tracked under "cancellation_reason_sepa".
 */
package app.analytics.events

data object SepaReason : AnalyticsEvent("cancellation_reason_sepa")
