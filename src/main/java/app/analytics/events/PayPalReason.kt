/*
 * A single shared instance with no fields, tracked under "cancellation_reason_paypal".
 */
package app.analytics.events

data object PayPalReason : AnalyticsEvent("cancellation_reason_paypal")
