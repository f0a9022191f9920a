/*
 * A single shared instance with no fields, tracked under "cancellation_reason_credits".
 */
package app.analytics.events

data object CreditsReason : AnalyticsEvent("cancellation_reason_credits")
