/*
 * A single shared instance with no fields, tracked under "cancellation_reason_visa".
 */
package app.analytics.events

data object VisaReason : AnalyticsEvent("cancellation_reason_visa")
