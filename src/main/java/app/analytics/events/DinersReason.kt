/*
 * A single shared instance with no fields, tracked under "cancellation_reason_diners".
 */
package app.analytics.events

data object DinersReason : AnalyticsEvent("cancellation_reason_diners")
